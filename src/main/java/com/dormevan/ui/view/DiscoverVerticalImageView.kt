/*
 * An image view whose width follows its height. Once an aspect ratio is set, onMeasure forces an
 * exact width equal to the height times width/height; before that, it measures normally.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class DiscoverVerticalImageView(context: Context, attrs: AttributeSet?):AppCompatImageView(context,attrs) {

    private var aspectRatio : Float? = null

    fun setAspectRatio(width:Int,height:Int){
        // A height of 0 gives ratio 1 instead of dividing by zero. For example, 3 and 4 give 0.75,
        // so a 400 px height spec measures 300 px wide.
        aspectRatio = try {
            if (height == 0) 1f else width.toFloat() / height
        }catch (e:Exception){
            1f
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthM = widthMeasureSpec
        if (aspectRatio != null) {
            val width = (MeasureSpec.getSize(heightMeasureSpec).toFloat() * aspectRatio!!).toInt()
            newWidthM = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        }
        super.onMeasure(newWidthM, heightMeasureSpec)
        invalidate()
    }
}
