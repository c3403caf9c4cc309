/*
 * Shows one remote image inside a preview layout, either sharp and zoomable or blurred behind an
 * unlock button. showPreview is the entry point. It first applies the lock state, which decides
 * which child views are visible and which load path runs. It then picks a single-image or
 * preview/original-pair load depending on which URLs are non-empty. Each load shows the loading
 * indicator and hides it from Glide's success or failure callbacks. Child views are looked up once
 * and kept in viewCache. Callers attach click handlers through the wrapper methods at the end.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.example.lib.DragDismissLayout
import com.github.chrisbanes.photoview.PhotoView
import com.dormevan.common.Tracker
import com.dormevan.ui.R
import com.dormevan.ui.util.ImageFileLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import jp.wasabeef.blurry.Blurry

/**
 * 图片查看器    显示图片 / 双击缩放等 具体查看相关逻辑
 *
 * 支持看缩略预览图  和 原图
 */
class PhotoPreviewView : ConstraintLayout {

    /**
     * 是否是加锁的
     */
    private var locked: Boolean = false

    /**
     * Maps a view id to the child found for it. Only non-null lookups are stored, so an id missing
     * from the layout is searched again on every call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Inflates with attachToRoot true, so the layout's children are descendants of this view and
     * findViewById in getCachedView can reach them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_photo_preview, this, true)
    }

    /**
     * Sets locked and swaps visibility. When locked, photo_view has zooming disabled and is
     * hidden, while iv_blurry and ib_unlock are shown. When unlocked, the reverse holds. This must
     * run before any load, because both load methods branch on locked.
     */
    private fun updateLockState(isLock: Boolean) {
        locked = isLock

        getCachedView<PhotoView>(R.id.photo_view)?.setZoomable(!locked)
        if (locked) getCachedView<ImageView>(R.id.photo_view)?.visibility =
            View.GONE
        else getCachedView<ImageView>(R.id.photo_view)?.visibility = View.VISIBLE

        if (isLock) getCachedView<AppCompatImageView>(R.id.iv_blurry)?.visibility = View.VISIBLE
        else getCachedView<AppCompatImageView>(R.id.iv_blurry)?.visibility = View.GONE

        if (isLock) getCachedView<AppCompatImageButton>(R.id.ib_unlock)?.visibility = View.VISIBLE
        else getCachedView<AppCompatImageButton>(R.id.ib_unlock)?.visibility = View.GONE
    }

