/*
 * Shows another user's profile: a header bound from a UserInfo passed in the intent, plus a
 * pull-to-refresh list of that user's published discover posts. The companion's start fetches the
 * UserInfo first and launches the page only when the response succeeds with content. Paging state
 * lives in publishedBody and pageBeforeRefresh, which the nested RefreshCallback and
 * LoadMoreCallback read and adjust while driving the refresh view's finish calls. Load-more stays
 * disabled until a refresh succeeds. Views are looked up through findViewCachedById, which the
 * callbacks also use, so each found view is kept in viewCache after its first lookup.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.ResponseObserver
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.GetMyPublishedBody
import com.dormevan.network.callback.StateCallback
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.UserInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.BottomListDialog
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.UserInformationView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

class UserInformationActivity : BaseActivity(), OnRefreshLoadMoreListener, DiscoverItemView.DiscoverItemListener,
    UserInformationView.UserActionListener {

    companion object {

        /**
         * Loads the profile for uid before any navigation. iLoading is handed to BaseObserver for
         * the loading state, and UserInfoCallback opens the page from the caller's activity.
         */
        fun start(activity: Activity, uid: String?, iLoading: StateCallback) {
            val api = ApiRepository.getUserInfo(DormeVanApplication.application, uid)
            api.subscribe(
                UserInfoCallback(
                    iLoading, activity, DormeVanApplication.application
                )
            )
        }

        /**
         * 获取用户信息回调，成功后打开用户主页
         */
        class UserInfoCallback(
            private val iLoading: StateCallback,
            private val activity: Activity,
            application: DormeVanApplication
        ) : BaseObserver<BaseResponse<UserInfo>>(application, iLoading) {

            /**
             * Any request failure ends with a fixed toast and no navigation.
             */
            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                val application = DormeVanApplication.application
                ToastUtils.show(application, "获取个人信息异常")
            }

            /**
             * A successful response with null content does nothing. An unsuccessful one shows the
             * server message instead of opening the page.
             */
            override fun onData(t: BaseResponse<UserInfo>) {
                if (t.isSuccess) {
                    val userInfo = t.content
                    if (userInfo != null) {
                        val intent = Intent(activity, UserInformationActivity::class.java)
                        // initContent reads this key back with getSerializableExtra, so both sides
                        // must use the same key string.
                        intent.putExtra("EXTRA_USER_INFO", userInfo)
                        activity.startActivity(intent)
                    }
                } else {
                    val application = DormeVanApplication.application
                    ToastUtils.show(application, t.message)
                }
            }
        }
    }

    override fun requiresLogin(): Boolean = false

    private var userInfo: UserInfo? = null
    private var dialog: BottomListDialog? = null
    private val discoverAdapter = DiscoverMultipleAdapter(this@UserInformationActivity)
    private val publishedBody = GetMyPublishedBody()
    /**
     * Holds the page number saved by onRefresh so a failed refresh can restore it. For example,
     * after two load-mores page is 3, refresh sets it to 1, and a failure puts it back to 3.
     */
    private var pageBeforeRefresh = 1
    private val emptyView =
        EmptyView(DormeVanApplication.application, com.bjgroup.meizuji.R.mipmap.icon_empty_view_1, "暂未发布内容")

    /**
     * Keyed by view id. Only non-null lookups are stored, so a missing view is searched for again
     * on every call.
     */
    val viewCache = mutableMapOf<Int, View?>()

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_user_information)

        setNavigationBarColor2(Color.WHITE)

        // Without a UserInfo extra the page closes at once and the rest of setup is skipped.
        userInfo = intent.getSerializableExtra("EXTRA_USER_INFO") as? UserInfo
        if (userInfo == null) {
            finishAfterTransition()
            return
        }

        // Every published-posts request, refresh and load-more alike, is scoped to this user's
        // uid.
        publishedBody.uid = userInfo?.uid

        bindUserInfo(userInfo)

        // The dialog is created once here. The toolbar's right button shows it, and
        // ReportOptionListener dismisses it after any choice.
        dialog = DialogUtils.createReportDialog(this@UserInformationActivity, ReportOptionListener())

        // The !! makes setup fail immediately if either the toolbar or the list is absent from the
        // layout.
        lifecycle.addObserver(findViewCachedById<TextViewToolBar>(R.id.text_view_tool_bar)!!)
        lifecycle.addObserver(findViewCachedById<DiscoverRecyclerView>(R.id.recycler_view)!!)

        findViewCachedById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
                finishAfterTransition()
        }
        findViewCachedById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightButtonClickListener {
            dialog?.show()
        }

        // The report button is hidden when this profile's uid equals the uid of the cached login.
        if (userInfo?.uid == LoginCache.getInstance(DormeVanApplication.application).loginInfo?.uid) {
            findViewCachedById<TextViewToolBar>(R.id.text_view_tool_bar)?.getRightImageButtonView()?.visibility = View.GONE
        }

        findViewCachedById<UserInformationView>(R.id.user_information_view)?.setUserActionClickListener(
            this@UserInformationActivity
        )

        findViewCachedById<DiscoverRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewCachedById<DiscoverRecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(applicationContext)
        findViewCachedById<DiscoverRecyclerView>(R.id.recycler_view)?.adapter = discoverAdapter

        discoverAdapter.showTop = true
        discoverAdapter.setEmptyView(emptyView)

        findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this@UserInformationActivity)
        // RefreshCallback enables load-more only after page 1 loads successfully, so no load-more
        // can run before a refresh.
        findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(false)
        findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()
    }

    // 查找控件并缓存结果
    fun <T : View> findViewCachedById(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so asking for the wrong T for an id fails only where the caller
        // uses the result as that type.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    private fun bindUserInfo(userInfo: UserInfo?) {
        findViewCachedById<UserInformationView>(R.id.user_information_view)?.bindUserInfo(userInfo)
    }

    override fun onDelete(entity: DiscoverEntity?) {
        // The deleted post is removed from the adapter locally, and no reload is requested.
        discoverAdapter.removeDiscover(entity)
    }

    /**
     * A refresh always restarts from page 1, and the old page is kept so RefreshCallback can
     * restore it on failure.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageBeforeRefresh = publishedBody.page
        publishedBody.page = 1
        val api = ApiRepository.getMyPublished(applicationContext, publishedBody)
        api.subscribe(RefreshCallback(this@UserInformationActivity, applicationContext, emptyView))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is advanced before the request and rolled back when the load-more
        // fails, so the next attempt asks for the same page again.
        publishedBody.page++

        val api = ApiRepository.getMyPublished(applicationContext, publishedBody)
        // LoadMoreCallback's onSubscribe adds the subscription to the activity's disposables, as
        // RefreshCallback does.
        api.subscribe(LoadMoreCallback(this@UserInformationActivity, applicationContext))
    }

    override fun onUserClick(entity: DiscoverEntity?) {}

    override fun onComment(entity: DiscoverEntity?) {
        // The extra true argument is passed only from the comment action, so it is what separates
        // this action from a plain item tap.
        DiscoverDetailsActivity.start(this@UserInformationActivity, entity?.discoverId, true)
    }

    override fun onItemClick(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(this@UserInformationActivity, entity?.discoverId)
    }

    override fun onPhotoClick(entity: DiscoverEntity?, shared: View?, position: Int) {
        DiscoverPhotosPreviewActivity.start(this@UserInformationActivity, shared, entity, position)
    }

    override fun onVideoClick(entity: DiscoverEntity?, shared: View?) {
        DiscoverMediaPlayerActivity.start(this@UserInformationActivity, shared, entity)
    }

    override fun onShare(entity: DiscoverEntity?) {
        val showWxMiniProgram = !TextUtils.isEmpty("")
        val shareDiscoverDialog =
            DialogUtils.createShareDiscoverDialog(this@UserInformationActivity, entity, showWxMiniProgram)
        shareDiscoverDialog.show()
    }

    override fun onKissChanged(entity: DiscoverEntity?, kissed: Boolean) {}

    override fun onAvatarClick(view: View, avatarUrl: String?) {
        AvatarPreviewActivity.start(this@UserInformationActivity, avatarUrl, view)
    }

    override fun onFollowCountClick(uid: String?) {
        FollowListActivity.start(this@UserInformationActivity, uid)
    }

    override fun onFansCountClick(uid: String?) {
        FansListActivity.start(this@UserInformationActivity, uid)
    }

    /**
     * Replaces the list with page 1. Both failure paths, a thrown error and an unsuccessful
     * response, restore page from pageBeforeRefresh and finish the refresh as failed.
     */
    class RefreshCallback(
        private val activity: UserInformationActivity,
        context: Context,
        view: EmptyView
    ) : ResponseObserver<ArrayList<DiscoverEntity>>(context, view) {

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            activity.publishedBody.page = activity.pageBeforeRefresh
            activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The subscription joins the activity's disposables together with the page's other
            // requests.
            activity.disposables.add(d)
        }

        override fun onResponse(t: BaseResponse<ArrayList<DiscoverEntity>>) {
            if (t.isSuccess) {
                val discoverList = t.content
                activity.discoverAdapter.setNewData(discoverList)
                activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(true)
                activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(true)
                // A page shorter than 20 items is taken as the last one, and a null list counts as
                // 0. For example, 12 posts close load-more with no more data right after the
                // refresh, while exactly 20 leave load-more open.
                if ((discoverList?.size ?: 0) < 20) {
                    activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                }
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
                activity.publishedBody.page = activity.pageBeforeRefresh
                activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
            }
        }
    }

    /**
     * Appends the next page requested by onLoadMore. Errors and unsuccessful responses decrement
     * page and finish the load-more as failed.
     */
    class LoadMoreCallback(
        private val activity: UserInformationActivity,
        context: Context
    ) : ResponseObserver<ArrayList<DiscoverEntity>>(context) {

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            activity.publishedBody.page--
            activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun onResponse(t: BaseResponse<ArrayList<DiscoverEntity>>) {
            if (t.isSuccess) {
                val discoverList = t.content
                // Here the end of the list is detected by an empty or null page, unlike the size
                // check in RefreshCallback.
                if (discoverList.isNullOrEmpty()) {
                    activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                } else {
                    activity.discoverAdapter.addData(discoverList)
                    activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(true)
                }
            } else {
                // The decrement undoes onLoadMore's increment before the server message is shown.
                activity.publishedBody.page--
                ToastUtils.show(activity.applicationContext, t.message)
                activity.findViewCachedById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
            }
        }
    }

    class ReportOptionListener : BottomListDialog.ItemClickListener {
        override fun onItemClick(dialog: BottomListDialog, position: Int) {
            // Only positions 0 and 1 react, each with a toast and no request. Every position
            // dismisses the dialog.
            when (position) {
                0 -> ToastUtils.show(DormeVanApplication.application, "已举报")
                1 -> ToastUtils.show(DormeVanApplication.application, "已屏蔽")
                else -> {}
            }
            dialog.dismiss()
        }
    }

}
