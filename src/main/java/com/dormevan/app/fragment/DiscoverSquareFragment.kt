/*
 * Runs the discover square tab: a pull-to-refresh list of posts fetched page by page, plus an
 * unread-notification count. The refresh view calls onRefresh and onLoadMore, which share one
 * request body whose page field is the only paging state. Every failure puts that page back, so
 * the next attempt asks for the same page again. The unread count is fetched on resume, whenever
 * the tab is shown again, and on each refresh. It is drawn on the header and posted as a
 * BottomNavigationNumberEvent for tab 1. Card callbacks and the publish dialog's choice become
 * screen launches here.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.R
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.DiscoverMediaPlayerActivity
import com.dormevan.app.activity.DiscoverPhotosPreviewActivity
import com.dormevan.app.activity.NotificationActivity
import com.dormevan.app.activity.PublishAlbumActivity
import com.dormevan.app.activity.PublishVideoActivity
import com.dormevan.app.activity.UserInformationActivity
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.common.event.BottomNavigationNumberEvent
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetDiscoverInfoBody
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.NotificationUnreadCountEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.BottomListDialog
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * The discover square (main tab 1): everyone's posts from getDiscoverList, a notification button
 * with the unread count, and a publish button offering an album or a video.
 */
class DiscoverSquareFragment : BaseEventFragment(), OnRefreshLoadMoreListener,
    DiscoverItemView.DiscoverItemListener, BottomListDialog.ItemClickListener {

    companion object {
        fun newInstance() = DiscoverSquareFragment()
    }

    /**
     * The adapter is given this fragment, which implements DiscoverItemListener, so card actions
     * end in the overrides at the bottom.
     */
    private val adapter = DiscoverMultipleAdapter(this)

    // Shared by refresh and load-more; its page carries the paging position.
    private val discoverInfoBody = GetDiscoverInfoBody()
    /**
     * Holds the page from before a refresh reset it to 1, and is restored if that refresh fails.
     * For example, at page 3 a failed refresh leaves page 3, and the next load-more asks for 4.
     */
    private var pageBeforeRefresh = 1

    /**
     * Built on the application context; the refresh observer also receives it.
     */
    private val emptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无数据")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_left)?.setOnClickListener { openNotifications() }
        view.findViewById<View>(R.id.btn_right)?.setOnClickListener { openPublish() }

        // The list observes the fragment's lifecycle, not the view's.
        lifecycle.addObserver(view.findViewById<DiscoverRecyclerView>(R.id.recycler_view))
        view.findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(DormeVanApplication.application)
        view.findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setEmptyView(emptyView)

        view.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        // Load-more stays off until a refresh succeeds and turns it on, so no later page is
        // requested before the first one is shown.
        view.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(false)
        view.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()
    }

    override fun onResume() {
        super.onResume()
        loadUnreadCount()
    }

    /**
     * Showing a hidden tab does not resume the fragment again, so the count is refreshed here as
     * well as in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadUnreadCount()
        }
    }

    private fun openNotifications() {
        TrackLogger.trackEvent(TrackEventId.HOME_DISCOVER_NOTIFICATION_BUTTON)
        NotificationActivity.start(requireActivity())
    }

    private fun openPublish() {
        TrackLogger.trackEvent(TrackEventId.HOME_DISCOVER_PUBLISH_BUTTON)
        DialogUtils.createPublishTypeDialog(activity as Activity, this).show()
    }

    /**
     * The publish-type dialog lists "发布图册" then "发布视频".
     */
    override fun onItemClick(dialog: BottomListDialog, position: Int) {
        // The dialog is dismissed first; positions other than 0 and 1 only dismiss it.
        dialog.dismiss()
        when (position) {
            0 -> PublishAlbumActivity.start(activity as Activity)
            1 -> PublishVideoActivity.start(activity as Activity)
        }
    }

    /**
     * Shows the count on the notification button and posts it for the discover tab's badge.
     */
    private fun loadUnreadCount() {
        ApiRepository.getUnreadNotificationCount(DormeVanApplication.application)
            .subscribe(object : BaseObserver<BaseResponse<NotificationUnreadCountEntity>>(DormeVanApplication.application) {
                override fun onData(t: BaseResponse<NotificationUnreadCountEntity>) {
                    // A failed status leaves both the label and the tab badge as they were.
                    if (!t.isSuccess) return
                    // A missing content or count is taken as 0, which hides the label and posts 0
                    // for the badge.
                    val count = t.content?.unreadCount ?: 0
                    // view is null once the fragment's view is gone; the badge event is still
                    // posted in that case.
                    view?.findViewById<AppCompatTextView>(R.id.tv_unread_count)?.apply {
                        visibility = if (count > 0) View.VISIBLE else View.GONE
                        // Capped only for display: a count of 150 shows 99+, while the posted
                        // event still carries 150.
                        text = if (count > 99) "99+" else count.toString()
                    }
                    EventBus.getDefault().post(BottomNavigationNumberEvent(1, count))
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Remembered before the reset below; both failure paths write it back.
        pageBeforeRefresh = discoverInfoBody.page
        loadUnreadCount()
        discoverInfoBody.page = 1
        ApiRepository.getDiscoverList(DormeVanApplication.application, discoverInfoBody)
            .subscribe(object : ResponseObserver<ArrayList<DiscoverEntity>>(DormeVanApplication.application, emptyView) {
                override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
                    val refreshView = view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                    if (response.isSuccess) {
                        // Replaces the whole list, so items from earlier load-more pages are
                        // dropped.
                        adapter.setNewData(response.content)
                        refreshView?.finishRefresh(true)
                        // Load-more is turned on only after a first page has loaded.
                        refreshView?.setEnableLoadMore(true)
                        // A first page under 20 items has no second page.
                        if ((response.content?.size ?: 0) < 20) {
                            refreshView?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        discoverInfoBody.page = pageBeforeRefresh
                        refreshView?.finishRefresh(false)
                    }
                }

                override fun handleError(e: Throwable) {
                    e.printStackTrace()
                    discoverInfoBody.page = pageBeforeRefresh
                    view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request is sent. For example, from 1 the request asks for
        // 2, and a failure brings it back to 1.
        discoverInfoBody.page = discoverInfoBody.page + 1
        ApiRepository.getDiscoverList(DormeVanApplication.application, discoverInfoBody)
            .subscribe(object : ResponseObserver<ArrayList<DiscoverEntity>>(DormeVanApplication.application) {
                override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
                    val refreshView = view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                    if (!response.isSuccess) {
                        discoverInfoBody.page -= 1
                        refreshView?.finishLoadMore(false)
                    } else if (response.content.isNullOrEmpty()) {
                        refreshView?.finishLoadMoreWithNoMoreData()
                    } else {
                        adapter.addData(response.content)
                        refreshView?.finishLoadMore(true)
                    }
                }

                override fun handleError(e: Throwable) {
                    e.printStackTrace()
                    discoverInfoBody.page -= 1
                    view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onShare(entity: DiscoverEntity?) {
        TrackLogger.trackEvent(TrackEventId.HOME_DISCOVER_SHARE)
        DialogUtils.createShareDiscoverDialog(activity as BaseActivity, entity, !TextUtils.isEmpty("")).show()
    }

    override fun onUserClick(entity: DiscoverEntity?) {
        UserInformationActivity.start(activity as Activity, entity?.uid, (activity as BaseActivity).loadingDialog)
    }

    override fun onPhotoClick(entity: DiscoverEntity?, thumbnailView: View?, position: Int) {
        DiscoverPhotosPreviewActivity.start(activity as BaseActivity, thumbnailView, entity, position)
    }

    override fun onVideoClick(entity: DiscoverEntity?, thumbnailView: View?) {
        DiscoverMediaPlayerActivity.start(activity as Activity, thumbnailView, entity)
    }

    override fun onItemClick(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(activity as Activity, entity?.discoverId)
    }

    override fun onComment(entity: DiscoverEntity?) {
        TrackLogger.trackEvent(TrackEventId.HOME_DISCOVER_COMMENT)
        DiscoverDetailsActivity.start(activity as Activity, entity?.discoverId, true)
    }

    override fun onDelete(entity: DiscoverEntity?) {
        // Removed from this list only; no request is sent from here.
        adapter.removeDiscover(entity)
    }

    override fun onKissChanged(entity: DiscoverEntity?, kissed: Boolean) {
        // The card has already sent the like request; this only logs the event.
        TrackLogger.trackEvent(TrackEventId.HOME_DISCOVER_KISS)
    }
}
