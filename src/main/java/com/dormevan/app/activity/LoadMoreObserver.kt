/*
 * Handles the response to a load-more request from SearchActivity. A successful page is appended
 * to the activity's adapter, and the refresh view is told whether more data may follow. Any
 * failure rolls back the page counter that the activity raised before sending the request. It
 * reads and writes the activity's searchBody and adapter directly, so it relies on SearchActivity
 * having already increased searchBody.page.
 */
package com.dormevan.app.activity

import android.content.Context
import com.dormevan.app.R
import com.dormevan.network.ResponseObserver
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

/** Appends the next page of search results and finishes the load-more state of the refresh view. */
class LoadMoreObserver(
    private val activity: SearchActivity,
    context: Context,
    emptyView: EmptyView?,
) :
    ResponseObserver<ArrayList<SearchItemEntity>>(context, emptyView) {
    override fun handleError(e: Throwable) {
        e.printStackTrace()
        // Undoes the increment made in onLoadMore, so the next pull asks for the same page again.
        activity.searchBody.page--
        activity.findCachedView<DormeVanRefreshView>(R.id.refresh_view)
            ?.finishLoadMore(false)
    }

    override fun onResponse(t: BaseResponse<ArrayList<SearchItemEntity>>) {
        if (t.isSuccess) {
            t.content?.let {
                activity.getAdapter().addData(it)
            }
            // A null or empty page counts as the end of the results: if page 3 returns nothing,
            // the footer is switched to its no-more-data state.
            if (t.content.isNullOrEmpty()) {
                activity.findCachedView<DormeVanRefreshView>(R.id.refresh_view)
                    ?.finishLoadMoreWithNoMoreData()
            } else {
                activity.findCachedView<DormeVanRefreshView>(R.id.refresh_view)
                    ?.finishLoadMore(true)
            }
        } else {
            activity.searchBody.page--
            activity.findCachedView<DormeVanRefreshView>(R.id.refresh_view)
                ?.finishLoadMore(false)
        }
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        // Registers the subscription in the activity's disposables, so it is held together with
        // the activity's other requests.
        activity.disposables.add(d)
    }
}
