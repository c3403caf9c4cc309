/*
 * An image view for discover photos that loads a URL through Glide, either directly or as a small
 * bitmap blurred by Blurry. loadPhoto first clears any blur request it started earlier and shows
 * the placeholder drawable as both background and image, then starts the new load. This way a view
 * reused for another item does not receive the previous item's blurred bitmap. setBlurryPhoto
 * applies a stronger blur to a larger bitmap but does not keep its target, so loadPhoto cannot
 * clear it.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import jp.wasabeef.blurry.Blurry
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dormevan.common.Tracker
import com.dormevan.ui.R

class DiscoverPhotoPreviewView(context: Context,attributeSet: AttributeSet?): AppCompatImageView(context,attributeSet) {

    /**
     * The target of the blur request started by loadPhoto, kept so the next loadPhoto call can
     * clear it. It is null after a non-blurry load.
     */
    private var blurryTarget: CustomTarget<Bitmap>? = null

    init {

        // Centre-crop so the image fills the view without empty bands.
        scaleType = ScaleType.CENTER_CROP
    }

    /**
     * @param url 图片地址
     */
    fun loadPhoto(url: String?,isBlurry:Boolean){
        // Every call is logged through Tracker.logError, not only failures.
        Tracker.instance.logError("DiscoverPhotoPreviewView","url = $url  isBlurry = $isBlurry")
        // Measured sizes are 0 before the first layout pass, so a 100x100 fallback is used as the
        // Glide override size in the non-blurry branch.
        val width = if (this.measuredWidth == 0) 100 else this.measuredWidth
        val height = if (this.measuredHeight == 0) 100 else this.measuredHeight
        blurryTarget?.let { Glide.with(this).clear(it) }
        blurryTarget = null
        this.setBackgroundResource(R.drawable.placeholder_discover_img)
        setImageResource(R.drawable.placeholder_discover_img)
        if (isBlurry){
            // Decodes at 200x200, centre-cropped, and then Blurry, with radius 5 and sampling 3,
            // blurs that small bitmap and sets the result on this view.
            blurryTarget = Glide.with(DiscoverPhotoPreviewView@this)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.placeholder_discover_img) // 正在加载中的图片
                .transition(BitmapTransitionOptions.withCrossFade())
                .override(200, 200)
                .centerCrop()
                .into(object : CustomTarget<Bitmap>() {
                    // The blurred result is set on this view by into(), off the main thread.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // 根据Bitmap对象创建具有模糊效果的BitmapDrawable对象
                        Blurry.with(context)
                            .radius(5)
                            .async()
                            .sampling(3)
                            .from(resource)
                            .into(this@DiscoverPhotoPreviewView)
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }else{
            // A plain load at the measured or fallback size, with no blur and no stored target.
            Glide.with(DiscoverPhotoPreviewView@this)
                .load(url)
                .placeholder(R.drawable.placeholder_discover_img) // 正在加载中的图片
                .override(width,height)
                .transition(DrawableTransitionOptions.withCrossFade())
                .dontAnimate()
                .into(this@DiscoverPhotoPreviewView)
        }
    }


    fun setBlurryPhoto(url: String?){
        Glide.with(DiscoverPhotoPreviewView@this)
            .asBitmap()
            .load(url)
            .transition(BitmapTransitionOptions.withCrossFade())
            .placeholder(R.drawable.placeholder_discover_img) // 正在加载中的图片
            .override(500, 500)
            .centerCrop()
            .into(object : CustomTarget<Bitmap>() {
                // The same pipeline as the blurred branch of loadPhoto, but from a 500x500 decode
                // with radius 10 and sampling 5, which gives a stronger blur.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // 根据Bitmap对象创建具有模糊效果的BitmapDrawable对象
                    Blurry.with(context)
                        .radius(10)
                        .async()
                        .sampling(5)
                        .from(resource)
                        .into(this@DiscoverPhotoPreviewView)
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
