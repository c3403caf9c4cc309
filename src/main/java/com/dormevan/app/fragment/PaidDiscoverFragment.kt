/*
 * Shows the paid discover posts fetched by getPaidDiscoverList as a paged vertical list with
 * pull-to-refresh and load-more. The refresh layout calls onRefresh and onLoadMore. Both share one
 * GetDiscoverInfoBody and change its page number, and each keeps its subscription in the
 * fragment's disposables. A refresh replaces the adapter's data and a load-more appends to it.
 * Load-more stays disabled until the first successful refresh. Item callbacks from
 * DiscoverItemView open detail, media, share and profile screens, and each of them casts the host
 * to MyPaidActivity.
 */
package com.dormevan.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.DiscoverMediaPlayerActivity
import com.dormevan.app.activity.DiscoverPhotosPreviewActivity
import com.dormevan.app.activity.MyPaidActivity
import com.dormevan.app.activity.UserInformationActivity
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.app.util.DialogUtils
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetDiscoverInfoBody
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.ui.view.DormeVanRefreshView

/**
 * Acts as the listener for both the item views (the adapter is built with this) and the refresh
 * layout, so every user action on this screen lands in one of the overrides below.
 */
class PaidDiscoverFragment : BaseEventFragment(),
    DiscoverItemView.DiscoverItemListener,
    com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    private val app = DormeVanApplication.application
    private val adapter = DiscoverMultipleAdapter(this)
    /**
     * Request body shared by refresh and load-more; its page field is the only paging state, so
     * both flows must keep it consistent with what the list shows.
     */
    private val body = GetDiscoverInfoBody()
    /**
     * Page to restore if a refresh fails: after loading up to page 3, a failed refresh puts page
     * back to 3 instead of leaving it at 1, so the next load-more asks for page 4.
     */
    private var pageBeforeRefresh = 1
    /**
     * Built once with the application context and handed both to the adapter and to the refresh
     * observer.
     */
    private val emptyView = EmptyView(app, R.mipmap.icon_empty_view_2, "尚未打赏，去广场发现更多精彩")

    /**
     * Looked up on each access rather than cached, so it is null when the fragment has no view,
     * and the safe calls below then do nothing.
     */
    private val recycler_view get() = view?.findViewById<DiscoverRecyclerView?>(R.id.recycler_view)
    private val refresh_view get() = view?.findViewById<DormeVanRefreshView?>(R.id.refresh_view)

    /*** 删除 */
    override fun onDelete(entity: DiscoverEntity?) {
        // Removes the item from the local list only; no request is made here.
        adapter.removeDiscover(entity)
    }

    /*** 加载更多 */
    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // The page is advanced before the request and rolled back on failure, so a failed
        // load-more retried later asks for the same page again.
        body.page++
        ApiRepository.getPaidDiscoverList(app, body)
            .subscribe(object : ResponseObserver<ArrayList<DiscoverEntity>>(app) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept with the fragment's other subscriptions rather than held by this
                    // observer.
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<ArrayList<DiscoverEntity>>) {
                    if (t.isSuccess) {
                        val list = t.content
                        // A null or empty page ends paging; body.page is not rolled back here, so
                        // it stays on the page that came back empty.
                        if (list.isNullOrEmpty()) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        } else {
                            adapter.addData(list)
                            refresh_view?.finishLoadMore(true)
                        }
                    } else {
                        ToastUtils.show(app, t.message)
                        body.page--
                        refresh_view?.finishLoadMore(false)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    body.page--
                    refresh_view?.finishLoadMore(false)
                }
            })
    }

    /*** 刷新 */
    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        pageBeforeRefresh = body.page
        // Refresh always restarts from the first page; the old page is saved first so a failure
        // can undo it.
        body.page = 1
        // Only the refresh observer is given emptyView; the load-more observer is not.
        ApiRepository.getPaidDiscoverList(app, body)
            .subscribe(object : ResponseObserver<ArrayList<DiscoverEntity>>(app, emptyView) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<ArrayList<DiscoverEntity>>) {
                    if (t.isSuccess) {
                        // Replaces the list entirely, dropping any pages loaded before.
                        adapter.setNewData(t.content)
                        refresh_view?.finishRefresh(true)
                        // Load-more becomes available only here, since onViewCreated starts it
                        // disabled.
                        refresh_view?.setEnableLoadMore(true)
                        // A first page under 20 items is taken as the whole list: 12 items marks
                        // no more data at once, while exactly 20 leaves load-more open to ask for
                        // page 2; null content counts as 0.
                        if ((t.content?.size ?: 0) < 20) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        ToastUtils.show(app, t.message)
                        // Restores the saved page so the list still on screen and the page counter
                        // agree.
                        body.page = pageBeforeRefresh
                        refresh_view?.finishRefresh(false)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    body.page = pageBeforeRefresh
                    refresh_view?.finishRefresh(false)
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_paid_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(app)
        recycler_view?.adapter = adapter
        adapter.setEmptyView(emptyView)

        refresh_view?.setOnRefreshLoadMoreListener(this)
        // Disabled so load-more cannot run before a refresh has filled page 1.
        refresh_view?.setEnableLoadMore(false)
        refresh_view?.applyLayoutStyle()
    }

    override fun onComment(entity: DiscoverEntity?) {
        // Same target as onItemClick plus a true argument; the cast throws ClassCastException if
        // the fragment is hosted by anything other than MyPaidActivity, as do the casts in the
        // other navigation callbacks.
        DiscoverDetailsActivity.start((activity as MyPaidActivity), entity?.discoverId, true)
    }

    override fun onItemClick(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start((activity as MyPaidActivity), entity?.discoverId)
    }

    override fun onKissChanged(entity: DiscoverEntity?, isKiss: Boolean) {}

    override fun onPhotoClick(entity: DiscoverEntity?, view: View?, position: Int) {
        DiscoverPhotosPreviewActivity.start((activity as MyPaidActivity), view, entity, position)
    }

    override fun onVideoClick(entity: DiscoverEntity?, view: View?) {
        DiscoverMediaPlayerActivity.start((activity as MyPaidActivity), view, entity)
    }

    override fun onShare(entity: DiscoverEntity?) {
        DialogUtils.createShareDiscoverDialog((activity as MyPaidActivity), entity, false).show()
    }

    override fun onUserClick(entity: DiscoverEntity?) {
        val activity = activity as MyPaidActivity
        // Passes the host's loadingDialog along with the post's uid.
        UserInformationActivity.start(activity, entity?.uid, activity.loadingDialog)
    }

    companion object {

        /**
         * Takes no arguments; every field starts from its default.
         */
        fun create(): PaidDiscoverFragment {
            return PaidDiscoverFragment()
        }

    }

}
