/*
 * Shows a circular avatar with an optional VIP badge that starts hidden. The avatar and the badge
 * both load through ImageLoader2.loadAvatar with this view's measured size, which is 0 by 0 if a
 * load is called before the first measure pass.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.ui.R
import com.dormevan.ui.util.ImageLoader2
import de.hdodenhof.circleimageview.CircleImageView

class AvatarView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_avatar, this, true)
        findViewById<AppCompatImageView>(R.id.iv_vip_icon)?.setVisibility(View.GONE)
    }

    fun showDefaultAvatar() {
        val avatarView = findViewById<CircleImageView>(R.id.circle_image_view)
        avatarView.let {
            // A null URL is passed, leaving the choice of fallback image to ImageLoader2.
            ImageLoader2.loadAvatar(it, null, measuredWidth, measuredHeight)
        }
        findViewById<AppCompatImageView>(R.id.iv_vip_icon)?.setVisibility(View.GONE)
    }

    fun loadAvatar(avatarUrl: String?){
        ImageLoader2.loadAvatar(findViewById<CircleImageView>(R.id.circle_image_view), avatarUrl, measuredWidth, measuredHeight)
    }
    
    fun updateVipIcon(iconUrl: String?) {
        // A null or empty URL hides the badge. Otherwise the badge is shown and loaded at the
        // avatar view's size, not its own.
        if (iconUrl.isNullOrEmpty()) {
            findViewById<AppCompatImageView>(R.id.iv_vip_icon)?.setVisibility(View.GONE)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_vip_icon)?.setVisibility(View.VISIBLE)
            ImageLoader2.loadAvatar(findViewById<AppCompatImageView>(R.id.iv_vip_icon), iconUrl, measuredWidth, measuredHeight)
        }
    }

}
