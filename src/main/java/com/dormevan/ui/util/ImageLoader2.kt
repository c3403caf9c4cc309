/*
 * Wraps Glide requests for covers, avatars, banners and optionally sized covers, each with its own
 * placeholder and error drawables. Cover, avatar and sized-cover loads skip Glide on a null or
 * empty URL and set a placeholder directly, while banner loads always go through Glide.
 */
package com.dormevan.ui.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dormevan.ui.R

/**
 * 图片加载工具类，封装 Glide 的常用加载逻辑
 */
object ImageLoader2 {
    /**
     * 加载封面，使用通用封面占位和错误图
     */
    fun loadCover(imageView: ImageView, url: String?) {
        // An empty URL sets the placeholder as the view's background rather than its image,
        // leaving any image drawable the view already holds in place.
        if (url.isNullOrEmpty()) {
            imageView.setBackgroundResource(R.drawable.shape_cover_placeholder)
            return
        }
        Glide.with(imageView)
            .load(url)
            .error(R.drawable.layer_list_cover_error)
            .centerCrop()
            .into(imageView)
    }

    /**
     * 加载头像，支持自定义尺寸，使用通用头像占位和错误图
     */
    fun loadAvatar(imageView: ImageView, url: String?, width: Int, height: Int) {
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(R.mipmap.bg_avatar_placeholder)
            return
        }
        var glide = Glide.with(imageView).load(url)
            .placeholder(R.mipmap.bg_avatar_placeholder)
            .error(R.mipmap.bg_avatar_placeholder)
        // Override applies only when both sizes are positive; for example, 0 or -1 for either one
        // keeps Glide's default sizing from the target view.
        if (width > 0 && height > 0) {
            glide = glide.override(width, height)
        }
        glide.into(imageView)
    }

    /**
     * 加载轮播图，不设尺寸，使用渐变过渡
     */
    fun loadBanner(imageView: ImageView, url: String?) {
        // No empty-URL check here, so a null or empty URL is passed to Glide itself; placeholder
        // and error use the same drawable, so either outcome shows the banner placeholder.
        Glide.with(imageView)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.shape_banner_placeholder)
            .error(R.drawable.shape_banner_placeholder)
            .into(imageView)
    }


    /**
     * 加载图片并可设置尺寸
     */
    fun loadSizedCover(
        imageView: ImageView,
        url: String?,
        width: Int = 0,
        height: Int = 0
    ) {
        if (url.isNullOrEmpty()) {
            imageView.setBackgroundResource(R.drawable.shape_cover_placeholder)
            return
        }
        var requestBuilder = Glide.with(imageView).load(url)
            .placeholder(R.drawable.shape_cover_placeholder)
            .error(R.drawable.layer_list_cover_error)
            .centerCrop()
        // With the default width and height of 0 the override is skipped, so this behaves like
        // loadCover but also shows a placeholder while loading.
        if (width > 0 && height > 0) {
            requestBuilder = requestBuilder.override(width, height)
        }
        requestBuilder.into(imageView)
    }


}
