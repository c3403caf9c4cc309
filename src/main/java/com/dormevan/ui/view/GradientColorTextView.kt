/*
 * Text view that draws its label centred in the view, filled with a pink-to-purple horizontal
 * gradient while enabled and a uniform gray while disabled.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GradientColorTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    private val textBounds = Rect()
    /**
     * Replaces TextView drawing entirely: with no super call, only a single centred line of text
     * is drawn, with no wrapping or compound drawables. A new gradient spanning the measured width
     * is built on every draw.
     */
    override fun onDraw(canvas: Canvas) {
        val contentStr: String
        val paint: TextPaint
        val shader: Shader
        if (this.isEnabled) {
            paint = this.paint ?: return
            contentStr = this.text.toString()
            paint.getTextBounds(contentStr, 0, contentStr.length, textBounds)
            shader = LinearGradient(
                0F,
                0F,
                measuredWidth.toFloat(),
                0F,
                gradientColors,
                null,
                Shader.TileMode.REPEAT
            )
        } else {
            paint = this.paint ?: return
            contentStr = this.text.toString()
            paint.getTextBounds(contentStr, 0, contentStr.length, textBounds)
            shader = LinearGradient(
                0F,
                0F,
                measuredWidth.toFloat(),
                0F,
                grayColors,
                null,
                Shader.TileMode.REPEAT
            )
        }
        // The shader is set on the view's own paint, so it stays there between draws; each draw
        // overwrites it with the gradient for the current enabled state.
        paint.shader = shader
        // x is width/2 minus half the text bounds width, and the baseline is height/2 plus half
        // the bounds height; a width of 200 and a bounds width of 80 give x 60.
        canvas.drawText(
            contentStr,
            measuredWidth / 2 - textBounds.width() / 2f,
            measuredHeight / 2 + textBounds.height() / 2f,
            paint
        )
    }

    companion object {
        private val gradientColors = intArrayOf(Color.parseColor("#FC43D7"), Color.parseColor("#7301FF"))
        private val grayColors = intArrayOf(Color.parseColor("#9B9B9B"), Color.parseColor("#9B9B9B"))
    }
}
