/*
 * An ImageView that, once a scale is set, measures its height as its width times that scale; with
 * no scale it measures normally.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dormevan.ui.R

open class ResizableImageView : AppCompatImageView {
    private var scale: Float? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { it ->
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.ResizableImageView)
            typedArray?.run {
                val scale = getFloat(
                        R.styleable.ResizableImageView_iv_scale,
                        0f
                )
                // Zero or negative values, and the 0 default used when the attribute is absent,
                // leave scale null.
                if (scale > 0f) {
                    this@ResizableImageView.scale = scale
                    invalidate()
                }
                recycle()
            }
        }
    }

    /**
     * Stores height over width: 1920 by 1080 gives 0.5625, so a view 400 px wide is measured 225
     * px high.
     */
    fun setAspectRatio(width: Int, height: Int) {
        this.scale = try {
            height.toFloat() / width.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            1f
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        scale?.let {
            val widthSize: Int = View.MeasureSpec.getSize(widthMeasureSpec)
            // toInt truncates, so a width of 333 px at 0.5625 gives 187 rather than 187.3.
            val heightSize = (widthSize.toFloat() * it.toFloat()).toInt()
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
        invalidate()
    }

    /**
     * Unlike setAspectRatio, it does not invalidate, so the new scale applies at the next measure
     * pass.
     */
    fun setHScale(aspectRatio: Float) {
        this.scale = aspectRatio
    }
}
