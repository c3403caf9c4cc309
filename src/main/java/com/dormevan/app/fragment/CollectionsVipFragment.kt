/*
 * Shows a user's saved VIP items in a two-column grid, with pull-to-refresh, paging and a type
 * filter picked from a popup. Refresh and load-more both send the shared request body and report
 * back to the refresh view. The refresh resets the page to 1, and load-more moves it forward one
 * page at a time. Picking a filter changes the body's type and starts an automatic refresh.
 * Tapping an item opens either an album screen or a media player, based on its type code.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.MediaPlayerMultipleActivity
import com.dormevan.app.activity.MyCollectionsActivity
import com.dormevan.app.activity.VipPhotoListActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.adapter.data.SearchAdapter
import com.dormevan.app.util.SearchItemMapper
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetCollectListBody
import com.dormevan.network.entity.CategoryEntity
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.callback.ActionClickCallback
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.util.FilterOptions
import com.dormevan.ui.view.CategoryView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.PopupWindowView
import io.reactivex.disposables.Disposable
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView

class CollectionsVipFragment : BaseEventFragment(), OnRefreshLoadMoreListener, CategoryView.CateItemClickListener,
    BaseQuickAdapter.OnItemClickListener, PopupWindowView.OnItemSelectListener, ActionClickCallback {

    /**
     * Looked up on every access through the fragment's view, so it is null before onCreateView and
     * after the view is destroyed; every use goes through a safe call.
     */
    private val refresh_view get() = view?.findViewById<DormeVanRefreshView?>(R.id.refresh_view)
    private val recycler_view get() = view?.findViewById<GlideRecyclerView?>(R.id.recycler_view)

    /**
     * Request state shared by refresh, load-more and the filter popup: page tracks the last page
     * asked for, and type holds the chosen filter.
     */
    private var collectListBody = GetCollectListBody()
    /**
     * The page in use before the latest refresh, put back if that refresh fails so load-more
     * carries on from where it was.
     */
    private var pageBeforeRefresh = 1

    private val adapter = SearchAdapter()

    /**
     * Passed to the adapter as its empty placeholder and to every request observer.
     */
    private val emptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_3, "暂无收藏内容")

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request and rolled back on failure, so after a
        // failed load-more the next attempt asks for the same page again.
        collectListBody.page = collectListBody.page + 1
        ApiRepository.getCollectList(DormeVanApplication.application, collectListBody)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<SearchItemEntity>>>(
                DormeVanApplication.application,
                emptyView
            ) {
                override fun onData(t: BaseResponse<ArrayList<SearchItemEntity>>) {
                    if (t.isSuccess) {
                        // A successful but empty or null page marks the end of the list instead of
                        // adding nothing.
                        if (t.content.isNullOrEmpty()) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        } else {
                            adapter.addData(t.content!!)
                            refresh_view?.finishLoadMore(true)
                        }
                    } else {
                        collectListBody.page = collectListBody.page - 1
                        refresh_view?.finishLoadMore(false)
                        ToastUtils.show(DormeVanApplication.application, t.message)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Registered with the fragment's disposables so the subscription can be
                    // disposed with the fragment.
                    disposables.add(d)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    collectListBody.page = collectListBody.page - 1
                    refresh_view?.finishLoadMore(false)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Saved before the reset so the failure paths below can restore it.
        pageBeforeRefresh = collectListBody.page
        collectListBody.page = 1
        ApiRepository.getCollectList(DormeVanApplication.application, collectListBody)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<SearchItemEntity>>>(DormeVanApplication.application, emptyView) {
                override fun onData(t: BaseResponse<ArrayList<SearchItemEntity>>) {
                    if (t.isSuccess) {
                        t.content?.let {
                            // Replaces the whole list; a null content keeps the items already
                            // shown.
                            adapter.setNewData(it)
                        }
                        refresh_view?.finishRefresh(true)
                        // Load-more starts off disabled in onViewCreated and is only turned on
                        // once a refresh succeeds.
                        refresh_view?.setEnableLoadMore(true)
                        // a short first page means there is nothing more to load
                        if ((t.content?.size ?: 0) < 20) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        ToastUtils.show(DormeVanApplication.application, t.message)
                        collectListBody.page = pageBeforeRefresh
                        refresh_view?.finishRefresh(false)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    collectListBody.page = pageBeforeRefresh
                    refresh_view?.finishRefresh(false)
                    ToastUtils.show(DormeVanApplication.application, "获取收藏列表异常")
                }

            })
    }

    override fun onCateClick(categoryEntity: CategoryEntity) {
        VipPhotoListActivity.start(activity as Activity, categoryEntity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collections_vip, container, false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A position with no item does nothing.
        val data = this.adapter.getItem(position) ?: return
        val baseActivity = activity as BaseActivity
        // Type codes come as strings. Albums open from album_id and album_title, while video and
        // live items are first converted by SearchItemMapper.
        when (data.type) {
            // album
            "1" -> {
                VipPhotosVerticalListActivity.launch(baseActivity, data.album_id, data.album_title, view)
            }

            // video
            "4" -> {
                val mediaEntity = SearchItemMapper.toMediaEntity(data)
                MediaPlayerMultipleActivity.start(baseActivity, view, mediaEntity, MediaType.VIDEO)
            }

            // live
            "2" -> {
                val mediaEntity = SearchItemMapper.toMediaEntity(data)
                MediaPlayerMultipleActivity.start(baseActivity, view, mediaEntity, MediaType.LIVE)
            }

            else -> {
                ToastUtils.show(DormeVanApplication.application, "未知类型")
            }
        }
    }

    override fun onClick() {
        // Opens the filter popup, highlighting the item that was last selected.
        popupWindow.showAtAnchor(popupItem)
    }

    override fun onItemSelected(popupWindowView: PopupWindowView, popupWindowItem: PopupWindowView.PopupItem) {
        // Remembers the choice so the next popup shows it, and puts its actionId into the request.
        // autoRefresh then triggers onRefresh, which reloads from page 1 with the new type.
        popupItem = popupWindowItem
        collectListBody.type = popupWindowItem.actionId
        refresh_view?.autoRefresh();
    }

    /**
     * Property initializers run when the fragment is built, so both are ready before onClick or
     * onViewCreated use them.
     */
    private var popupItem: PopupWindowView.PopupItem = FilterOptions.selectedType
    private val popupWindow = FilterOptions.createTypePopup(DormeVanApplication.application)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be MyCollectionsActivity, because the cast throws ClassCastException for
        // any other activity; its toolbar anchors the popup.
        popupWindow.setAnchorView((activity as MyCollectionsActivity).toolBar)
        popupWindow.setItemSelectListener(this)
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = GridLayoutManager(DormeVanApplication.application, 2)
        recycler_view?.adapter = adapter
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener(this)
        recycler_view?.addItemDecoration(GridDividerDecoration(DormeVanApplication.application,1))
        refresh_view?.setOnRefreshLoadMoreListener(this)
        // Kept off until the first successful refresh turns it on.
        refresh_view?.setEnableLoadMore(false)
        refresh_view?.applyLayoutStyle()
    }

    companion object {
        /**
         * Creates an instance with no arguments; all state starts from the field initializers.
         */
        fun newInstance() = CollectionsVipFragment()
    }
}
