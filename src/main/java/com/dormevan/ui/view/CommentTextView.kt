/*
 * Renders a comment as tappable styled text in one of two layouts. When the comment carries a
 * reply target with a non-empty nickname and uid, the text becomes "回复" + nickname + "：" +
 * content. The nickname is drawn in a fixed accent color and wired to the user-info callback, and
 * the content is wired to the reply callback. Otherwise the whole content becomes one reply span.
 * Both setComment overloads fill a SpannableStringBuilder, set it as the text and install the
 * movement method, which is what lets the ClickableSpans receive taps. A listener that is null
 * when a span is tapped makes the tap do nothing.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.common.Tracker
import com.dormevan.network.entity.CommentEntity
import com.dormevan.network.entity.NotificationEntity
import com.dormevan.network.entity.ReplyUserEntity
import com.dormevan.ui.callback.ReplyCallback
import com.dormevan.ui.callback.TextCallback
import com.dormevan.ui.SpanLinkMovementMethod

class CommentTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    /**
     * Receives onReply with a comment id and the user being replied to; while null, taps on reply
     * spans have no effect.
     */
    private var commentClickListener: ReplyCallback? = null
    /**
     * Receives the uid of a reply target when its nickname is tapped.
     */
    private var userInfoClickListener: TextCallback? = null

    fun setICommentClickListener(listener: ReplyCallback?) {
        this.commentClickListener = listener
    }

    fun setIUserInfoClickListener(listener: TextCallback?) {
        this.userInfoClickListener = listener
    }

    /**
     * A null entity takes the plain branch and yields empty text with a zero-length span.
     */
    fun setComment(entity: CommentEntity?) {
        val ssb = SpannableStringBuilder()
        val replyUserInfo = entity?.replyUserInfo
        val replyUserNickname = entity?.replyUserInfo?.nickname
        val replyUserUid = entity?.replyUserInfo?.uid
        // All three checks must pass for the reply layout; an empty nickname or uid shows just the
        // content, so the nickname span never covers zero characters.
        if (replyUserInfo != null && !replyUserNickname.isNullOrEmpty() && !replyUserUid.isNullOrEmpty()) {
            // Full-width colon prefix; a null commentContent is rendered by String.format as the
            // text "null".
            val comment = String.format("：%s", entity?.commentContent)
            // 回复
            val span1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    userInfoClickListener?.onText(replyUserUid)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#7301FF")
                    ds.isUnderlineText = false
                }
            }
            // Span indices are absolute positions in the whole builder, because append returns the
            // same builder; e.g. nickname "Ann" puts 回复 at 0..2 and the nickname at 2..5.
            val replyUidSpanStart = 2
            val replyUidSpanEnd = "回复${replyUserNickname}".length
            // The "回复" prefix gets a plain foreground span in the view's current text color, so it
            // reads as normal, non-clickable text.
            ssb.append("回复").setSpan(
                ForegroundColorSpan(this.currentTextColor),
                0,
                replyUidSpanStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 昵称
            ssb.append(replyUserNickname)
                .setSpan(span1, replyUidSpanStart, replyUidSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 评论内容
            val span2 = object : ClickableSpan() {
                // Tapping the content replies to the comment's own author, built from the entity's
                // uid and nickname, not to the reply target.
                override fun onClick(widget: View) {
                    commentClickListener?.onReply(
                        entity?.commentId,
                        ReplyUserEntity().apply {
                            uid = entity?.uid
                            nickname = entity?.nickname
                        })
                }

                // Overrides the link styling that super applies, so the content keeps the normal
                // text color without an underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@CommentTextView.currentTextColor
                    ds.isUnderlineText = false
                }
            }
            // Continuing the example, "：hi" adds 3 characters, so the content span covers 5..8.
            val commentSpanStart = "回复${replyUserNickname}".length
            val commentSpanEnd = "回复${replyUserNickname}${comment}".length
            ssb.append(comment)
                .setSpan(span2, commentSpanStart, commentSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            this.text = entity?.commentContent
            // 评论内容
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    commentClickListener?.onReply(
                        entity?.commentId,
                        ReplyUserEntity().apply {
                            uid = entity?.uid
                            nickname = entity?.nickname
                        })
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@CommentTextView.currentTextColor
                    ds.isUnderlineText = false
                }
            }
            val commentSpanStart = 0
            // The end is the content length, or 0 when null, matching the orEmpty text appended
            // below, so the span never runs past the builder.
            val commentSpanEnd = entity?.commentContent?.length ?: 0
            ssb.append(entity?.commentContent.orEmpty())
                .setSpan(span, commentSpanStart, commentSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        this.setText(ssb)
        // TextView dispatches touches to ClickableSpans only when a movement method that handles
        // links is set.
        this.movementMethod = SpanLinkMovementMethod.getInstance()
        // Zero is a fully transparent highlight, so tapping a span leaves no colored background
        // behind.
        this.highlightColor = 0
    }

    /**
     * Builds the same layout as the entity overload with two differences: the "回复" prefix is
     * itself a reply span addressed to the notification's author, and tapping the content replies
     * to replyUserInfo rather than to the notification's uid and nickname.
     */
    fun setComment(notification: NotificationEntity?) {
        val commentContent: String? = notification?.commentContent
        val commentId: String? = notification?.commentId
        val ssb = SpannableStringBuilder()

        val replyUserInfo: ReplyUserEntity? = notification?.replyUserInfo
        val replyUserNickname: CharSequence? = replyUserInfo?.nickname
        val replyUserUid: String? = replyUserInfo?.uid
        // Logs the reply target's nickname and uid through Tracker's error channel on every call,
        // before the branch is chosen.
        Tracker.instance.logError(
            "CommentTextView",
            "replyUserNickname = " + replyUserNickname + "  replyUserUid = " + replyUserUid
        )
        if (replyUserInfo != null && !replyUserNickname.isNullOrEmpty() && !replyUserUid.isNullOrEmpty()) {
            val comment = String.format("：%s", commentContent)
            // 回复
            val span1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    commentClickListener?.onReply(
                        commentId,
                        ReplyUserEntity().apply {
                            uid = notification?.uid
                            nickname = notification?.nickname
                        }
                    )

                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@CommentTextView.currentTextColor
                    ds.isUnderlineText = false
                }
            }
            // "回复" is two characters, so this span covers 0..2 and the nickname span starts at 2.
            val replyUidSpanEnd = "回复".length
            ssb.append("回复").setSpan(span1, 0, replyUidSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 昵称
            val span2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    userInfoClickListener?.onText(replyUserUid)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#7301FF")
                    ds.isUnderlineText = false
                }
            }
            val replyUidSpanStartNickname = "回复".length
            val replyUidSpanEndNickname = "回复${replyUserNickname}".length
            ssb.append(replyUserNickname)
                .setSpan(span2, replyUidSpanStartNickname, replyUidSpanEndNickname, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 评论内容
            val span3 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Passes the reply-target entity read from the notification, unlike the prefix
                    // and plain spans, which build a new ReplyUserEntity.
                    commentClickListener?.onReply(commentId, replyUserInfo)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@CommentTextView.currentTextColor
                    ds.isUnderlineText = false
                }
            }
            val commentSpanStartContent = "回复${replyUserNickname}".length
            val commentSpanEndContent = "回复${replyUserNickname}${comment}".length
            ssb.append(comment)
                .setSpan(span3, commentSpanStartContent, commentSpanEndContent, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            this.text = commentContent
            // 评论内容
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    commentClickListener?.onReply(
                        commentId,
                        ReplyUserEntity().apply {
                            uid = notification?.uid
                            nickname = notification?.nickname
                        }
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@CommentTextView.currentTextColor
                    ds.isUnderlineText = false
                }
            }
            val commentSpanStart = 0
            val commentSpanEnd = commentContent?.length ?: 0
            // Null content appends an empty string, which matches the end of 0 computed above.
            ssb.append(commentContent ?: "")
                .setSpan(span, commentSpanStart, commentSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        this.setText(ssb)
        this.movementMethod = SpanLinkMovementMethod.getInstance()
        this.highlightColor = 0
    }
}
