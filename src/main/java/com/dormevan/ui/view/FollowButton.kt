/*
 * Inflates a follow toggle whose click either sends visitors to login or swaps the icon for a
 * spinner, disables itself and asks the listener to follow or unfollow the bound target. The host
 * first calls bindFollowState to set the target and state, then answers each click with
 * setFollowStatus. Both of those calls restore the icon, hide the spinner and re-enable the view,
 * and either one given a followed state hides the whole button. Child views are looked up through
 * a per-instance id cache so repeated state changes skip findViewById.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.ToLoginEvent
import com.dormevan.network.auth.LoginCache
import com.dormevan.ui.R
import org.greenrobot.eventbus.EventBus

class FollowButton(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var isFollowed = false

    private var userId: String? = null

    private var followListener: OnFollowButtonClickListener? = null

    init {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_bitton_follow, this, true)
        setOnClickListener {
            // Visitors only trigger a ToLoginEvent: the button stays enabled, the icon stays
            // visible and the listener is not called.
            if (LoginCache.getInstance(context.applicationContext).isVisitor) {
                EventBus.getDefault().post(ToLoginEvent())
                return@setOnClickListener
            }
            findCachedView<View>(R.id.iv_img)?.visibility = View.INVISIBLE
            findCachedView<LoadingView>(R.id.loading_view)?.visibility = View.VISIBLE
            // isFollowed is not flipped here; the requested state !isFollowed goes to the
            // listener, and the local state changes only when setFollowStatus or bindFollowState
            // is called. With no listener set, the button stays disabled and shows the spinner
            // until one of those is called.
            followListener?.onFollowClick(this, userId, !isFollowed)
            this@FollowButton.isEnabled = false
        }
    }

    /**
     * 绑定按钮的关注和未关注状态
     * @param targetId 被关注人/组织ID
     * @param followed 是否被我关注=true
     */
    fun bindFollowState(targetId: String?, followed: Boolean) {
        userId = targetId
        isFollowed = followed
        if (followed) {
            // Binding an unfollowed target later makes the button visible again.
            visibility = View.GONE
            findCachedView<AppCompatImageView>(R.id.iv_img)?.setImageResource(R.mipmap.icon_follow_checked)
        } else {
            visibility = View.VISIBLE
            findCachedView<AppCompatImageView>(R.id.iv_img)?.setImageResource(R.mipmap.icon_follow_normal)
        }
        findCachedView<AppCompatImageView>(R.id.iv_img)?.visibility = View.VISIBLE
        findCachedView<LoadingView>(R.id.loading_view)?.visibility = View.GONE
        this@FollowButton.isEnabled = true
    }

    /**
     * 请求关注结果
     */
    fun setFollowStatus(status: Boolean) {
        isFollowed = status
        if (status) {
            // Only a follow result shows the toast and hides the button; an unfollow result leaves
            // the button's own visibility as it was.
            ToastUtils.show(context?.applicationContext, "已关注")
            this@FollowButton.visibility = View.GONE
            findCachedView<AppCompatImageView>(R.id.iv_img)?.setImageResource(R.mipmap.icon_follow_checked)
        } else {
            findCachedView<AppCompatImageView>(R.id.iv_img)?.setImageResource(R.mipmap.icon_follow_normal)
        }
        findCachedView<AppCompatImageView>(R.id.iv_img)?.visibility = View.VISIBLE
        findCachedView<LoadingView>(R.id.loading_view)?.visibility = View.INVISIBLE
        this@FollowButton.isEnabled = true
    }

    fun setOnFollowButtonClickListener(listener: OnFollowButtonClickListener) {
        this.followListener = listener
    }

    interface OnFollowButtonClickListener {
        /**
         * 已关注/未关注点击事件
         *
         * @param isFollowed 点击后期望的关注状态
         */
        fun onFollowClick(followButton: FollowButton, userId: String?, isFollowed: Boolean)
    }


    // 子视图查找缓存
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Caches only hits, so a missing id is looked up again on every call. viewCache is initialised
     * after the init block, which works because init only reads it inside the click listener,
     * after construction has finished.
     */
    private fun <T : View> View.findCachedView(id: Int): T? =
        viewCache[id] as? T ?: findViewById<T>(id)?.also { viewCache[id] = it }
}
