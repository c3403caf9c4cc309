/*
 * Shows one discover post with its like list and a paged comment list, and lets the user comment,
 * reply, like, copy and delete comments. Startup reads the post id from a push scheme or an intent
 * extra, wires up the refresh view, recycler and adapter headers, and then starts the detail
 * request and the first comment page in parallel. Each network observer adds its Disposable to the
 * shared disposables set and writes back into the adapter, the refresh view, and fields such as
 * hasMoreComments and commentListBody. commentListBody is shared paging state: loadComments resets
 * it to page 1, onLoadMore advances it, the load-more observer rolls it back on failure, and a
 * sort change rewrites its sort field before reloading. Comment additions and deletions are posted
 * on the default EventBus as CommentEvent.
 */
package com.dormevan.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.CommentListAdapter
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.util.SchemeJumpUtils
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.common.event.CommentEvent
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.ResponseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.GetDiscoverCommentListBody
import com.dormevan.network.entity.CommentEntity
import com.dormevan.network.entity.CommentInfo
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.ReplyUserEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.callback.CommentCallback
import com.dormevan.ui.callback.ReplyCallback
import com.dormevan.ui.callback.TextCallback
import com.dormevan.ui.dialog.BottomListDialog
import com.dormevan.ui.dialog.CommentDialog
import com.dormevan.ui.util.ShieldPreferences
import com.dormevan.ui.view.AvatarView
import com.dormevan.ui.view.CommentLikeView
import com.dormevan.ui.view.CommentSortView
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.LikeListView
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * 发现详情
 * Intent extra : EXTRA_DISCOVER_ID
 * */