    /**
     * 显示单张图片
     */
    private fun loadSingleImage(url: String?) {
        // Shown here and hidden again by each of the callbacks below, whether the load succeeds,
        // fails or is cleared.
        getCachedView<LoadingView>(R.id.loading)?.smoothToShow()

        // The bitmap is capped at 500x500 because it is only ever displayed blurred, so full
        // resolution is not needed.
        if (locked) {//加锁的  预览图就一定是模糊效果
            Glide.with(this)
                .asBitmap()
                .load(url)
                .transition(BitmapTransitionOptions.withCrossFade())
                .error(com.dormevan.ui.R.drawable.layer_list_cover_error) //默认加载失败图
                .override(500, 500)
                .into(object : CustomTarget<Bitmap>() {
                    // Because the blur is async, the indicator is hidden right after the blur
                    // starts, before the blurred image actually appears. A sampling of 5 shrinks
                    // the bitmap before the radius-10 blur is applied.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Blurred off the main thread, then set on iv_blurry.
                        Blurry.with(context)
                            .radius(10)
                            .async()
                            .sampling(5)
                            .from(resource)
                            .into(getCachedView<AppCompatImageView>(R.id.iv_blurry))

                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()
                    }

                    // errorDrawable is the one set with error() above. The click listener is set
                    // on this whole layout, not on a child, so tapping anywhere repeats the load
                    // with the same url.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        getCachedView<AppCompatImageView>(R.id.iv_blurry)?.setImageDrawable(errorDrawable)
                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()

                        setOnClickListener { loadSingleImage(url) }
                    }

                    // Glide calls this when the request is cleared or the target is released. It
                    // hides the indicator and arms the same tap-to-retry.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()

                        setOnClickListener { loadSingleImage(url) }
                    }
                })
        } else {
            // The unlocked path decodes at full ARGB_8888 color and scales with fitCenter straight
            // into the zoomable photo_view.
            Glide.with(this)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(com.dormevan.ui.R.drawable.layer_list_cover_error2) //默认加载失败图
                .fitCenter()
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on to set the drawable on photo_view and run
                    // the cross-fade.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()
                        return false
                    }

                    // Returning false lets Glide display the error drawable. Unlike the locked
                    // path, no retry listener is set here.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()
                        return false
                    }
                })
                .into(getCachedView(R.id.photo_view)!!)
        }
    }

    /**
     * 显示缩略图和原图
     */
    private fun loadImagePair(previewImg: String?, originalImg: String?) {
        getCachedView<LoadingView>(R.id.loading)?.smoothToShow()

        // When locked, only previewImg is fetched and blurred. originalImg is used only to rebuild
        // the retry call.
        if (locked) {//加锁的  不会显示原图
            Glide.with(this)
                .asBitmap()
                .load(previewImg)
                .transition(BitmapTransitionOptions.withCrossFade())
                .error(com.dormevan.ui.R.drawable.layer_list_cover_error) //默认加载失败图
                .override(500, 500)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        Blurry.with(context)
                            .radius(10)
                            .async()
                            .sampling(5)
                            .from(resource)
                            .into(getCachedView<AppCompatImageView>(R.id.iv_blurry))

                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        getCachedView<AppCompatImageView>(R.id.iv_blurry)?.setImageDrawable(errorDrawable)
                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()

                        setOnClickListener { loadImagePair(previewImg, originalImg) }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        getCachedView<LoadingView>(R.id.loading)?.smoothToHide()

                        setOnClickListener { loadImagePair(previewImg, originalImg) }
                    }
                })
        } else {//非加锁  先判断原图是否有缓存 如果有直接显示原图

            // Captured by the lambdas below. They are written on the io thread in doOnNext and
            // read on the main thread in onNext, after observeOn has switched threads.
            var originalCacheFile: File? = null
            var previewCacheFile: File? = null

            // The single emitted item is ignored. It only carries the work from the io scheduler
            // back to the main thread.
            Observable.just("")//为了后续线程调度
                .subscribeOn(Schedulers.io()) //置于io线程执行
                .doOnNext {
                    // The cache lookups touch files, so they run on the io thread. A non-null
                    // result for the original counts as "the original is already cached".
                    previewCacheFile = ImageFileLoader.getCachedFile(
                        this@PhotoPreviewView,
                        previewImg
                    )
                    originalCacheFile = ImageFileLoader.getCachedFile(
                        this@PhotoPreviewView,
                        originalImg
                    )
                }
                .observeOn(AndroidSchedulers.mainThread()) //  回到主线程
                .subscribeBy(onError = {
                    it.printStackTrace()
                }, onComplete = {
                }, onNext = {
                    Tracker.logEvent(
                        TAG,
                        "originalCacheFile = $originalCacheFile  previewCacheFile = $previewCacheFile"
                    )

                    if (originalCacheFile != null) {
                        Tracker.logEvent(
                            TAG,
                            "原图有缓存 直接显示原图"
                        )
                        // A cached original is shown through the single-image path, which starts
                        // the indicator again and loads it sharp. The return skips the preview
                        // load below.
                        loadSingleImage(originalImg)
                        return@subscribeBy
                    }

                    Tracker.logEvent(TAG, "显示缩约图  +  显示【查看原图】")

                    Glide.with(this@PhotoPreviewView)
                        .load(previewImg)
                        .thumbnail(Glide.with(this@PhotoPreviewView).load(originalImg))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .error(com.dormevan.ui.R.drawable.layer_list_cover_error2) //默认加载失败图
                        .fitCenter()
                        .listener(object : RequestListener<Drawable> {
                            // Hides the indicator when the preview request delivers. Returning
                            // false leaves display and cross-fade to Glide.
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                getCachedView<LoadingView>(R.id.loading)?.smoothToHide()
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Hides the indicator on failure. Returning false lets Glide show
                                // layer_list_cover_error2.
                                getCachedView<LoadingView>(R.id.loading)?.smoothToHide()
                                return false
                            }
                        })
                        .into(getCachedView(R.id.photo_view)!!)
                })
        }
    }

    /**
     * Passes the four coordinates through to the drag layout. It does nothing if that child is not
     * found.
     */
    fun setDragBounds(startX: Int, startY: Int, endX: Int, endY: Int) {
        getCachedView<DragDismissLayout>(R.id.drag_dismiss_layout)?.setDragBounds(startX, startY, endX, endY)
    }

    /**
     * 显示一张图片 - 根据配置来显示
     *
     * @param previewImg 缩略图
     * @param originalImg 原图
     * @param isLock 是否加锁
     */
    fun showPreview(previewImg: String?, originalImg: String?, isLock: Boolean) {
        // Applied first so that locked is already set when the chosen loader checks it.
        updateLockState(isLock)

        Tracker.logEvent(
            TAG,
            "previewImg = $previewImg  originalImg = $originalImg  isLock = $isLock"
        )

        // If both URLs are null or empty, nothing loads and the views keep whatever they showed
        // before. Only the lock visibility changes. For example, a null preview with original
        // "a.jpg" takes the second branch and loads "a.jpg" alone.
        if (previewImg.isNullOrEmpty() && originalImg.isNullOrEmpty()) {
            // 无任何图
        } else if (previewImg.isNullOrEmpty() && !originalImg.isNullOrEmpty()) {
            loadSingleImage(originalImg)
        } else if (!previewImg.isNullOrEmpty() && originalImg.isNullOrEmpty()) {
            loadSingleImage(previewImg)
        } else {
            loadImagePair(previewImg, originalImg)
        }
    }

    /**
     * T is not reified, so the as? T cast is unchecked. A wrong type does not yield null here;
     * instead it fails with ClassCastException where the caller uses the result.
     */
    private fun <T : View> getCachedView(@IdRes id: Int): T? {
        if (viewCache[id] == null) {
            findViewById<T?>(id)?.also {
                viewCache[id] = it
            }
        }
        return viewCache[id] as? T
    }

    /**
     * Only photo_view reacts to long presses. Returning true consumes the event so no click
     * follows.
     */
    fun setOnLongClickListener(listener: () -> Unit) {
        getCachedView<PhotoView>(R.id.photo_view)?.setOnLongClickListener {
            listener()
            true
        }
    }

    /**
     * Registered on both image views, so a tap reaches the listener in locked mode (iv_blurry
     * visible) and in unlocked mode (photo_view visible).
     */
    fun setOnSingleClickListener(listener: () -> Unit) {
        getCachedView<AppCompatImageView>(R.id.iv_blurry)?.setOnClickListener {
            listener()
        }
        getCachedView<PhotoView>(R.id.photo_view)?.setOnClickListener {
            listener()
        }
    }

    /**
     * ib_unlock is visible only while locked, so this listener can fire only in that state.
     */
    fun setUnlockClickListener(listener: () -> Unit) {
        getCachedView<AppCompatImageButton>(R.id.ib_unlock)?.setOnClickListener {
            listener()
        }
    }

    companion object {

        /**
         * Tag passed with every Tracker.logEvent call in this class.
         */
        private val TAG: String = PhotoPreviewView::class.java.simpleName
    }
}
