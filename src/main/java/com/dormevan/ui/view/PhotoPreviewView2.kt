/*
 * A preview panel that shows one photo in iv_img, either full-size or as a blurred 500x500 copy,
 * with a loading indicator and an unlock button over it. Callers go through loadImage. It sets the
 * unlock button from the flag, then starts the blurred load when the flag is true and the original
 * load otherwise. Both loaders show the loading view first and hide it from their Glide callbacks.
 * On failure they put a click listener on this layout, so a tap starts the same load again. Child
 * views are looked up once through getCachedView and then reused from its map.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import jp.wasabeef.blurry.Blurry
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dormevan.common.Tracker
import com.dormevan.ui.R

class PhotoPreviewView2(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        private val TAG = PhotoPreviewView2::class.java.simpleName
    }

    private var unlocked = false
    /**
     * Maps a view id to the child found for it, so an id is looked up with findViewById only until
     * it has been found once.
     */
    private var viewCache = mutableMapOf<Int, View>()

    init {
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and getCachedView's findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_photo_preview2, this, true)
    }

    private fun updateUnlockButton(unlocked: Boolean) {
        this.unlocked = unlocked
        if (unlocked) {
            (getCachedView(R.id.ib_unlock) as AppCompatImageButton?)?.visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.ib_unlock) as AppCompatImageButton?)?.visibility = View.GONE
        }
    }

    /**
     * Checks the cache first. A view is stored only when findViewById finds it, so an id missing
     * from the layout returns null and is searched again on every call.
     */
    fun getCachedView(index: Int): View? {
        var view = viewCache.get(index)
        if (view == null) {
            findViewById<View?>(index)?.also {
                view = it
                viewCache.put(index, it)
            }
        }
        return view
    }

    private fun loadOriginalImage(url: String?) {
        getCachedView(R.id.loading)?.also {
            (it as LoadingView).smoothToShow()
        }
        // Loads url as a drawable scaled to fit inside iv_img, decoded as ARGB_8888, with the
        // transformed result kept in the disk cache. The placeholder shows while loading and the
        // error drawable on failure. iv_img is cast without a null check, so the layout must
        // contain it.
        Glide.with(this)
            .asDrawable()
            .dontAnimate()
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.placeholder_img_preview)
            .error(R.drawable.layer_list_cover_error2)
            .fitCenter()
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    getCachedView(R.id.loading)?.also {
                        (it as LoadingView).smoothToHide()
                    }
                    // Returning false lets Glide still set the resource on iv_img, and the same
                    // holds for the error drawable in onLoadFailed.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    getCachedView(R.id.loading)?.also {
                        (it as LoadingView).smoothToHide()
                    }
                    // tap the view to retry the load
                    setOnClickListener {
                        loadOriginalImage(url)
                    }
                    return false
                }

            })
            .into(getCachedView(R.id.iv_img) as AppCompatImageView)
    }

    /**
     * Loads a 500x500 bitmap and passes it through Blurry before it is shown in iv_img. The loading
     * view is hidden once that chain has been started.
     */
    private fun loadBlurredImage(url: String?) {
        getCachedView(R.id.loading)?.also {
            (it as LoadingView).smoothToShow()
        }
        Glide.with(this)
            .asBitmap()
            .dontAnimate()
            .load(url)
            .transition(BitmapTransitionOptions.withCrossFade())
            .error(R.drawable.layer_list_cover_error2)
            .placeholder(R.drawable.placeholder_img_preview)
            .override(500, 500)
            .into(object : CustomTarget<Bitmap>() {

                // Runs when Glide clears this target. The loading view is hidden, and a tap on
                // this layout then loads the unblurred original rather than repeating the blur,
                // unlike the retry in onLoadFailed.
                override fun onLoadCleared(placeholder: Drawable?) {
                    getCachedView(R.id.loading)?.also {
                        (it as LoadingView).smoothToHide()
                    }
                    setOnClickListener {
                        loadOriginalImage(url)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    getCachedView(R.id.loading)?.also {
                        (it as LoadingView).smoothToHide()
                    }
                    // tap the view to retry the load
                    setOnClickListener {
                        loadBlurredImage(url)
                    }
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Blurs asynchronously. Sampling 5 shrinks the 500x500 bitmap to about 100x100
                    // before the radius-10 blur, and Blurry puts the result into iv_img when it is
                    // done.
                    Blurry.with(context)
                        .radius(10)
                        .async()
                        .sampling(5)
                        .from(resource)
                        .into(getCachedView(R.id.iv_img) as AppCompatImageView)

                    getCachedView(R.id.loading)?.also {
                        (it as LoadingView).smoothToHide()
                    }
                }

            })
    }

    //***********Listener************************************

    fun setOnSingleClickListener(listener: () -> Unit) {
        (getCachedView(R.id.iv_img) as AppCompatImageView?)?.setOnClickListener {
            listener()
        }
    }

    fun setUnlockClickListener(listener: () -> Unit) {

        (getCachedView(R.id.ib_unlock) as AppCompatImageButton?)?.setOnClickListener {
            listener()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Tracker.instance.logError("PhotoPreviewView222", "onDetachedFromWindow")
    }

    /**
     * Example: loadImage(u, t, true) shows the unlock button and a blurred u. With false the
     * button is GONE and u loads in full. The same flag drives both choices.
     */
    fun loadImage(url: String?, thumbUrl: String?, unlocked: Boolean) {
        updateUnlockButton(unlocked)

        // Resets iv_img to the placeholder first, so the previous photo is not seen while the new
        // request starts.
        getCachedView(R.id.iv_img)?.also {
            (it as AppCompatImageView?)?.setImageResource(R.drawable.placeholder_img_preview)
        }
        if (unlocked) {
            loadBlurredImage(url)
        } else {
            loadOriginalImage(url)
        }
    }
}
