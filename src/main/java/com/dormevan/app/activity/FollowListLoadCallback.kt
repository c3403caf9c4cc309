/*
 * Handles one load-more reply for FollowListActivity and ends the refresh view's load-more state
 * to match. A non-empty page is appended and reported as a success. An empty page is reported as
 * no more data. An error or unsuccessful reply is reported as a failure. Each subscription is also
 * added to the activity's disposables.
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

class FollowListLoadCallback(
    private val activity: FollowListActivity, context: Context, emptyView: EmptyView
) : ResponseObserver<ArrayList<FollowEntity>>(context, emptyView) {

    override fun handleError(e: Throwable) {
        e.printStackTrace()
        // finishLoadMore(false) reports a failed load so the view stops its load-more spinner.
        activity.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
    }

    override fun onResponse(t: BaseResponse<ArrayList<FollowEntity>>) {
        if (t.isSuccess) {
            val list = t.content
            // A null or empty page goes to finishLoadMoreWithNoMoreData() instead of
            // finishLoadMore(true), and nothing is appended.
            if (list.isNullOrEmpty()) {
                activity.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
            } else {
                activity.followAdapter.addData(list)
                activity.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(true)
            }
        } else {
            // On an unsuccessful reply, the server message is shown as a toast, and the data
            // loaded so far is kept.
            ToastUtils.show(activity.applicationContext, t.message)
            activity.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
        }
    }

    override fun onSubscribe(d: Disposable) {
        // The superclass handling runs first, and then the subscription joins the activity's
        // disposables alongside those from refresh requests.
        super.onSubscribe(d)
        activity.disposables.add(d)
    }
}
