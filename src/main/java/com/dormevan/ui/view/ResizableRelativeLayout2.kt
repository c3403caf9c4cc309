/*
 * Keeps this RelativeLayout's height tied to its width through a height-to-width scale. The scale
 * comes from the rl_scale XML attribute when it is positive, from updateScale with a pair of
 * dimensions, or from setHScale. onMeasure swaps the parent's height spec for an EXACTLY spec of
 * width times scale, then runs normal RelativeLayout measuring. With no scale set, the height spec
 * passes through unchanged.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.dormevan.ui.R

/**
 * Description - 宽度固定，高度自适应
 */
open class ResizableRelativeLayout2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs){

    private var scale : Float? = null

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { ctx ->
            val typeArray = ctx.obtainStyledAttributes(attrs, R.styleable.ResizableRelativeLayout2)
            typeArray?.let {
                val tempScale = it.getFloat(R.styleable.ResizableRelativeLayout2_rl_scale, 0f)
                // A zero or absent attribute leaves scale null, so the layout measures like a
                // plain RelativeLayout.
                if(tempScale > 0){
                    scale = tempScale
                    invalidate()
                }
                it.recycle()
            }
        }
    }

    /**
     * 动态修改尺寸比例
     */
    fun updateScale(videoWidth : Int, videoHeight : Int){
        scale = try {
            // Height over width, for example updateScale(1920, 1080) gives 0.5625.
            videoHeight.toFloat() / videoWidth
        } catch (e : Exception){
            e.printStackTrace()
            1f
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var hMeasureSpec = heightMeasureSpec
        scale?.let {
            val wMeasureSize = MeasureSpec.getSize(widthMeasureSpec).toFloat()
            // A width spec size of 1000 with scale 0.5625 gives an EXACTLY height of 562, because
            // toInt truncates.
            hMeasureSpec = MeasureSpec.makeMeasureSpec((wMeasureSize * it).toInt(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, hMeasureSpec)
        invalidate()
    }

    /**
     * 设置比例
     */
    fun setHScale(hScale : Float){
        // Only stores the scale and does not call invalidate; the new height applies at the next
        // measure pass.
        scale = hScale
    }

}
