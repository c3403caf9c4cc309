/*
 * Runs a keyword search screen. The toolbar's search callback starts a fresh query on page 1, the
 * refresh view's load-more callback requests the following page, and a tap on a result opens a
 * viewer chosen by the item's type. Results arrive through SearchObserver, which replaces the
 * adapter data, and LoadMoreObserver, which appends to it. Both reach back into this activity
 * through searchBody, getAdapter, findCachedView and disposables. searchBody is the single request
 * object, so its keyword and page persist between calls and are changed both here and by the
 * observers.
 */
package com.dormevan.app.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.SearchAdapter
import com.dormevan.app.util.SearchItemMapper
import com.dormevan.network.ApiRepository
import com.dormevan.network.body.SearchBody
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.SearchToolBar
import com.dormevan.ui.view.DormeVanRefreshView

class SearchActivity : BaseActivity(), SearchToolBar.SearchListener, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {

    /**
     * Holds only views that were found; an id whose lookup returned null is not stored and is
     * looked up again on each call.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    val searchBody = SearchBody()
    /**
     * One empty view is shared by the adapter and both observers, and it is built from the
     * application context rather than this activity.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        com.bjgroup.meizuji.R.mipmap.icon_empty_view_1,
        "暂无内容"
    )

    private val adapter = SearchAdapter()

    override fun requiresLogin() = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_search)
        setNavigationBarColor2(Color.WHITE)
        // The toolbar is required here, because the !! throws if the layout has no
        // search_tool_bar, while the later lookups of it use safe calls.
        lifecycle.addObserver(findCachedView<SearchToolBar>(R.id.search_tool_bar)!!)
        findCachedView<SearchToolBar>(R.id.search_tool_bar)?.apply {
            setOnCancelClickListener {
                finishAfterTransition()
            }
        }
        findCachedView<SearchToolBar>(R.id.search_tool_bar)?.setOnSearchListener(this)
        findCachedView<DormeVanRefreshView>(R.id.refresh_view)?.apply { setOnLoadMoreListener(this@SearchActivity) }
        findCachedView<GlideRecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            // Results are laid out two per row.
            layoutManager = GridLayoutManager(applicationContext, 2)
            addItemDecoration(GridDividerDecoration(applicationContext, 1))
            adapter = this@SearchActivity.adapter
        }

        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener(this)
    }

    /** Looks up a view by id, remembering views that were found. */
    fun <T : View> findCachedView(id: Int): T? {
        val view = viewCache[id]
        if (view == null) {
            val v: View? = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
            return v as T?
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    override fun onSearch(keyWord: String) {
        searchBody.search = keyWord
        // Resetting to page 1 makes the next onLoadMore ask for page 2, whatever page an earlier
        // keyword had reached.
        searchBody.page = 1

        ApiRepository.searchItems(applicationContext, searchBody)
            .subscribe(SearchObserver(this, applicationContext, emptyView))
    }

    fun getAdapter() = adapter

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request and lowered again when it fails, so a failed
        // load-more is retried on the same page.
        searchBody.page++
        ApiRepository.searchItems(applicationContext, searchBody)
            .subscribe(LoadMoreObserver(this, applicationContext, emptyView))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
        this.adapter.getItem(position)
            ?.let {
                // Type "1" opens an album by its id and title, "4" and "2" open the same player as
                // video and live respectively, and any other type is ignored.
                when (it.type) {
                    "1" -> {
                        VipPhotosVerticalListActivity.launch(
                            this,
                            it.album_id,
                            it.album_title,
                            v
                        )
                    }
                    "4" -> {
                        MediaPlayerMultipleActivity.start(
                            this,
                            v,
                            SearchItemMapper.toMediaEntity(it),
                            MediaType.VIDEO
                        )
                    }
                    "2" -> {
                        MediaPlayerMultipleActivity.start(
                            this,
                            v,
                            SearchItemMapper.toMediaEntity(it),
                            MediaType.LIVE
                        )
                    }
                    else -> {
                    }
                }
            }
    }

    companion object
}
