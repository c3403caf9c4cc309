/*
 * Shows the user's collected discover posts as a paged list with pull-to-refresh and load-more,
 * filtered by a time option picked from a popup anchored to the host toolbar. Once the view
 * exists, it wires the popup, recycler view and refresh view together and starts an automatic
 * refresh. Refresh, load-more and filter selection all share one request body. Refresh resets its
 * page to 1 and replaces the adapter data. Load-more raises the page and appends results. A failed
 * request rolls the page back. Item callbacks open detail, profile, photo or video screens, or
 * drop an item from the list.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R as AppR
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.DiscoverMediaPlayerActivity
import com.dormevan.app.activity.DiscoverPhotosPreviewActivity
import com.dormevan.app.activity.MyCollectionsActivity
import com.dormevan.app.activity.UserInformationActivity
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetDiscoverInfoBody
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.callback.ActionClickCallback
import com.dormevan.ui.util.FilterOptions
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.PopupWindowView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

/**
 * One instance serves as the toolbar action callback, the popup selection listener, the per-item
 * listener handed to the adapter and the refresh/load-more listener.
 */
class DiscoverCollectionFragment : BaseEventFragment(), ActionClickCallback, PopupWindowView.OnItemSelectListener,
        DiscoverItemView.DiscoverItemListener, OnRefreshLoadMoreListener {
    /**
     * Holds the current filter choice, which is handed back to the popup each time it opens.
     */
    private var popupItem: PopupWindowView.PopupItem = FilterOptions.selectedTime
    private val popupWindow: PopupWindowView = FilterOptions.createTimePopup(DormeVanApplication.application)
    private val adapter: DiscoverMultipleAdapter = DiscoverMultipleAdapter(this)
    private val emptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_3, "暂无收藏内容")
    /**
     * Built after popupItem because field initializers run top to bottom, so the initial type
     * comes from the starting filter.
     */
    private val requestBody = GetDiscoverInfoBody().apply { type = popupItem.actionId }
    /**
     * Lets a failed refresh restore the page it overwrote. For example, after loading up to page
     * 3, a failed refresh puts the page back to 3 instead of leaving it at 1.
     */
    private var pageBeforeRefresh = 1
    companion object {
        fun newInstance(): DiscoverCollectionFragment = DiscoverCollectionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_collections_discover, container, false)
    override fun onDestroyView() {
        super.onDestroyView()
      }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MyCollectionsActivity).toolBar.apply {
            popupWindow.setAnchorView(this)
            popupWindow.setItemSelectListener(this@DiscoverCollectionFragment)
        }
        requireView().findViewById<DiscoverRecyclerView>(AppR.id.recycler_view)?.apply {
            // The recycler view is registered as a lifecycle observer, so it receives this
            // fragment's lifecycle events.
            lifecycle.addObserver(this)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(DormeVanApplication.application)
            adapter = this@DiscoverCollectionFragment.adapter
        }
        adapter.setEmptyView(emptyView)
        requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.apply {
            this.setOnRefreshLoadMoreListener(this@DiscoverCollectionFragment)
            // Load-more stays off until a successful refresh turns it on, so paging never starts
            // before the first page is shown.
            this.setEnableLoadMore(false)
            // Starting an automatic refresh calls onRefresh below, which loads the first page.
            this.autoRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before sending. The value is captured so that a failure rolls back
        // only its own increment. If the page goes from 2 to 3 and the request fails, it returns
        // to 2. If a refresh reset it to 1 in the meantime, 1 does not equal 3 and the page is
        // left alone.
        requestBody.page += 1
        val requestedPage = requestBody.page
        ApiRepository.getKissedDiscoverList(DormeVanApplication.application, requestBody).subscribe(object : ResponseObserver<ArrayList<DiscoverEntity>>(DormeVanApplication.application,emptyView) {
            override fun onSubscribe(disposable: Disposable) {
                super.onSubscribe(disposable)
                // The subscription is added to the fragment's disposables collection.
                disposables.add(disposable)
            }
            override fun onResponse(t: BaseResponse<ArrayList<DiscoverEntity>>) {
                if(t.isSuccess) {
                    val content = t.content
                    // An empty or null page ends paging. The page counter keeps its increment.
                    if (content.isNullOrEmpty()) {
                       // The refresh view is looked up through the nullable view, so a response
                       // arriving after the view is gone skips the UI update.
                       this@DiscoverCollectionFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                    } else {
                        adapter.addData(content)
                       this@DiscoverCollectionFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(true)
                    }
                } else {
                    if (requestBody.page == requestedPage) requestBody.page -= 1
                   this@DiscoverCollectionFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                }
            }

            override fun handleError(e: Throwable) {
                e.printStackTrace()
                if (requestBody.page == requestedPage) requestBody.page -= 1
               this@DiscoverCollectionFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
            }

        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // This saves whatever page is current. After a filter change it is already 1, so a failed
        // refresh leaves the page at 1.
        pageBeforeRefresh = requestBody.page
        requestBody.page = 1
        ApiRepository.getKissedDiscoverList(DormeVanApplication.application, requestBody).subscribe(object : ResponseObserver<ArrayList<DiscoverEntity>>(DormeVanApplication.application, emptyView) {
            override fun onSubscribe(disposable: Disposable) {
                super.onSubscribe(disposable)
                disposables.add(disposable)
            }
            override fun onResponse(t: BaseResponse<ArrayList<DiscoverEntity>>) {
                if(t.isSuccess) {
                    // The list is replaced, not appended, since this is page 1 of the current
                    // filter.
                    adapter.setNewData(t.content)
                   this@DiscoverCollectionFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.apply {
                        finishRefresh(true)
                        // Paging is enabled only after a successful first page.
                        setEnableLoadMore(true)
                        // A page shorter than 20 items means there is nothing more to load
                        if((t.content?.size ?: 0) < 20){this.finishLoadMoreWithNoMoreData()}
                    }
                } else {
                    // On failure the adapter keeps its old data, and the page returns to its
                    // pre-refresh value.
                    requestBody.page = pageBeforeRefresh
                   this@DiscoverCollectionFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                }
            }
            override fun handleError(e: Throwable) {
                e.printStackTrace()
                requestBody.page = pageBeforeRefresh
               this@DiscoverCollectionFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
            }
        })
    }

    override fun onItemSelected(popupWindowView: PopupWindowView, popupWindowItem: PopupWindowView.PopupItem) {
        popupItem = popupWindowItem
        // A new filter changes the request type and restarts paging from page 1. The automatic
        // refresh then reloads the list.
        requestBody.type = popupWindowItem.actionId
        requestBody.page = 1
       view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.autoRefresh()
    }
    /**
     * Triggered by the toolbar action. Opens the filter popup with the current choice.
     */
    override fun onClick() {
        popupWindow.showAtAnchor(popupItem)
    }

    override fun onItemClick(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(activity as Activity, entity?.discoverId)
    }

    override fun onComment(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(activity as Activity, entity?.discoverId, true)
    }

    override fun onKissChanged(entity: DiscoverEntity?, isKissed: Boolean) {

    }

    override fun onUserClick(entity: DiscoverEntity?) {
        // The host must be a BaseActivity, whose loading dialog is handed to the profile screen
        // launcher.
        val loadingDialog = (activity as BaseActivity).loadingDialog
        UserInformationActivity.start(activity as Activity, entity?.uid, loadingDialog)
    }

    override fun onShare(entity: DiscoverEntity?) {
        val dialog = DialogUtils.createShareDiscoverDialog(activity as BaseActivity, entity, !TextUtils.isEmpty(""))
        dialog.show()
    }

    /**
     * The tapped view and image position go to the preview screen along with the entity.
     */
    override fun onPhotoClick(entity: DiscoverEntity?, view: View?, position: Int) {
        DiscoverPhotosPreviewActivity.start(activity as BaseActivity, view,entity, position)
    }

    override fun onVideoClick(entity: DiscoverEntity?, view: View?) {
        DiscoverMediaPlayerActivity.start(activity as Activity, view, entity)
    }

    override fun onDelete(entity: DiscoverEntity?) {
        // Removal only touches the adapter's list here. No request is sent from this method.
        adapter.removeDiscover(entity)
    }
}
