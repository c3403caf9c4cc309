/*
 * Shows the albums of one category, passed in the launch intent, as a two-column grid. Pages come
 * from ApiRepository.getAlbumsByCate, driven by a pull-to-refresh view. The single
 * GetListByCateBody is shared state: initContent fills in its category and sort type, onRefresh
 * resets its page to 1 and onLoadMore advances it, and both roll the page back when a request
 * fails. Picking a sort in the toolbar popup rewrites the type and starts a refresh, and tapping
 * an album opens VipPhotosVerticalListActivity. Each subscription is added to the disposables from
 * the base activity.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.AlbumAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListByCateBody
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.CategoryEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.PopupWindowView
import io.reactivex.disposables.Disposable
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.TextViewToolBar

/**
 * The activity is its own refresh/load-more listener, album-click listener and sort-popup
 * listener, so every user action lands in one of the methods below.
 */
class VipPhotoListActivity : BaseActivity(), OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, PopupWindowView.OnItemSelectListener {

    private var category: CategoryEntity? = null
    private val adapter = AlbumAdapter()
    /**
     * Built with the application context because field initializers run while the activity object
     * is being constructed. The same view goes to the adapter for an empty list and to the refresh
     * observer.
     */
    private val emptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无数据")

    private var sortItem: PopupWindowView.PopupItem? = null
    /**
     * Holds three sort options whose action ids "1", "2" and "3" become requestBody.type. The
     * initializer also stores the first option in sortItem, which works only because sortItem is
     * declared above and its null initializer has already run. Otherwise initContent would hit
     * null at sortItem!!.
     */
    private val sortPopup = PopupWindowView(DormeVanApplication.application).also {
        val items = arrayListOf<PopupWindowView.PopupItem>()
        sortItem = PopupWindowView.PopupItem("按时间", "1")
        items.add(sortItem!!)
        items.add(PopupWindowView.PopupItem("按观看", "2"))
        items.add(PopupWindowView.PopupItem("按收藏", "3"))
        it.setItems(items)
    }

    private var requestBody = GetListByCateBody()
    /**
     * Saves the page in use before the latest refresh began, so a failed refresh can put it back
     * and load-more continues from where it was.
     */
    private var pageBeforeRefresh = 1

    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val recycler_view by lazy { findViewById<GlideRecyclerView?>(R.id.recycler_view) }
    private val refresh_view by lazy { findViewById<DormeVanRefreshView?>(R.id.refresh_view) }

    companion object {
        /**
         * The category travels as a Serializable extra; a null entity makes the new screen finish
         * as soon as it is set up.
         */
        fun start(activity: Activity, entity: CategoryEntity?) {
            activity.startActivity(
                Intent(activity, VipPhotoListActivity::class.java)
                    .putExtra("EXTRA_CATEGORY_ENTITY", entity)
            )
        }
    }

    override fun requiresLogin() = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_vip_photo_list)
        setStatusBarColor(Color.WHITE)
        setNavigationBarColor2(Color.WHITE)
        category = intent.getSerializableExtra("EXTRA_CATEGORY_ENTITY") as? CategoryEntity
        if (category == null) {
            finishAfterTransition()
            return
        }

        requestBody.cate_id = category!!.cate_id
        requestBody.type = sortItem!!.actionId

        // The toolbar serves both as the popup's anchor and as a lifecycle observer, so the !!
        // here requires the layout to contain it.
        sortPopup.setAnchorView(text_view_tool_bar!!)
        sortPopup.setItemSelectListener(this)
        lifecycle.addObserver(text_view_tool_bar!!)
        text_view_tool_bar?.setTitleAndColor(category?.cate_title)
        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        text_view_tool_bar?.setOnRightButtonClickListener {
            // Reopens the sort popup with the option that is currently chosen.
            sortPopup.showAtAnchor(sortItem!!)
        }

        recycler_view?.setHasFixedSize(true)
        // Two columns per row, with GridDividerDecoration below spacing the cells.
        recycler_view?.layoutManager = GridLayoutManager(applicationContext, 2)
        recycler_view?.adapter = adapter
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener(this)
        recycler_view?.addItemDecoration(GridDividerDecoration(applicationContext, 1))

        refresh_view?.setOnRefreshLoadMoreListener(this)
        // Load-more stays off until the first page succeeds, so onLoadMore cannot run before
        // onRefresh has set page to 1.
        refresh_view?.setEnableLoadMore(false)
        // Calls the listener method directly so the first page is fetched during setup.
        onRefresh(refresh_view!!)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Example: after two load-mores the page is 3; a refresh saves 3 and asks for page 1, and
        // if that fails the page returns to 3 so the next load-more requests page 4.
        pageBeforeRefresh = requestBody.page
        requestBody.page = 1
        ApiRepository.getAlbumsByCate(applicationContext, requestBody)
            .subscribe(object : ResponseObserver<ArrayList<AlbumEntity>>(DormeVanApplication.application, emptyView) {
                override fun onResponse(response: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (response.isSuccess()) {
                        // Replaces the whole list, dropping any pages added by earlier load-mores.
                        adapter.setNewData(response.content)
                        refresh_view?.finishRefresh(true)
                        refresh_view?.setEnableLoadMore(true)
                        // a page shorter than 20 items means there is nothing more to load
                        if ((response.content?.size ?: 0) < 20) refresh_view?.finishLoadMoreWithNoMoreData()
                    } else {
                        requestBody.page = pageBeforeRefresh
                        refresh_view?.finishRefresh(false)
                        ToastUtils.show(DormeVanApplication.application, response.message)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    requestBody.page = pageBeforeRefresh
                    refresh_view?.finishRefresh(false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is bumped before the request and is rolled back on failure, so a retry
        // after an error asks for the same page again.
        requestBody.page++
        ApiRepository.getAlbumsByCate(applicationContext, requestBody)
            .subscribe(object : ResponseObserver<ArrayList<AlbumEntity>>(DormeVanApplication.application) {
                override fun onResponse(response: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (response.isSuccess()) {
                        // A successful but empty page stops paging and leaves the counter on that
                        // empty page number.
                        if (response.content.isNullOrEmpty()) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        } else {
                            adapter.addData(response.content!!)
                            refresh_view?.finishLoadMore(true)
                        }
                    } else {
                        // Example: a failed request for page 3 drops the counter back to 2.
                        requestBody.page--
                        refresh_view?.finishLoadMore(false)
                        ToastUtils.show(DormeVanApplication.application, response.message)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    requestBody.page--
                    refresh_view?.finishLoadMore(false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Reads from this activity's adapter field rather than the parameter; a null item opens
        // nothing.
        this.adapter.getItem(position)?.apply {
            VipPhotosVerticalListActivity.launch(this@VipPhotoListActivity, album_id, album_title, view)
        }
    }

    /**
     * Keeps the category but swaps the sort type. autoRefresh then plays the refresh animation and
     * calls onRefresh, which restarts at page 1.
     */
    override fun onItemSelected(popupWindowView: PopupWindowView, popupWindowItem: PopupWindowView.PopupItem) {
        sortItem = popupWindowItem
        requestBody.type = sortItem!!.actionId
        refresh_view?.autoRefresh()
    }

}
