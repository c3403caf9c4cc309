/*
 * Shows search results for VIP items in a two-column grid, with pull-to-refresh reloading page 1
 * and load-more appending later pages. onSearch puts the query into the fragment's SearchBody and
 * starts onRefresh; onLoadMore moves the same body's page forward and steps it back on failure.
 * Each request's subscription is added to disposables, which onSearch clears before a new query
 * starts. A tapped item's type string decides whether a video player, a live player or a photo
 * list opens. Views come from an id cache that onDestroyView empties.
 */
package com.dormevan.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.dormevan.app.R as AppR
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.MediaPlayerMultipleActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.adapter.data.SearchAdapter
import com.dormevan.app.util.SearchItemMapper
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.SearchBody
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * Listens for refresh and load-more from the refresh view and for taps from the adapter.
 */
class SearchVipFragment : BaseEventFragment(),
    com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Used as the event tag when onSearch logs to Tracker.
         */
        private val TAG: String = SearchVipFragment::class.java.simpleName

        fun newInstance() = SearchVipFragment()
    }

    /**
     * Holds the query and page number shared by onSearch, onRefresh and onLoadMore.
     */
    private val searchBody = SearchBody()
    private val vipAdapter = SearchAdapter()

    /**
     * Created from the application context, then given to the adapter as its empty view and to
     * each ResponseObserver.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        R.mipmap.icon_empty_view_6, "抱歉，没有搜到相关内容"
    )

    /**
     * Same order as the other search fragment: disposables.clear() first, then the adapter gets
     * null, and the query is set before autoRefresh() so the request sees it. Page reset is left to
     * onRefresh().
     */
    fun onSearch(query: String?) {
        disposables.clear()
        Tracker.instance.logEvent(TAG, "onSearch($query)")
        // Drops the previous query's items so they are not shown under the new search.
        vipAdapter.setNewData(null)
        searchBody.search = query
        val refreshView = findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
        // Requests disposed just above will never finish a pending load-more, so it is ended here.
        refreshView?.finishLoadMore(false)
        // If SmartRefreshLayout refuses to start an automatic refresh, onRefresh is called
        // directly so the query is still sent.
        refreshView?.let { if (!it.autoRefresh()) onRefresh(it) }
    }

    /**
     * Page is incremented before the request and is rolled back on failure or error.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        searchBody.page++
        ApiRepository.searchItems(
            DormeVanApplication.application,
            searchBody
        ).subscribe(object :
            ResponseObserver<ArrayList<SearchItemEntity>>(
                DormeVanApplication.application,
                emptyView
            ) {

            // Null or empty content calls finishLoadMoreWithNoMoreData(), and a null list never
            // reaches the adapter. Only non-empty results call finishLoadMore(true).
            override fun onResponse(response: BaseResponse<ArrayList<SearchItemEntity>>) {
                if (response.isSuccess) {
                    // Appends after the current items; a null list is skipped.
                    response.content?.let { vipAdapter.addData(it) }
                    if (response.content.isNullOrEmpty()) {
                        findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(true)
                    }
                } else {
                    // Example: page went from 2 to 3 for this call; a failed response returns it
                    // to 2, so the next attempt asks for page 3 again.
                    searchBody.page--
                    findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                }
            }

            override fun handleError(e: Throwable) {
                e.printStackTrace()
                // Errors undo the increment just as an unsuccessful response does.
                searchBody.page--
                findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // The subscription goes into disposables so the next onSearch disposes this
                // request too.
                disposables.add(d)
            }
        })
    }

    /**
     * Always fetches page 1 however far load-more had gone; a successful reply replaces the whole
     * list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchBody.page = 1
        ApiRepository.searchItems(
            DormeVanApplication.application,
            searchBody
        ).subscribe(object :
            ResponseObserver<ArrayList<SearchItemEntity>>(
                DormeVanApplication.application,
                emptyView
            ) {

            // A failed response shows the server message. Success with null content keeps the old
            // items and still calls finishRefresh(true).
            override fun onResponse(response: BaseResponse<ArrayList<SearchItemEntity>>) {
                if (response.isSuccess) {
                    // Replaces the items, which discards any pages appended by load-more.
                    response.content?.let { vipAdapter.setNewData(it) }
                    findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(true)
                } else {
                    // Only the unsuccessful response shows a toast; handleError below just stops
                    // the indicator.
                    ToastUtils.show(DormeVanApplication.application, response.message)
                    findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                }
            }

            override fun handleError(e: Throwable) {
                e.printStackTrace()
                findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposables.add(d)
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // BaseQuickAdapter returns null for a position outside its data, and the tap is then
        // ignored.
        val item = vipAdapter.getItem(position) ?: return

        val activity = activity as BaseActivity
        // "4" opens the player in VIDEO mode, "2" opens it in LIVE mode, and "1" opens the photo
        // list; any other value only shows a toast.
        when (item.type) {
            "4" -> {
                MediaPlayerMultipleActivity.start(
                    activity, view,
                    SearchItemMapper.toMediaEntity(item),
                    MediaType.VIDEO
                )
            }
            "2" -> {
                MediaPlayerMultipleActivity.start(
                    activity, view,
                    SearchItemMapper.toMediaEntity(item),
                    MediaType.LIVE
                )
            }
            "1" -> {
                // Opens the photo list by album id and title, with the tapped view passed along.
                VipPhotosVerticalListActivity.launch(
                    activity, item.album_id,
                    item.album_title, view
                )
            }
            else -> {
                ToastUtils.show(DormeVanApplication.application, "未知类型")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_vip, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after the view is destroyed, so views from the old hierarchy are not
        // reused.
        clearCachedViews()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.setHasFixedSize(true)
        findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.layoutManager =
            GridLayoutManager(DormeVanApplication.application, 2)
        findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.adapter = vipAdapter
        vipAdapter.setEmptyView(emptyView)
        // Registers this fragment so taps arrive in onItemClick().
        vipAdapter.setOnItemClickListener(this)
        // Each new view gets its own decoration, since this runs once each time the view is
        // created.
        findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.addItemDecoration(
            GridDividerDecoration(DormeVanApplication.application, 1)
        )
        findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
    }

    // Views looked up by id, kept until the fragment's view is destroyed
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Called from onDestroyView.
     */
    override fun clearCachedViews() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById(viewId: Int): T? {
        // Looks in the cache first, then in the root view; a null result, for example while there
        // is no view, is not cached.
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
