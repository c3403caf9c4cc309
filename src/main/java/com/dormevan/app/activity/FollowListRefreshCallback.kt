/*
 * Unlike FollowListLoadCallback, this refresh handler does not check for an empty page: t.content
 * goes to setNewData as it is, null included, and the outcome is then reported with
 * finishRefresh(true). Its subscriptions join the same activity disposables.
 */
package com.dormevan.app.activity

import android.content.Context
import com.dormevan.app.R
import com.dormevan.common.ToastUtils
import com.dormevan.network.ResponseObserver
import com.dormevan.network.entity.FollowEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

/**
 * Handles refresh results: it replaces the adapter data and reports the outcome with
 * finishRefresh().
 */
class FollowListRefreshCallback(
    private val activity: FollowListActivity, context: Context, emptyView: EmptyView
) : ResponseObserver<ArrayList<FollowEntity>>(context, emptyView) {

    /**
     * A failed request leaves the adapter data from before the refresh in place.
     */
    override fun handleError(e: Throwable) {
        e.printStackTrace()
        activity.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
    }

    override fun onResponse(t: BaseResponse<ArrayList<FollowEntity>>) {
        if (t.isSuccess) {
            activity.followAdapter.setNewData(t.content)
            activity.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(true)
        } else {
            // The server message is shown as a toast, and the old list stays.
            ToastUtils.show(activity.applicationContext, t.message)
            activity.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
        }
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        activity.disposables.add(d)
    }
}
