/*
 * Binds each CommentEntity into a comment row showing the avatar, the nickname with an author
 * badge, the comment text, the formatted time and a like widget. A tap on the avatar or nickname
 * sends that row's uid to the user-info callback. A long press on the row, avatar, nickname or
 * content goes to commentListener with the entity and position. The adapter registers itself as
 * its own long-click and child-click listener, so the library's dispatch ends in the overrides
 * below. The listeners and authorUid are read only while a row is bound, so setters called later
 * reach existing rows only after they rebind.
 */
package com.dormevan.app.adapter.data

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.CommentEntity
import com.dormevan.ui.callback.CommentCallback
import com.dormevan.ui.callback.ReplyCallback
import com.dormevan.ui.callback.TextCallback
import com.dormevan.ui.util.CompoundDrawableUtils
import com.dormevan.ui.view.AvatarView
import com.dormevan.ui.view.CommentLikeView
import com.dormevan.ui.view.CommentTextView

class CommentListAdapter : BaseQuickAdapter<CommentEntity, BaseViewHolder>(
    R.layout.item_comment_list,
    null
), BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemChildLongClickListener {
    /**
     * A null or empty value turns the author badge off for every row.
     */
    private var authorUid: String? = null

    private var userInfoClickListener: TextCallback? = null
    private var commentClickListener: ReplyCallback? = null
    private var commentListener: CommentCallback? = null
    private var likeListener: CommentLikeView.OnLikeClickListener? = null

    init {
        onItemLongClickListener = this
        onItemChildClickListener = this
        onItemChildLongClickListener = this
    }

    override fun convert(helper: BaseViewHolder, entity: CommentEntity?) {
        val pos = helper.adapterPosition
        // adapterPosition is the RecyclerView position, so it counts any header views. Only
        // position 1 shows the icon; INVISIBLE keeps its space in every other row.
        helper.getView<AppCompatImageView>(R.id.iv_comment)?.visibility = if (pos == 1) View.VISIBLE else View.INVISIBLE

        val avatarView = helper.getView<AvatarView>(R.id.avatar_view)
        avatarView?.loadAvatar(entity?.avatar)

        val tvNickname = helper.getView<AppCompatTextView>(R.id.tv_nickname)
        tvNickname?.let {
            it.text = entity?.nickname
            // mark the comment written by the author
            if (!authorUid.isNullOrEmpty() && authorUid == entity?.uid) {
                CompoundDrawableUtils.setCompoundDrawable(it, R.mipmap.icon_author)
            } else {
                CompoundDrawableUtils.setCompoundDrawable(it, null)
            }
        }

        val tvContent = helper.getView<CommentTextView>(R.id.tv_comment_content)
        tvContent?.let {
            it.setComment(entity)
            it.setIUserInfoClickListener(userInfoClickListener)
            it.setICommentClickListener(commentClickListener)
            // This is set directly on the content view and uses layoutPosition at press time. It
            // still ends in the same onComment call as the child long-click path.
            it.setOnLongClickListener { v -> onCommentLongClick(entity, helper, v) }
        }

        helper.getView<AppCompatTextView>(R.id.tv_comment_time)?.let {
            it.text = TimeUtils.formatTime(
                TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM,
                TextHelper.parseLong(entity?.time, 0)
            )
        }

        val clv = helper.getView<CommentLikeView>(R.id.comment_like_view)
        clv?.let {
            it.setLikeInfo(
                entity?.commentId,
                entity?.isLike() == true,
                TextHelper.parseInt(entity?.likeCount)
            )
            // The listener is attached only when one is set. With none set, a recycled view keeps
            // whatever listener it had before.
            likeListener?.let { listener ->
                it.setICommentLikeListener(listener)
            }
        }

        // These ids are registered so a click on them is routed to onItemChildClick.
        helper.addOnClickListener(
            R.id.avatar_view,
            R.id.tv_nickname
        )

        // These ids are registered so a long press on them is routed to onItemChildLongClick.
        helper.addOnLongClickListener(
            R.id.avatar_view,
            R.id.tv_nickname,
            R.id.tv_comment_content
        )
    }

    /**
     * Returning true consumes the long press, so no normal click fires after it.
     */
    private fun onCommentLongClick(entity: CommentEntity?, helper: BaseViewHolder, v: View) : Boolean{
        commentListener?.onComment(entity, helper.layoutPosition)
        return true
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        // getOrNull turns an out-of-range position into a null entity instead of throwing.
        commentListener?.onComment(data.getOrNull(position), position)
        return true
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.avatar_view, R.id.tv_nickname -> {
                userInfoClickListener?.onText(data.getOrNull(position)?.uid)
            }
        }
    }

    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        commentListener?.onComment(data.getOrNull(position), position)
        return true
    }

    fun setUserInfoClickListener(listener: TextCallback?) {
        userInfoClickListener = listener
    }

    fun setAuthorUid(authorUid: String?) {
        this.authorUid = authorUid
    }

    fun setCommentClickListener(listener: ReplyCallback?) {
        commentClickListener = listener
    }

    fun setCommentListener(listener: CommentCallback?) {
        commentListener = listener
    }

    fun setLikeListener(listener: CommentLikeView.OnLikeClickListener) {
        likeListener = listener
    }
}
