/*
 * Binds notification rows with an avatar, a nickname, a cover, a video marker, a time, and one
 * area that depends on the notification type. KISS shows a kiss icon, COMMENT shows a comment text
 * view, and every other type shows neither. Avatar and nickname taps go to this adapter's own
 * child-click handler, which finds the row's uid and passes it to the callback set through
 * setUserClickListener. The same callback is given to each comment view at bind time. A reply tap
 * inside a comment is forwarded to the adapter's item click listener with that row's position.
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
import com.dormevan.network.entity.NotificationEntity
import com.dormevan.network.entity.ReplyUserEntity
import com.dormevan.ui.callback.ReplyCallback
import com.dormevan.ui.callback.TextCallback
import com.dormevan.ui.util.ImageLoader2
import com.dormevan.ui.view.AvatarView
import com.dormevan.ui.view.CommentTextView

class NotificationAdapter : BaseQuickAdapter<NotificationEntity, BaseViewHolder>(R.layout.item_notification_list, null), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * This listener is read at bind time for comment views and at click time in onItemChildClick.
     * A comment view only picks up a newer listener when its row is bound again.
     */
    private var userClickListener: TextCallback? = null

    init {
        // Registers this adapter so child clicks on the avatar and nickname reach onItemChildClick below.
        setOnItemChildClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, entity: NotificationEntity?) {
        helper.getView<AvatarView>(R.id.avatar_view)?.loadAvatar(entity?.avatar)
        helper.getView<AppCompatTextView>(R.id.tv_nickname)?.text = entity?.nickname

        helper.getView<AppCompatImageView>(R.id.iv_cover)?.let { iv ->
            ImageLoader2.loadSizedCover(
                imageView = iv,
                url = entity?.cover,
                width = iv.measuredWidth,
                height = iv.measuredHeight
            )
        }

        helper.getView<AppCompatImageView>(R.id.iv_video)?.let { iv ->
            iv.visibility = if ("2" == entity?.mold) View.VISIBLE else View.GONE
        }

        // Every branch sets both views. Without that, a recycled row would keep the kiss icon or
        // comment view of the row type it showed before.
        when (entity?.notificationType) {
            NotificationEntity.NotificationType.KISS -> {
                helper.getView<AppCompatImageView>(R.id.iv_kiss)?.visibility = View.VISIBLE
                helper.getView<CommentTextView>(R.id.tv_comment_content)?.visibility = View.GONE
            }



            NotificationEntity.NotificationType.COMMENT -> {
                helper.getView<AppCompatImageView>(R.id.iv_kiss)?.visibility = View.GONE
                helper.getView<CommentTextView>(R.id.tv_comment_content)?.let { c ->
                    c.visibility = View.VISIBLE
                    c.setComment(entity)
                    c.setIUserInfoClickListener(userClickListener)
                    c.setICommentClickListener(object : ReplyCallback{
                        override fun onReply(text: String?, replyUser: ReplyUserEntity?) {
                            // The adapter's item click listener is reused here. It receives the
                            // comment view and the holder's layout position at the moment of the
                            // reply, which may differ from its position at bind time.
                            onItemClickListener?.onItemClick(this@NotificationAdapter, c, helper.layoutPosition)
                        }
                    })
                }
            }

            else -> {
                helper.getView<AppCompatImageView>(R.id.iv_kiss)?.visibility = View.GONE
                helper.getView<CommentTextView>(R.id.tv_comment_content)?.visibility = View.GONE
            }
        }

        // The time string is parsed to a long and then formatted with the year-to-minute pattern.
        helper.getView<AppCompatTextView>(R.id.tv_comment_time)?.text = TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM, TextHelper.parseLong(entity?.time))

        // These ids must match the ones handled in onItemChildClick.
        helper.addOnClickListener(R.id.avatar_view, R.id.tv_nickname)
    }

    fun setUserClickListener(listener: TextCallback?) {
        userClickListener = listener
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when(view?.id) {
            R.id.avatar_view, R.id.tv_nickname -> {
                // getOrNull ignores a position outside the current data, so such a tap sends no
                // uid.
                data.getOrNull(position)?.let {
                    userClickListener?.onText(it.uid)
                }
            }
        }
    }
}
