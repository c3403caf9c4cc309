/*
 * Draws one post card and handles its own actions. initViews inflates the layout once and wires
 * every click. bind runs again for each post: it stores the position and entity that the click
 * lambdas read, then fills the text, counts, photos and video. Like and follow requests are sent
 * from here, and their observers are given this view. The EventBus subscriptions are active only
 * while the view is attached, and keep the like state and comment count in step with the same post
 * shown elsewhere. Detaching unregisters, closes the popup and clears pending requests.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.CommentEvent
import com.dormevan.common.event.KissEvent
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.ui.R
import com.dormevan.ui.player.DiscoverMediaPreview
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The card of one post in the discover lists and at the top of the post detail: author, text,
 * photos or video, likes, comments and sharing. Likes and follows are sent from here; everything
 * else is handed to the DiscoverItemListener.
 */
class DiscoverItemView : ConstraintLayout {

    /**
     * DETAILS removes the whole-card click and passes false as showAt's second argument. Only the
     * second constructor can set it, so views inflated from XML are always LIST.
     */
    enum class DiscoverItemType { LIST, DETAILS }

    interface DiscoverItemListener {
        fun onItemClick(entity: DiscoverEntity?)
        fun onPhotoClick(entity: DiscoverEntity?, imageView: View?, position: Int)
        fun onVideoClick(entity: DiscoverEntity?, coverImageView: View?)
        fun onComment(entity: DiscoverEntity?)
        fun onShare(entity: DiscoverEntity?)
        fun onKissChanged(entity: DiscoverEntity?, isKiss: Boolean)
        fun onUserClick(entity: DiscoverEntity?)
        fun onDelete(entity: DiscoverEntity?)
    }

    interface SelfMoreListener {
        fun onSelfMoreClick(position: Int, entity: DiscoverEntity?)
    }

    private var itemType = DiscoverItemType.LIST
    /**
     * Stays -1 until bind and is passed as is to the self-more listener.
     */
    private var position = -1
    private var entity: DiscoverEntity? = null
    private var listener: DiscoverItemListener? = null
    private var selfMoreListener: SelfMoreListener? = null
    /**
     * Holds like requests and anything added through getDisposables; cleared on detach.
     */
    private val disposables = CompositeDisposable()
    private var kissDisposable: Disposable? = null
    private var morePopup: MoreActionsPopup? = null

