/*
 * Shows a like icon and count for one comment and hands the actual like request to a listener. A
 * click hides the icon and count, shows a LoadingView, disables the view and calls onLikeRequested
 * with the opposite of the current liked state. The caller performs the request and then calls
 * setLikeStatus with the outcome, which updates the icon, colour and count and re-enables the
 * view. If the caller never calls back, the view stays disabled with the spinner showing.
 * setLikeInfo sets the initial state and also clears any pending loading state.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dormevan.common.util.TextHelper
import com.dormevan.ui.R

class CommentLikeView : ConstraintLayout {
    /**
     * Passed back to the listener unchanged so the caller knows which comment was tapped.
     */
    private var commentId: String? = null
    private var liked = false
    private var likeCount = 0
    private  var listener: OnLikeClickListener? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_like, this, true)
        // The click is handled by the companion function, which receives this view explicitly.
        setOnClickListener { v: View? -> onLikeClicked(this, v) }
    }

    /**
     * 设置初始点赞状态
     *
     * @param commentId
     * @param hasLike
     * @param likeCount
     */
    fun setLikeInfo(commentId: String?, hasLike: Boolean, likeCount: Int) {
        this.commentId = commentId
        liked = hasLike
        this.likeCount = likeCount
        if (hasLike) {
            findViewById<AppCompatImageView>(R.id.iv_like)?.setImageResource(R.mipmap.icon_like_check)
            findViewById<AppCompatTextView>(R.id.tv_like_count)?.setTextColor(Color.parseColor("#7301FF"))
        } else {
            findViewById<AppCompatImageView>(R.id.iv_like)?.setImageResource(R.mipmap.icon_like_normal)
            findViewById<AppCompatTextView>(R.id.tv_like_count)?.setTextColor(Color.parseColor("#585858"))
        }
        // A zero count is hidden but still written as "0", so setLikeStatus later parses it as 0.
        if (likeCount > 0) {
            findViewById<AppCompatTextView>(R.id.tv_like_count)?.setText("" + likeCount)
            findViewById<AppCompatTextView>(R.id.tv_like_count)?.isVisible = true
        } else {
            findViewById<AppCompatTextView>(R.id.tv_like_count)?.setText("0")
            findViewById<AppCompatTextView>(R.id.tv_like_count)?.isVisible = false
        }
        // Resetting enabled and visibility here lets a rebind clear a request that was still
        // showing the spinner.
        this@CommentLikeView.isEnabled = true
        findViewById<AppCompatImageView>(R.id.iv_like)?.isVisible = true
        findViewById<LoadingView>(R.id.loading_view)?.visibility = View.INVISIBLE
    }

    /**
     * 设置点赞的点击监听器
     *
     * @param listener
     */
    fun setICommentLikeListener(listener: OnLikeClickListener) {
        this.listener = listener
    }

    /**
     * 设置点赞结果
     *
     * @param hasLike
     */
    fun setLikeStatus(hasLike: Boolean) {
        // The starting count is parsed from the text, not from likeCount. For example, "3" becomes
        // 4 on a like, and "0" becomes -1 on an unlike, which the clamp below raises to 0.
        var count = TextHelper.instance.parseInt(findViewById<AppCompatTextView>(R.id.tv_like_count)?.text?.toString(), 0)
        val ivLike: AppCompatImageView? = findViewById(R.id.iv_like)
        if (hasLike) {
            count++

            ivLike?.setImageResource(R.mipmap.icon_like_check)
            findViewById<TextView>(R.id.tv_like_count)?.setTextColor(Color.parseColor("#7301FF"))
        } else {
            count--
            ivLike?.setImageResource(R.mipmap.icon_like_normal)
            findViewById<TextView>(R.id.tv_like_count)?.setTextColor(Color.parseColor("#585858"))
        }
        if (count < 0) count = 0
        liked = hasLike
        likeCount = count
        isEnabled = true
        findViewById<AppCompatImageView>(R.id.iv_like)?.isVisible = true
        // Made visible first, then hidden again below when the count is zero.
        findViewById<AppCompatTextView>(R.id.tv_like_count)?.isVisible = true
        findViewById<LoadingView>(R.id.loading_view)?.visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tv_like_count)?.setText("" + count)
        val tvLikeCount: AppCompatTextView? = findViewById(R.id.tv_like_count)
        if (count > 0) {
            tvLikeCount?.isVisible = true
        } else {
            tvLikeCount?.isVisible = false
        }
    }

    interface OnLikeClickListener {
        /**
         * 点赞点击事件
         *
         * @param view
         * @param commentId
         * @param wantLike
         */
        fun onLikeRequested(view: CommentLikeView, commentId: String?, wantLike: Boolean)
    }

    companion object {
        /**
         * Only the UI is changed here; liked keeps its old value until setLikeStatus reports the
         * result.
         */
        private fun onLikeClicked(view: CommentLikeView, v: View?) {
            view.findViewById<AppCompatImageView>(R.id.iv_like)?.visibility = View.INVISIBLE
            view.findViewById<AppCompatTextView>(R.id.tv_like_count)?.visibility = View.INVISIBLE
            view.findViewById<LoadingView>(R.id.loading_view)?.visibility = View.VISIBLE
            // Disabling blocks repeated taps while a request is pending.
            view.isEnabled = false
            if (view.listener != null) {
                view.listener!!.onLikeRequested(view, view.commentId, !view.liked)
            }
        }
    }
}