class DiscoverDetailsActivity : BaseActivity(), CommentDialog.CommentListener, DialogInterface.OnCancelListener,
        DiscoverItemView.DiscoverItemListener, OnRefreshLoadMoreListener, TextCallback, ReplyCallback, CommentCallback,
        CommentLikeView.OnLikeClickListener, CommentSortView.OnSortChangedListener {

    /**
     * Holds the log tag and the entry point used by other screens to open this one.
     */
    companion object {
        private val tag = DiscoverDetailsActivity::class.java.simpleName

        /**
         * The two extra keys must match the ones read in initContent. If this extra is null and
         * the intent does not match the push scheme, initContent closes the screen at once.
         */
        fun start(activity: Activity, discoverId: String?, isComment: Boolean = false) {
            activity.startActivity(Intent(activity, DiscoverDetailsActivity::class.java)
                    .putExtra("EXTRA_DISCOVER_ID", discoverId)
                    .putExtra("EXTRA_IS_COMMENT", isComment))
        }
    }

    /**
     * Created once in initContent and shared by new comments and replies, with this activity as
     * both its listener and its cancel listener.
     */
    private var commentDialog: CommentDialog? = null
    /**
     * Filled from the dialog text when the comment dialog is cancelled, passed back to showComment
     * on reopen, and set to null when a comment or reply is sent.
     */
    private var commentDraft: String? = null
    private var discoverId: String? = null
    private var showCommentOnOpen = false
    /**
     * Set by CommentListObserver when the first page holds exactly 10 items. The detail and
     * comment requests run concurrently, so bindDiscover reads whatever value is set when the
     * detail response arrives.
     */
    private var hasMoreComments = false
    /**
     * Passed to the copy/delete dialog builder together with each comment's uid.
     */
    private var authorUid: String? = null //作者uid
    /**
     * Filled only by findViewCached; only non-null lookups are stored, so an id that is not found
     * is searched again on each call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Carries discoverId, page, page_rows and sort for every comment-list request; a single
     * instance is reused and mutated for the whole screen.
     */
    private var commentListBody: GetDiscoverCommentListBody = GetDiscoverCommentListBody()
    private val adapter: CommentListAdapter = CommentListAdapter()
    /**
     * The header views are built once per activity and reused when onNewIntent loads another post.
     */
    private val discoverItemView: DiscoverItemView = DiscoverItemView(DormeVanApplication.application, DiscoverItemView.DiscoverItemType.DETAILS)
    private val likeListView: LikeListView = LikeListView(DormeVanApplication.application)
    private val commentSortView: CommentSortView = CommentSortView(DormeVanApplication.application)
    /**
     * Records shielded posts for the logged-in uid, which is read once when the activity is
     * constructed.
     */
    private val discoverHelper: ShieldPreferences = ShieldPreferences(DormeVanApplication.application, LoginCache.getInstance(DormeVanApplication.application).loginInfo?.uid ?: "")

    /**
     * Fetches the post with a loading dialog. On a thrown error it toasts and closes the screen; a
     * non-success response only toasts and leaves the screen open.
     */
    @SuppressLint("CheckResult")
    private fun loadDiscoverDetails(discoverId: String) {
        ApiRepository.getDiscoverDetail(DormeVanApplication.application, discoverId)
                .subscribe(object : BaseObserver<BaseResponse<DiscoverEntity>>(DormeVanApplication.application, requireLoadingDialog()) {

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Registering the Disposable lets onSortChanged's disposables.clear()
                        // cancel this request too.
                        disposables.add(d)
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        ToastUtils.show(DormeVanApplication.application, "获取详情异常，请稍后重试。")
                        finishAfterTransition()
                    }

                    override fun onData(t: BaseResponse<DiscoverEntity>) {
                        if (t.isSuccess) {
                            val content = t.content
                            if (content != null) {
                                bindDiscover(content)
                                // Posts the raw DiscoverEntity so that other subscribers receive
                                // the fresh copy.
                                EventBus.getDefault().post(content)
                            }
                        } else {
                            ToastUtils.show(DormeVanApplication.application, t.message)
                        }
                    }
                })
    }

    /**
     * The screen can be opened without a login.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    /**
     * Fills the header views from the entity and records the author uid that the adapter and the
     * comment dialog compare against.
     */
    private fun bindDiscover(entity: DiscoverEntity) {
        authorUid = entity.uid
        adapter.setAuthorUid(entity.uid)
        discoverItemView.bind(-1, entity, true)
        discoverItemView.updateFollowState(true, entity.uid, entity.isFollow())
        // The like list is replaced only when both kissInfo and its user list are non-null;
        // otherwise the list shown before stays.
        entity.kissInfo?.kissUserInfoList?.let { likeListView.setList(it) }
        (findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.setEnableLoadMore(hasMoreComments)
    }

    /**
     * setContentView must come first, because findViewCached relies on findViewById and stores
     * nothing while the views do not exist.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_discover_details)
        setNavigationBarColor2(Color.parseColor("#FBFBFB"))
        // A non-empty scheme id takes precedence. For example, a scheme id of "" fails takeIf, so
        // the EXTRA_DISCOVER_ID value is used instead.
        discoverId = getDiscoverIdFromIntent()?.takeIf { it.isNotEmpty() } ?: intent.getStringExtra("EXTRA_DISCOVER_ID")
        if (discoverId == null) {
            finishAfterTransition()
            return
        }
        // Logs the resolved id through the error channel of Tracker.
        Tracker.instance.logError(tag, "mDiscoverId = $discoverId")
        showCommentOnOpen = intent.getBooleanExtra("EXTRA_IS_COMMENT", false)
        lifecycle.addObserver(likeListView)
        lifecycle.addObserver(findViewCached(R.id.text_view_tool_bar) as TextViewToolBar)
        (findViewCached(R.id.text_view_tool_bar) as TextViewToolBar?)?.setOnLeftButtonClickListener { finishAfterTransition() }
        // Creating the dialog with this as listener routes its send events to onComment(text) and
        // onReply, and its cancel event to onCancel.
        commentDialog = DialogUtils.createCommentDialog(this, this)
        commentDialog?.setOnCancelListener(this)
        (findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.setEnableRefresh(false)
        (findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.setEnableLoadMore(false)
        (findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.setEnableOverScrollDrag(false)
        (findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.setOnRefreshLoadMoreListener(this)
        (findViewCached(R.id.recycler_view) as GlideRecyclerView?)?.setHasFixedSize(true)
        (findViewCached(R.id.recycler_view) as GlideRecyclerView?)?.layoutManager = LinearLayoutManager(applicationContext)
        // The post header occupies adapter header index 0 and the like list index 1; the sort view
        // is added later at index 2 by CommentListObserver, once comments exist.
        discoverItemView.setOnDiscoverClickListener(this)
        likeListView.setIUserInfoClickListener(this)
        adapter.setHeaderView(discoverItemView, 0)
        adapter.addHeaderView(likeListView, 1)
        adapter.setUserInfoClickListener(this)
        adapter.setCommentClickListener(this)
        adapter.setCommentListener(this)
        adapter.setLikeListener(this)
        (findViewCached(R.id.recycler_view) as GlideRecyclerView?)?.adapter = adapter
        (findViewCached(R.id.cl_console) as ConstraintLayout?)?.visibility = View.GONE
        // The input bar shows the cached user avatar only when DataCache has one.
        val avatar = DataCache.getInstance(applicationContext).userInfo?.avatar
        if (avatar != null) {
            (findViewCached(R.id.avatar_view) as AvatarView?)?.loadAvatar(avatar)
        }
        // Must be set before loadComments, because the request body carries the post id.
        commentListBody.discoverId = discoverId
        // discoverId is a mutable property and cannot be smart-cast, so the elvis return only
        // satisfies the type; the null case already returned above.
        loadDiscoverDetails(discoverId ?: return)
        loadComments()
        // When EXTRA_IS_COMMENT is true, the comment dialog opens immediately, with a null draft
        // at this point.
        if (showCommentOnOpen) commentDialog?.showComment(commentDraft)
    }

    /**
     * Marks the post as shielded locally for the current uid and closes the screen; no server
     * request is made here.
     */
    override fun onDelete(entity: DiscoverEntity?) {
        ToastUtils.show(DormeVanApplication.application, "已屏蔽")
        discoverHelper.setShielded(entity?.discoverId ?: "", true)
        finishAfterTransition()
    }

    /**
     * Returns an id only when the intent matches the push discover-details scheme, and null
     * otherwise so that callers fall back or ignore it.
     */
    private fun getDiscoverIdFromIntent(): String? {
        val jumpInfo = SchemeJumpUtils
        val uri = intent
        return if (jumpInfo.isPushDiscoverDetailsScheme(uri)) {
            jumpInfo.getDiscoverId(uri)
        } else {
            null
        }
    }

    /**
     * The adapter position is captured at click time and removed by the observer on success.
     */
    private fun deleteComment(commentId: String?, position: Int) {
        ApiRepository.deleteComment(applicationContext, commentId)
                .subscribe(DeleteCommentObserver(this, position, applicationContext, requireLoadingDialog()))
    }

    /**
     * A nested class that holds the activity so it can update the adapter and post the event after
     * the response.
     */
    private class DeleteCommentObserver(
            private val activity: DiscoverDetailsActivity,
            private val position: Int,
            context: Context,
            loadingDialog: LoadingDialog?
    ) : BaseObserver<BaseResponse<Any>>(context, loadingDialog) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "删除评论异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<Any>) {
            if (t.isSuccess) {
                ToastUtils.show(activity.applicationContext, "评论删除成功")
                activity.adapter.remove(position)
                activity.adapter.notifyDataSetChanged()
                // The false flag marks a deletion; ReplyCommentObserver posts true for an
                // addition.
                EventBus.getDefault().post(CommentEvent(activity.discoverId, false))
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is bumped before the request and is rolled back on failure, so a retry asks
        // for the same page again.
        commentListBody.page += 1
        // Sent as "10" again so that it stays in line with the full-page check in
        // CommentListObserver. For example, page 1 returns 10 items, load-more is enabled, and
        // this call requests page 2.
        commentListBody.apply {
            page_rows = "10"
        }
        ApiRepository.getDiscoverComments(applicationContext, commentListBody)
                .subscribe(CommentLoadMoreObserver(this, applicationContext))
    }

    /**
     * Pull-to-refresh is disabled in initContent, and this callback does nothing.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    /**
     * Starts again from page 1 while keeping discoverId and sort. It is used at startup, on
     * onNewIntent and after a sort change.
     */
    private fun loadComments() {
        commentListBody.apply {
            page = 1
            page_rows = "10"
        }
        ApiRepository.getDiscoverComments(applicationContext, commentListBody)
                .subscribe(CommentListObserver(this, applicationContext))
    }

    /**
     * Handles a first-page response: it replaces the list and decides whether load-more is
     * available.
     */
    private class CommentListObserver(private val activity: DiscoverDetailsActivity, context: Context) : ResponseObserver<CommentInfo>(context) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMore(false)
        }

        override fun onResponse(t: BaseResponse<CommentInfo>) {
            if (t.isSuccess) {
                val list = t.content?.commentList
                // setNewData replaces every comment, so the comments of a previous sort or post
                // are dropped.
                activity.adapter.setNewData(list)
                // Ten items give true; seven items, or a null list (null == 10), give false.
                activity.hasMoreComments = list?.size == 10
                (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMore(true)
                if (!list.isNullOrEmpty()) {
                    activity.commentSortView.setICommentSortClickListener(activity)
                    // The sort header is attached only after a non-empty first page, at index 2,
                    // below the post and the like list.
                    activity.adapter.addHeaderView(activity.commentSortView, 2)
                }
                if (list.isNullOrEmpty()) {
                    (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMoreWithNoMoreData()
                } else {
                    // A full page of 10 means more may exist, so load-more is turned on; a shorter
                    // page means the end was reached. This must match page_rows set in
                    // loadComments and onLoadMore.
                    if (10 == list.size) {
                        (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.setEnableLoadMore(true)
                        (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.resetNoMoreData()
                    } else {
                        (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.setEnableLoadMore(false)
                    }
                }
            } else {
                (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMore(false)
            }
        }
    }

    /**
     * Handles a later page, appending it to the comments already shown.
     */
    private class CommentLoadMoreObserver(private val activity: DiscoverDetailsActivity, context: Context) : ResponseObserver<CommentInfo>(context) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            activity.commentListBody.page -= 1
            (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMore(false)
        }

        override fun onResponse(t: BaseResponse<CommentInfo>) {
            if (t.isSuccess) {
                val list = t.content?.commentList
                // An empty page switches the footer into its no-more-data state, and the advanced
                // page number is kept.
                if (list.isNullOrEmpty()) {
                    (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMoreWithNoMoreData()
                } else {
                    // A non-empty page shorter than 10 is appended without entering the
                    // no-more-data state, so another load-more can still run.
                    activity.adapter.addData(list)
                    (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMore(true)
                }
            } else {
                // A non-success response is rolled back like a thrown error.
                activity.commentListBody.page -= 1
                (activity.findViewCached(R.id.refresh_view) as DormeVanRefreshView?)?.finishLoadMore(false)
            }
        }
    }

    /**
     * Returns the view for id from viewCache, calling findViewById only on a cache miss and
     * storing non-null results.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Opens a bottom menu whose item index selects the action: 0 reply, 1 copy, 2 delete. The
     * author uid and comment uid go to the dialog builder.
     */
    override fun onComment(comment: CommentEntity?, position: Int) {
        if (comment == null) {
            return
        }
        val commentContent = comment.commentContent
        DialogUtils.createCopyOrDeleteDialog(this, authorUid, comment.uid, object : BottomListDialog.ItemClickListener {
            override fun onItemClick(dialog: BottomListDialog, which: Int) {
                when (which) {
                    0 -> {
                        // The reply target is built from the comment's uid and nickname only.
                        commentDialog?.showReply(ReplyUserEntity().apply {
                            this.uid = comment.uid
                            this.nickname = comment.nickname
                        }, null)
                    }
                    1 -> {
                        TextHelper.instance.copyToClipboard(applicationContext, commentContent)
                        ToastUtils.show(applicationContext, "已复制")
                    }
                    2 -> {
                        deleteComment(comment.commentId, position)
                    }
                }
                // The menu is dismissed after any index, including ones that match no branch.
                dialog.dismiss()
            }
        }).show()
    }

    override fun onLikeRequested(view: CommentLikeView, commentId: String?, like: Boolean) {
        // like is the requested state: true adds the like, false removes it.
        // The observer is passed the requested state.
        val observable: Observable<BaseResponse<Any>> = if (like) {
            ApiRepository.addCommentLike(applicationContext, commentId)
        } else {
            ApiRepository.removeCommentLike(applicationContext, commentId)
        }
        // Example: tapping an unliked comment gives like = true, which calls addCommentLike; on
        // success the view shows liked, and on an error or non-success it is set back to unliked.
        observable.subscribe(CommentLikeObserver(this, view, like, applicationContext))
    }

    /**
     * Created without a loading dialog, so like toggles run without a blocking spinner.
     */
    private class CommentLikeObserver(
            private val activity: DiscoverDetailsActivity,
            private val commentLikeView: CommentLikeView?,
            private val liked: Boolean,
            context: Context
    ) : BaseObserver<BaseResponse<Any>>(context) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "操作异常，请稍后重试")
            // Sets the view back to the state it had before the request.
            commentLikeView?.setLikeStatus(!liked)
        }

        override fun onData(t: BaseResponse<Any>) {
            if (t.isSuccess) {
                commentLikeView?.setLikeStatus(liked)
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
                commentLikeView?.setLikeStatus(!liked)
            }
        }
    }

    /**
     * Passes text to the same parameter through which onUserClick passes a uid.
     */
    override fun onText(text: String?) {
        UserInformationActivity.start(this, text, requireLoadingDialog())
    }

    /**
     * Opens the shared dialog aimed at replyUserEntity; commentId is not used.
     */
    override fun onReply(commentId: String?, replyUserEntity: ReplyUserEntity?) {
        commentDialog?.showReply(replyUserEntity, null)
    }

    override fun onPhotoClick(discoverEntity: DiscoverEntity?, sharedPhoto: View?, position: Int) {
        DiscoverPhotosPreviewActivity.start(this, sharedPhoto, discoverEntity, position)
    }

    override fun onVideoClick(discoverEntity: DiscoverEntity?, sharedVideo: View?) {
        DiscoverMediaPlayerActivity.start(this, sharedVideo, discoverEntity)
    }

    /**
     * Saves the unsent text and mirrors it in the et_comment bar, showing the placeholder when the
     * text is null or empty.
     */
    override fun onCancel(dialog: DialogInterface?) {
        commentDraft = commentDialog?.getCommentText()
        (findViewCached(R.id.et_comment) as AppCompatTextView?)?.text = if (commentDraft.isNullOrEmpty()) "评论..." else commentDraft.orEmpty()
    }

    /**
     * setIntent must run first so that getDiscoverIdFromIntent reads the new intent. Only a scheme
     * id is honoured here, and an absent or empty one keeps the current post.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        (getDiscoverIdFromIntent() ?: "").apply {
            if (isNotEmpty()) {
                discoverId = this
                // Resets the body's post id before loadComments; the sort chosen earlier carries
                // over to the new post.
                commentListBody.discoverId = this
                loadDiscoverDetails(this)
                loadComments()
            }
        }
    }

    override fun onShare(entity: DiscoverEntity?) {
        // always false
        val thirdPartyShare = !TextUtils.isEmpty("")
        // A null entity has a null status and falls into the else branch.
        when (entity?.status) {
            "0", "3" -> {
                DialogUtils.createShareDiscoverDialog(this, entity, thirdPartyShare).show()
            }
            "2" -> {
                ToastUtils.show(applicationContext, "上传中，请稍后。")
            }
            else -> {
                ToastUtils.show(applicationContext, "请审核通过后再分享哦～")
            }
        }
    }

    override fun onItemClick(entity: DiscoverEntity?) {

    }

    override fun onKissChanged(entity: DiscoverEntity?, isKiss: Boolean) {
    }

    /**
     * Opens the profile of the post author by uid.
     */
    override fun onUserClick(entity: DiscoverEntity?) {
        UserInformationActivity.start(this, entity?.uid, requireLoadingDialog())
    }


    /**
     * Clearing disposes every tracked request, including the detail and like requests, so a
     * pending page in the old order cannot arrive after the new one. A null sortType keeps the
     * current sort and still reloads.
     */
    override fun onSortChanged(sortType: CommentSortView.SortType?) {
        disposables.clear()
        when (sortType) {
            CommentSortView.SortType.SORT_BY_TIME -> {
                // SORT_BY_TIME is sent as "1" and SORT_BY_HOT as "2".
                commentListBody.sort = "1"
            }
            CommentSortView.SortType.SORT_BY_HOT -> {
                commentListBody.sort = "2"
            }
            else -> {
            }
        }
        loadComments()
    }

    /**
     * Reopens the comment dialog with any draft saved by onCancel.
     */
    override fun onComment(entity: DiscoverEntity?) {
        commentDialog?.showComment(commentDraft)
    }

    /**
     * Empty text is rejected with a toast and the draft is kept. Otherwise the draft and the input
     * bar are cleared before the request, whatever its outcome.
     */
    override fun onComment(text: String?) {
        if (text.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "评论内容不能为空")
            return
        }
        commentDraft = null
        (findViewCached(R.id.et_comment) as AppCompatTextView?)?.text = "评论..."
        Tracker.instance.logError(tag, "发送评论")
        submitComment(discoverId, text, null)
    }

    /**
     * The same flow as onComment(text), but it passes the reply target on to submitComment.
     */
    override fun onReply(replyUserEntity: ReplyUserEntity, text: String?) {
        if (text.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "评论内容不能为空")
            return
        }
        commentDraft = null
        (findViewCached(R.id.et_comment) as AppCompatTextView?)?.text = "评论..."
        Tracker.instance.logError(tag, "回复评论")
        submitComment(discoverId, text, replyUserEntity)
    }

    /**
     * A null replyUserEntity sends a null reply uid, which submits a plain comment on the post.
     */
    @SuppressLint("CheckResult")
    private fun submitComment(discoverId: String?, text: String?, replyUserEntity: ReplyUserEntity?) {

        Tracker.instance.logError(tag, "提交评论 replyUserEntity = $replyUserEntity   uid = ${replyUserEntity?.uid}")
        ApiRepository.submitComment(applicationContext, discoverId, text, replyUserEntity?.uid)
                .subscribe(ReplyCommentObserver(this, applicationContext, requireLoadingDialog()))
    }

    /**
     * Serves both new comments and replies; on success it inserts the returned comment and posts a
     * CommentEvent.
     */
    private class ReplyCommentObserver(
            private val activity: DiscoverDetailsActivity,
            context: Context,
            loadingDialog: LoadingDialog?
    ) : BaseObserver<BaseResponse<CommentEntity>>(context, loadingDialog) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "评论异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<CommentEntity>) {
            if (t.isSuccess) {
                t.content?.apply {
                    // The new comment goes to data index 0, the top of the list below the headers,
                    // whatever sort is active.
                    activity.adapter.addData(0, this)
                    activity.adapter.notifyDataSetChanged()
                }
                EventBus.getDefault().post(CommentEvent(activity.discoverId, true))
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }
    }
}
