/*
 * A RelativeLayout that fixes its shape from a stored height-to-width ratio: in landscape it
 * derives its height from the given width, and otherwise its width from the given height. With the
 * defaults it is square, sized from its width.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import kotlin.math.roundToInt

/**
 * 动态调整长宽比的RelativeLayout
 */
open class ResizableRelativeLayout : RelativeLayout {

    private var aspectRatio = 1f

    private var landscape = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 1080 by 1920 is portrait with a ratio of about 1.778, so an 800 px height gives a width of
     * 450.
     */
    fun setAspectRatio(width: Int, height: Int) {
        landscape = width >= height
        aspectRatio = height.toFloat() / width.toFloat()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthSpec = widthMeasureSpec
        var newHeightSpec = heightMeasureSpec
        if (landscape) {
            val landscapeHeight: Int =
                    (View.MeasureSpec.getSize(widthMeasureSpec) * aspectRatio).toInt()
            newHeightSpec = View.MeasureSpec.makeMeasureSpec(landscapeHeight, View.MeasureSpec.EXACTLY)
        } else {
            // This width is rounded to the nearest pixel, while the landscape height above is
            // truncated.
            val portraitWidth: Int =
                    (View.MeasureSpec.getSize(heightMeasureSpec) / aspectRatio).roundToInt()
            newWidthSpec = View.MeasureSpec.makeMeasureSpec(portraitWidth, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(newWidthSpec, newHeightSpec)
        invalidate()
    }
}
