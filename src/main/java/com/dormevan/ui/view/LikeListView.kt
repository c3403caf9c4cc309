/*
 * Builds a horizontal row whose first two children, the like icon and the count, are made once in
 * init, and whose later children are avatars that setList rebuilds on each call. The click
 * listener is kept in a field and read only when an avatar is tapped. Registered as a lifecycle
 * observer, the row drops its avatars and the listener when the owner is destroyed.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.network.entity.KissUserEntity
import com.dormevan.ui.R
import com.dormevan.ui.callback.TextCallback

/**
 * The row under a post that shows who liked it: a like icon, the count and one avatar a user;
 * tapping an avatar hands that user's uid to the listener.
 */
class LikeListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), LifecycleObserver {

    private var listener: TextCallback? = null

    private val countView = AppCompatTextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12dp turned into pixels: at density 2.0 this gives 24 px at the sides and 12 px at top
        // and bottom.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(AppCompatImageView(context).apply { setImageResource(R.mipmap.icon_like_check) })
        addView(countView.apply { setPadding(padding / 2, 0, padding / 2, 0) })
    }

    fun setIUserInfoClickListener(listener: TextCallback?) {
        this.listener = listener
    }

    fun setList(users: ArrayList<KissUserEntity>) {
        // Children 0 and 1 are the icon and the count, so removing from index 2 drops only the old
        // avatars; on the first call the count is 0 and nothing is removed.
        removeViews(2, childCount - 2)
        countView.text = users.size.toString()
        // Each avatar is a 28dp square with a quarter of that, 7dp, of space after it.
        val size = (28 * resources.displayMetrics.density).toInt()
        users.forEach { user ->
            addView(AvatarView(context, null).apply {
                layoutParams = LayoutParams(size, size).apply { marginEnd = size / 4 }
                loadAvatar(user.avatar)
                // The listener field is read at tap time, so a later setIUserInfoClickListener
                // also applies to avatars already shown.
                setOnClickListener { listener?.onText(user.uid) }
            })
        }
    }

    // The avatars are let go with the screen.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        removeViews(2, childCount - 2)
        listener = null
    }
}
