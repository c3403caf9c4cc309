/*
 * Shows search results for discover posts in a paged list with pull-to-refresh and load-more, and
 * sends taps on a post to detail, media, share and profile screens. onSearch writes the query into
 * the one SearchBody this fragment owns and starts onRefresh, which fetches page 1 and replaces
 * the adapter's data. onLoadMore fetches the next pages with the same body and appends them. The
 * subscription of each request goes into disposables, so a new search drops the replies of the old
 * query. Views are read through an id cache that is filled lazily after onCreateView and emptied
 * in onDestroyView.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.dormevan.app.R as AppR
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.DiscoverMediaPlayerActivity
import com.dormevan.app.activity.DiscoverPhotosPreviewActivity
import com.dormevan.app.activity.UserInformationActivity
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.SearchBody
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * Serves as the item listener for the adapter's post views and as the refresh and load-more
 * listener of the refresh view.
 */
class SearchDiscoverFragment : BaseEventFragment(),
    DiscoverItemView.DiscoverItemListener,
    com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    companion object {
        /**
         * Used as the event tag when onSearch logs to Tracker.
         */
        private val TAG: String = SearchDiscoverFragment::class.java.simpleName

        fun newInstance() = SearchDiscoverFragment()
    }

    /**
     * One mutable request body shared by onSearch, onRefresh and onLoadMore, which carries the
     * query and page between calls: after a refresh and two successful load-mores, page is 3.
     */
    private val searchBody = SearchBody()
    /**
     * Takes this fragment as its DiscoverItemListener, so item callbacks such as onShare and
     * onUserClick land here.
     */
    private val discoverAdapter = DiscoverMultipleAdapter(this@SearchDiscoverFragment)

    /**
     * Built from the application context, so it exists before any view does; it is set as the
     * adapter's empty view and is also passed to every ResponseObserver below.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        R.mipmap.icon_empty_view_6, "抱歉，没有搜到相关内容"
    )

    /**
     * Order matters: disposables.clear() runs before anything else, then the adapter gets null, and
     * the query is stored before autoRefresh() so the new request reads the new search text. The
     * page is not reset here; onRefresh() sets it to 1.
     */
    fun onSearch(query: String?) {
        disposables.clear()
        Tracker.instance.logEvent(TAG, "onSearch($query)")
        // Clears the previous query's posts so they are not shown while the new search is loading.
        discoverAdapter.setNewData(null)
        searchBody.search = query
        val refreshView = findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
        // The old query's requests were just disposed, so their observers will never finish a
        // pending load-more; this ends it here.
        refreshView?.finishLoadMore(false)
        // When SmartRefreshLayout cannot start an automatic refresh, autoRefresh returns false;
        // calling onRefresh directly still sends the new query.
        refreshView?.let { if (!it.autoRefresh()) onRefresh(it) }
    }

    override fun onDelete(entity: DiscoverEntity?) {
        // Only removes the item from the adapter; no request is made.
        discoverAdapter.removeDiscover(entity)
    }

    /**
     * Page is advanced before the request is sent, so the body carries the next page number; it
     * is stepped back when the call fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with page 3 the body is sent with 4; if the call fails, page goes back to 3.
        searchBody.page++
        ApiRepository.searchDiscover(
            DormeVanApplication.application,
            searchBody
        ).subscribe(object :
            ResponseObserver<ArrayList<DiscoverEntity>>(
                DormeVanApplication.application,
                emptyView
            ) {

            // A null content list leaves the adapter untouched; null and empty both take the
            // finishLoadMoreWithNoMoreData() branch, and only a non-empty page reaches
            // finishLoadMore(true).
            override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
                if (response.isSuccess) {
                    // addData appends after the existing items, so earlier pages stay visible.
                    response.content?.let { discoverAdapter.addData(it) }
                    if (response.content.isNullOrEmpty()) {
                        findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(true)
                    }
                } else {
                    // Rolls back the increment so the next load-more asks for the same page again.
                    searchBody.page--
                    findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                }
            }

            // Same rollback as an unsuccessful response, so both kinds of failure leave page where
            // it was before the attempt.
            override fun handleError(e: Throwable) {
                e.printStackTrace()
                searchBody.page--
                findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
            }

            // Each request is added to disposables so the disposables.clear() call in onSearch
            // covers requests still in flight.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposables.add(d)
            }
        })
    }

    /**
     * Page resets to 1 before the request so a refresh always restarts from the first page,
     * however far onLoadMore() had gone.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchBody.page = 1
        ApiRepository.searchDiscover(
            DormeVanApplication.application,
            searchBody
        ).subscribe(object :
            ResponseObserver<ArrayList<DiscoverEntity>>(
                DormeVanApplication.application,
                emptyView
            ) {

            // On success with null content the adapter keeps its current data, yet
            // finishRefresh(true) is still called.
            override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
                if (response.isSuccess) {
                    // Replaces the whole list, which drops any pages that load-more had appended.
                    response.content?.let { discoverAdapter.setNewData(it) }
                    findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(true)
                } else {
                    // Shows the server's message; page stays at 1.
                    ToastUtils.show(DormeVanApplication.application, response.message)
                    findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                }
            }

            override fun handleError(e: Throwable) {
                e.printStackTrace()
                // Unlike an unsuccessful response, no toast is shown; only the refresh indicator
                // is stopped.
                findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
            }

            // Registered the same way as in onLoadMore(), so onSearch also covers refresh requests.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposables.add(d)
            }
        })
    }

    /**
     * Opens the same details screen as onItemClick but passes an extra true argument; a null
     * entity sends a null id.
     */
    override fun onComment(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(
            activity as Activity,
            entity?.discoverId,
            true
        )
    }

    /**
     * The item view reports the change here, but this fragment takes no action on it.
     */
    override fun onKissChanged(entity: DiscoverEntity?, isKissed: Boolean) {
    }

    override fun onItemClick(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(
            activity as Activity,
            entity?.discoverId
        )
    }

    /**
     * Passes the tapped view and the photo index to the preview screen.
     */
    override fun onPhotoClick(entity: DiscoverEntity?, view: View?, position: Int) {
        DiscoverPhotosPreviewActivity.start(
            activity as BaseActivity,
            view,
            entity,
            position
        )
    }

    override fun onVideoClick(entity: DiscoverEntity?, view: View?) {
        DiscoverMediaPlayerActivity.start(
            activity as Activity,
            view,
            entity
        )
    }

    override fun onShare(entity: DiscoverEntity?) {
        val downloadThumbnail = !TextUtils.isEmpty("")
        DialogUtils.createShareDiscoverDialog(
            activity as BaseActivity,
            entity,
            downloadThumbnail
        ).show()
    }

    /**
     * Hands the host activity's loading dialog to the profile screen together with the poster's
     * uid.
     */
    override fun onUserClick(entity: DiscoverEntity?) {
        val loadingDialog = (activity as BaseActivity).loadingDialog
        UserInformationActivity.start(
            activity as Activity,
            entity?.uid, loadingDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_discover, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache after the view is destroyed, so a later view hierarchy never gets
        // views from the old one.
        clearCachedViews()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the recycler view for lifecycle events; the !! throws if the layout has no
        // recycler_view.
        lifecycle.addObserver(findViewById<DiscoverRecyclerView>(AppR.id.recycler_view)!!)
        findViewById<DiscoverRecyclerView>(AppR.id.recycler_view)?.setHasFixedSize(true)
        findViewById<DiscoverRecyclerView>(AppR.id.recycler_view)?.layoutManager =
            LinearLayoutManager(DormeVanApplication.application)
        findViewById<DiscoverRecyclerView>(AppR.id.recycler_view)?.adapter = discoverAdapter
        discoverAdapter.setEmptyView(emptyView)
        // The listener is set last, so refresh callbacks only come after the adapter and empty
        // view are in place.
        findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
    }

    // Views looked up by id, kept until the fragment's view is destroyed
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearCachedViews() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById(viewId: Int): T? {
        val index = viewId
        var view = viewCache[index]
        if (view == null) {
            view = this.view?.findViewById(viewId)
            if (view != null) {
                viewCache[index] = view
            }
        }
        return view as T?
    }
}