    /**
     * The nine grid slots; a slot's index is the position handed to onPhotoClick.
     */
    private val photoIds = intArrayOf(
        R.id.iv_photo_index_1, R.id.iv_photo_index_2, R.id.iv_photo_index_3,
        R.id.iv_photo_index_4, R.id.iv_photo_index_5, R.id.iv_photo_index_6,
        R.id.iv_photo_index_7, R.id.iv_photo_index_8, R.id.iv_photo_index_9
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, type: DiscoverItemType) : super(context) {
        itemType = type
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_discover_item, this, true)
        // Listeners are set once and read entity and position at click time, so a card rebound to
        // another post needs no new listeners.
        if (itemType != DiscoverItemType.DETAILS) setOnClickListener { listener?.onItemClick(entity) }
        findViewById<AvatarView>(R.id.avatar_view).setOnClickListener { listener?.onUserClick(entity) }
        findViewById<AppCompatTextView>(R.id.tv_nickname).setOnClickListener { listener?.onUserClick(entity) }
        findViewById<AppCompatImageButton>(R.id.ib_more).setOnClickListener { showMorePopup(it) }
        findViewById<AppCompatImageButton>(R.id.ib_self_more).setOnClickListener { selfMoreListener?.onSelfMoreClick(position, entity) }
        // The box has already toggled when the click arrives, so isChecked is the new state.
        findViewById<AppCompatCheckBox>(R.id.cb_kiss_count).setOnClickListener { kiss((it as AppCompatCheckBox).isChecked) }
        findViewById<AppCompatTextView>(R.id.tv_comment_count).setOnClickListener { listener?.onComment(entity) }
        findViewById<AppCompatTextView>(R.id.tv_share_count).setOnClickListener { listener?.onShare(entity) }
        findViewById<FollowButton>(R.id.follow_button).setOnFollowButtonClickListener(object : FollowButton.OnFollowButtonClickListener {
            override fun onFollowClick(followButton: FollowButton, userId: String?, isFollowed: Boolean) {
                // A null user id is sent as an empty string.
                ApiRepository.followUser(context.applicationContext, userId ?: "", isFollowed)
                    .subscribe(FollowObserver(context.applicationContext, this@DiscoverItemView, followButton, isFollowed))
            }
        })
        photoIds.forEachIndexed { index, id ->
            findViewById<View>(id).setOnClickListener { listener?.onPhotoClick(entity, it, index) }
        }
        // Both single-photo views open the preview at index 0.
        findViewById<View>(R.id.iv_single_photo_horizontal).setOnClickListener { listener?.onPhotoClick(entity, it, 0) }
        findViewById<View>(R.id.iv_single_photo_vertical).setOnClickListener { listener?.onPhotoClick(entity, it, 0) }
    }

    fun bind(position: Int, entity: DiscoverEntity?, details: Boolean = false) {
        this.position = position
        this.entity = entity
        findViewById<AvatarView>(R.id.avatar_view).apply {
            loadAvatar(entity?.avatar)
            updateVipIcon(entity?.vipIcon)
        }
        findViewById<AppCompatTextView>(R.id.tv_nickname).text = entity?.nickname
        findViewById<AppCompatTextView>(R.id.tv_time).text =
            TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM, TextHelper.parseLong(entity?.createTime))
        findViewById<AppCompatTextView>(R.id.tv_content).apply {
            text = entity?.content
            visibility = if (entity?.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Lists cut the text at six lines, while the detail card shows all of it.
            maxLines = if (details) Int.MAX_VALUE else 6
        }
        findViewById<AppCompatCheckBox>(R.id.cb_kiss_count).apply {
            isChecked = entity?.isKiss() == true
            // Counts come as strings; a missing like count shows 0.
            text = entity?.kissInfo?.kissCount ?: "0"
        }
        // A missing comment count shows the word 评论 instead of a number.
        findViewById<AppCompatTextView>(R.id.tv_comment_count).text = entity?.commentInfo?.commentCount ?: "评论"
        bindPhotos(entity)
        bindVideo(entity)
    }

    private fun bindPhotos(entity: DiscoverEntity?) {
        // Type "1" is a photo post; any other type yields no photos, which hides every photo view
        // below.
        val photos = if ("1" == entity?.discoverType) entity.discoverPhotoInfo?.photos.orEmpty() else emptyList()
        val single = photos.size == 1
        // A single photo taller than it is wide, such as 600×800, uses the vertical view; a square
        // or wide one uses the horizontal view.
        val vertical = single && photos[0].imgWidth < photos[0].imgHeight
        findViewById<DiscoverPhotoPreviewView>(R.id.iv_single_photo_horizontal).apply {
            visibility = if (single && !vertical) View.VISIBLE else View.GONE
            if (single && !vertical) loadPhoto(photos[0].previewImg, photos[0].isLock())
        }
        findViewById<DiscoverVerticalImageView>(R.id.iv_single_photo_vertical).apply {
            visibility = if (vertical) View.VISIBLE else View.GONE
            if (vertical) {
                setAspectRatio(photos[0].imgWidth, photos[0].imgHeight)
                Glide.with(this).load(photos[0].previewImg).placeholder(R.drawable.placeholder_discover_img).into(this)
            }
        }
        findViewById<LinearLayout>(R.id.ll_photos).visibility = if (photos.size > 1) View.VISIBLE else View.GONE
        photoIds.forEachIndexed { index, id ->
            findViewById<DiscoverPhotoPreviewView>(id).apply {
                // Unused slots become INVISIBLE rather than GONE, so they keep their space in the
                // grid. For example, 4 photos show slots 0 to 3 and leave 4 to 8 blank.
                visibility = if (photos.size > 1 && index < photos.size) View.VISIBLE else View.INVISIBLE
                if (photos.size > 1 && index < photos.size) loadPhoto(photos[index].previewImg, photos[index].isLock())
            }
        }
        // The label uses photoCount rather than the list size and shows only above 9; for example,
        // 12 shows 共12张.
        val count = entity?.discoverPhotoInfo?.photoCount ?: 0
        findViewById<AppCompatTextView>(R.id.tv_photo_count).apply {
            visibility = if (photos.isNotEmpty() && count > 9) View.VISIBLE else View.GONE
            text = "共%d张".format(count)
        }
    }

    private fun bindVideo(entity: DiscoverEntity?) {
        findViewById<DiscoverMediaPreview>(R.id.discover_item_media_play_view).apply {
            // Type "2" is a video post. Its click listener is set on every bind, so it captures
            // that bind's entity.
            visibility = if ("2" == entity?.discoverType) View.VISIBLE else View.GONE
            if ("2" == entity?.discoverType) {
                setDiscoverVideoEntity(entity.video)
                setOnClickListener { listener?.onVideoClick(entity, this) }
            }
        }
    }

    /**
     * Statuses "0" and "3" are published and show nothing; "2" is still uploading; any other
     * status is waiting for review.
     */
    fun setStatus(discoverId: String?, status: String?) {
        findViewById<AppCompatTextView>(R.id.tv_status).apply {
            visibility = if (status == "0" || status == "3") View.GONE else View.VISIBLE
            text = if (status == "2") "上传中" else "审核中"
        }
    }

    fun setRecommend(recommend: Boolean?) {
        findViewById<View>(R.id.tv_recommend).visibility = if (recommend == true) View.VISIBLE else View.GONE
    }

    fun setTop(top: Boolean?) {
        findViewById<View>(R.id.tv_top).visibility = if (top == true) View.VISIBLE else View.GONE
    }

    /**
     * The follow button shows only when asked for; a followed author hides it (FollowButton).
     */
    fun updateFollowState(show: Boolean, uid: String?, isFollow: Boolean?) {
        findViewById<FollowButton>(R.id.follow_button).apply {
            visibility = if (show) View.VISIBLE else View.GONE
            // A null follow state counts as not followed.
            if (show) bindFollowState(uid, isFollow == true)
        }
    }

    fun setOnDiscoverClickListener(listener: DiscoverItemListener?) {
        this.listener = listener
    }

    /**
     * With a listener the author's own menu replaces the menu for others' posts.
     */
    fun setOnDiscoverSelfMoreButtonClickListener(listener: SelfMoreListener?) {
        selfMoreListener = listener
        findViewById<View>(R.id.ib_self_more).visibility = if (listener != null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ib_more).visibility = if (listener != null) View.GONE else View.VISIBLE
    }

    fun getDisposables(): CompositeDisposable = disposables

    fun getEntity(): DiscoverEntity? = entity

    // One like request at a time: a new one cancels the one still running.
    fun setKissDisposable(disposable: Disposable) {
        kissDisposable?.dispose()
        kissDisposable = disposable
        disposables.add(disposable)
    }

    private fun kiss(kissed: Boolean) {
        val current = entity ?: return
        // The card updates before the request is sent, so a tap shows at once; LikeObserver is
        // given the requested state.
        showKiss(current, kissed)
        ApiRepository.kissDiscover(context.applicationContext, current.discoverId, kissed)
            .subscribe(LikeObserver(context.applicationContext, this, kissed))
        // The listener hears of the change at once, whatever the request's outcome.
        listener?.onKissChanged(current, kissed)
    }

    private fun showMorePopup(anchor: View) {
        // The popup is built once and reused; each call only sets its anchor and listener again.
        val popup = morePopup ?: MoreActionsPopup(context).also { morePopup = it }
        popup.setAnchorView(anchor)
        popup.setListener(object : MoreActionsPopup.ActionListener {
            override fun onKissChecked(isChecked: Boolean) = kiss(isChecked)
            override fun onCommentClicked() { listener?.onComment(entity) }
            override fun onShareClicked() { listener?.onShare(entity) }
            override fun onReportClicked() = ToastUtils.show(context.applicationContext, "举报成功")
            override fun onShieldClicked() { listener?.onDelete(entity) }
        })
        // Opens with the post's current like state.
        popup.showAt(entity?.isKiss() == true, itemType != DiscoverItemType.DETAILS)
    }

    /** A like sent from another view of this post (its detail screen) shows here too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKissEvent(kissEvent: KissEvent) {
        val current = entity ?: return
        // Events for other posts, or ones matching the state already shown, are ignored, so a like
        // sent from this card is not applied twice.
        if (kissEvent.targetId != current.discoverId || kissEvent.isKissed == current.isKiss()) return
        showKiss(current, kissEvent.isKissed)
    }

    /** Sets the post's like state, which counts it, and shows both. */
    private fun showKiss(current: DiscoverEntity, kissed: Boolean) {
        current.isKiss(kissed)
        findViewById<AppCompatCheckBox>(R.id.cb_kiss_count).apply {
            isChecked = kissed
            // If the count is missing, the card shows 1 or 0 to match the new state.
            text = current.kissInfo?.kissCount ?: if (kissed) "1" else "0"
        }
    }

    /** CommentEvent carries the post's id; reply true counts a comment added, false one deleted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(commentEvent: CommentEvent) {
        // Only the bound post counts, and only if it has comment info.
        val comments = entity?.takeIf { it.discoverId == commentEvent.content }?.commentInfo ?: return
        // For example, a count of "5" becomes "6" for a new comment and "4" for a deleted one.
        comments.commentCount = (TextHelper.parseInt(comments.commentCount) + if (commentEvent.isReply) 1 else -1).toString()
        findViewById<AppCompatTextView>(R.id.tv_comment_count).text = comments.commentCount
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached; onDetachedFromWindow unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        morePopup?.dismissIfShowing()
        // clear cancels the pending requests but leaves the container usable if the view is
        // attached again.
        disposables.clear()
    }
}
