/*
 * Shows the feed of posts from followed users in a pull-to-refresh list. The list's headers are a
 * recommended-user strip, a title row and, when the feed comes back empty, an empty-state view.
 * When the view is created, the list is filled from the cached follow feed. A pull-to-refresh
 * reloads recommended users and page 1 of the feed, caches the result and turns on load-more,
 * which then appends later pages. Both feed requests share the page counter in discoverInfoBody
 * and roll it back when they fail, while item and follow callbacks open other screens or send a
 * follow request.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.DiscoverMediaPlayerActivity
import com.dormevan.app.activity.DiscoverPhotosPreviewActivity
import com.dormevan.app.activity.UserInformationActivity
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.RefreshFollowListEvent
import com.dormevan.common.event.ToLoginEvent
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.ResponseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.GetDiscoverInfoBody
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.RecommendUserInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.RecommendUserView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.TitleView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One object serves as the refresh/load-more listener, the item listener handed to the adapter and
 * the follow listener of the recommend strip, so every UI callback of this screen lands here.
 */
class DiscoverFollowFragment : BaseEventFragment(), OnRefreshLoadMoreListener, DiscoverItemView.DiscoverItemListener,
    RecommendUserView.OnFollowListener {

    companion object {
        fun create(): DiscoverFollowFragment {
            return DiscoverFollowFragment()
        }
    }

    /**
     * Header views are fields built once with the application context, so the same instances stay
     * attached to the adapter whenever the fragment's view is recreated.
     */
    private val titleView = TitleView(DormeVanApplication.application).apply {
        setIcon(R.mipmap.icon_title_view_kiss)
        setTitle("已关注动态")
    }

    private val recommendUserView = RecommendUserView(DormeVanApplication.application).apply {
        setOnFollowListener(this@DiscoverFollowFragment)
    }

    /**
     * Header order is fixed: the recommend strip at index 0 and the title at 1, which leaves index
     * 2 for the empty view added after an empty refresh.
     */
    private val adapter: DiscoverMultipleAdapter = DiscoverMultipleAdapter(this).apply {
        addHeaderView(recommendUserView, 0)
        addHeaderView(titleView, 1)
    }

    /**
     * The one request body reused by both refresh and load-more, so its page field is shared state
     * between them.
     */
    private val discoverInfoBody = GetDiscoverInfoBody()
    /**
     * Holds the page in use before a refresh reset it to 1, so a failed refresh can restore it.
     */
    private var pageBeforeRefresh = 1

    /**
     * Passed to both feed observers and inserted as header 2 when a refresh returns no posts.
     */
    private val emptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_5, "尚未关注，去广场看看吧~")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_follow, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because it touches views; if the fragment has no view, the safe call
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshFollowListEvent(refreshFollowListEvent: RefreshFollowListEvent) {
        (view?.findViewById<View>(R.id.refresh_view) as DormeVanRefreshView?)?.applyLayoutStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both views get the fragment's lifecycle callbacks, not the view lifecycle's.
        lifecycle.addObserver(view.findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        lifecycle.addObserver(view.findViewById<DiscoverRecyclerView>(R.id.recycler_view))

        view.findViewById<RecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(DormeVanApplication.application)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter

        view.findViewById<ViewGroup>(R.id.recycler_view)?.offsetTopAndBottom(5)

        view.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        // Load-more stays off until the first successful refresh turns it on, so page 2 is never
        // requested before page 1 has loaded.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.setEnableLoadMore(false)
        view.findViewById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()

        // Shows the last saved feed at once; nothing is shown here if no cache exists, and the
        // next refresh replaces it.
        DataCache.getInstance(DormeVanApplication.application).getFollowCache()?.let { followCache ->
            adapter.setNewData(followCache)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // If the page is 4 and this refresh fails, the page returns to 4, so the next load-more
        // still asks for page 5.
        pageBeforeRefresh = discoverInfoBody.page
        // Recommended users load on their own subscription, so a failure there does not affect the
        // feed refresh.
        loadRecommendUsers()
        // 刷新动态数据
        discoverInfoBody.page = 1
        ApiRepository.getDiscoverFeed(DormeVanApplication.application, discoverInfoBody).subscribe(
            object : ResponseObserver<ArrayList<DiscoverEntity>>(
                    DormeVanApplication.application,
                    emptyView
                ) {
                override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
                    // A success overwrites both the cache and the adapter with page 1, which drops
                    // any pages appended earlier.
                    if (response.isSuccess) {
                        DataCache.getInstance(DormeVanApplication.application)
                            .saveFollowCache(response.content)
                        adapter.setNewData(response.content)
                        view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                            ?.finishRefresh(true)
                        view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                            ?.setEnableLoadMore(true)
                        // The empty view appears only after a successful empty refresh and is
                        // removed as soon as a later refresh returns posts.
                        if (response.content.isNullOrEmpty()) {
                            adapter.addHeaderView(emptyView, 2)
                        } else {
                            adapter.removeHeaderView(emptyView)
                        }
                        // With 12 posts the footer is set to no-more-data; with 20, load-more
                        // stays available. A null content counts as 0.
                        if ((response.content?.size ?: 0) < 20) {
                            view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                                ?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        // A refresh the server rejects has not replaced the list, so the page goes
                        // back to match the rows still shown.
                        discoverInfoBody.page = pageBeforeRefresh
                        view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                            ?.finishRefresh(false)
                    }
                }

                override fun handleError(e: Throwable) {
                    e.printStackTrace()
                    discoverInfoBody.page = pageBeforeRefresh
                    view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                        ?.finishRefresh(false)
                }

                // Each request's subscription is added to the inherited disposables collection;
                // the other observers here do the same.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            }
        )
    }

    override fun onShare(entity: DiscoverEntity?) {
        val avatarUrl = !TextUtils.isEmpty("")
        DialogUtils.createShareDiscoverDialog(
            activity as BaseActivity,
            entity,
            avatarUrl
        ).show()
    }

    /**
     * Only logs a tracking event; no data is reloaded here.
     */
    override fun onTitleClicked() {
        TrackLogger.instance.trackEvent(TrackEventId.HOME_FOLLOW_RECOMMEND_REFRESH)
    }

    override fun onUserClick(entity: DiscoverEntity?) {
        val loadingDialog = (activity as BaseActivity).loadingDialog
        UserInformationActivity.start(activity as Activity, entity?.uid, loadingDialog)
    }

    override fun onFollowClicked(position: Int, recommendUserInfo: RecommendUserInfo) {
        // Visitors are sent to login through the event bus and are not tracked or followed.
        if (LoginCache.getInstance(DormeVanApplication.application).isVisitor) {
            EventBus.getDefault().post(ToLoginEvent())
            return
        }
        TrackLogger.instance.trackEvent(TrackEventId.HOME_FOLLOW_RECOMMEND_FOLLOW)
        val followedUid = recommendUserInfo.uid
        // Without a uid no request is made and the strip is reset to not-following.
        if (followedUid.isNullOrEmpty()) {
            recommendUserView.updateFollowing(recommendUserInfo, false)
            return
        }
        ApiRepository.followUser(DormeVanApplication.application, followedUid, true)
            .subscribe(object : BaseObserver<BaseResponse<Any>>(
                    DormeVanApplication.application
                ) {
                override fun onData(response: BaseResponse<Any>) {
                    // Starts false so any rejected response shows the server message and leaves
                    // the user marked as not followed.
                    var isFollowing = false
                    if (response.isSuccess) {
                        isFollowing = true
                        ToastUtils.show(DormeVanApplication.application, "关注成功")
                    } else {
                        ToastUtils.show(DormeVanApplication.application, response.message)
                    }
                    recommendUserView.updateFollowing(recommendUserInfo, isFollowing)
                }

                // Network or parse errors also reset the strip to not-following, after a generic
                // toast.
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(DormeVanApplication.application, "关注异常，请稍后重试。")
                    recommendUserView.updateFollowing(recommendUserInfo, false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        discoverInfoBody.page = discoverInfoBody.page + 1
        // The page is increased before the request and captured here, so the rollback can tell
        // whether another call has changed it in the meantime.
        val requestedPage = discoverInfoBody.page
        ApiRepository.getDiscoverFeed(DormeVanApplication.application, discoverInfoBody)
            .subscribe(
                object : ResponseObserver<ArrayList<DiscoverEntity>>(
                        DormeVanApplication.application,
                        emptyView
                    ) {
                    override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
                        if (response.isSuccess) {
                            // An empty page ends paging without touching the list; the page
                            // counter keeps the requested value.
                            if (response.content.isNullOrEmpty()) {
                                view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                                    ?.finishLoadMoreWithNoMoreData()
                            } else {
                                adapter.addData(response.content)
                                view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                                    ?.finishLoadMore(true)
                            }
                        } else {
                            // Rolls back only if nothing else moved the page: a failed page 3
                            // turns 3 into 2, but if a refresh has reset it to 1, it stays 1.
                            if (discoverInfoBody.page == requestedPage) discoverInfoBody.page = requestedPage - 1
                            view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                                ?.finishLoadMore(false)
                        }
                    }

                    override fun handleError(e: Throwable) {
                        e.printStackTrace()
                        if (discoverInfoBody.page == requestedPage) discoverInfoBody.page = requestedPage - 1
                        view?.findViewById<DormeVanRefreshView>(R.id.refresh_view)
                            ?.finishLoadMore(false)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }
                }
            )
    }

    override fun onPhotoClick(
        entity: DiscoverEntity?,
        thumbnailView: View?,
        position: Int
    ) {
        DiscoverPhotosPreviewActivity.start(activity as BaseActivity, thumbnailView, entity, position)
    }

    override fun onVideoClick(entity: DiscoverEntity?, thumbnailView: View?) {
        DiscoverMediaPlayerActivity.start(activity as Activity, thumbnailView, entity)
    }

    override fun onItemClick(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(activity as Activity, entity?.discoverId)
    }

    override fun onComment(entity: DiscoverEntity?) {
        // Opens the same details screen as onItemClick; the extra true argument is the only
        // difference.
        DiscoverDetailsActivity.start(activity as Activity, entity?.discoverId, true)
    }

    /**
     * Removes the post from the adapter only; no request is sent here.
     */
    override fun onDelete(entity: DiscoverEntity?) {
        adapter.removeDiscover(entity)
    }

    override fun onKissChanged(entity: DiscoverEntity?, kissed: Boolean) {
    }

    /**
     * Fills the recommend strip at header 0. A successful response with null content leaves the
     * strip as it was.
     */
    private fun loadRecommendUsers() {
        ApiRepository.getRecommendUsers(DormeVanApplication.application)
            .subscribe(
                object : BaseObserver<BaseResponse<ArrayList<RecommendUserInfo>>>(
                        DormeVanApplication.application
                    ) {
                    override fun onData(response: BaseResponse<ArrayList<RecommendUserInfo>>) {
                        if (response.isSuccess) {
                            response.content?.let { content ->
                                recommendUserView.setRecommendUserList(content)
                            }
                        } else {
                            ToastUtils.show(
                                DormeVanApplication.application,
                                response.message
                            )
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        ToastUtils.show(
                            DormeVanApplication.application,
                            "获取推荐用户异常"
                        )
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }
                }
            )
    }

    /**
     * Position 0 is the recommend-strip header, so this scrolls above the title and all posts.
     */
    fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
    }
}
