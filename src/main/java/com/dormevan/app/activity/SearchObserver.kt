/*
 * Handles the first page of a new search for SearchActivity. On success the adapter's data is
 * replaced by the returned list. On a server-side failure or a thrown error the user sees a toast,
 * and the current list stays as it was.
 */
package com.dormevan.app.activity

import android.content.Context
import com.dormevan.common.ToastUtils
import com.dormevan.network.ResponseObserver
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable

/** Replaces the list with the results of a new search. */
class SearchObserver(private val activity: SearchActivity, context: Context, emptyView: EmptyView?) :
    ResponseObserver<ArrayList<SearchItemEntity>>(context, emptyView) {
    override fun handleError(e: Throwable) {
        e.printStackTrace()
        ToastUtils.show(activity.applicationContext, "搜索异常，请稍后重试。")
    }

    override fun onResponse(t: BaseResponse<ArrayList<SearchItemEntity>>) {
        if (t.isSuccess) {
            // A null content leaves the previous results in place rather than clearing them.
            t.content?.let {
                activity.getAdapter().setNewData(it)
            }
        } else {
            ToastUtils.show(activity.applicationContext, t.message)
        }
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        activity.disposables.add(d)
    }
}
