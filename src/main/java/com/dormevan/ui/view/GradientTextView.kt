/*
 * Text view that draws its label centred, using a horizontal two-colour gradient whose start and
 * end colours come from layout attributes, each defaulting to gray. The colours are read once at
 * construction into a per-instance array. Every draw then uses that array to build a fresh
 * gradient across the measured width.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.ui.R

class GradientTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    /**
     * Changed by readAttributes; each view keeps its own.
     */
    private val gradientColors = intArrayOf(Color.parseColor("#9B9B9B"), Color.parseColor("#9B9B9B"))

    /**
     * Must stay after gradientColors, because property initialisers and init blocks run in
     * declaration order; otherwise readAttributes would write into an array that does not exist
     * yet.
     */
    init {
        readAttributes(context, attrs)
    }

    private val textBounds = Rect()
    /**
     * Skips super.onDraw, so only one centred line of text is drawn, and the view's paint keeps
     * the last shader set here.
     */
    override fun onDraw(canvas: Canvas) {
        val paint = paint ?: return
        val contentStr = this.text.toString()
        paint.getTextBounds(contentStr, 0, contentStr.length, textBounds)
        val shader = LinearGradient(
            0F,
            0F,
            measuredWidth.toFloat(),
            0F,
            gradientColors,
            null,
            Shader.TileMode.REPEAT
        )
        paint.shader = shader
        canvas.drawText(
            contentStr,
            measuredWidth / 2 - textBounds.width() / 2f,
            measuredHeight / 2 + textBounds.height() / 2f,
            paint
        )
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.also {
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
            typedArray?.run {
                // Index 0 is the gradient's colour at the left edge (x 0) and index 1 its colour
                // at the measured width.
                getColor(
                    R.styleable.GradientTextView_gradient_text_view_start_color,
                    Color.parseColor("#9B9B9B")
                ).also {
                    gradientColors[0] = it
                }

                getColor(
                    R.styleable.GradientTextView_gradient_text_view_end_color,
                    Color.parseColor("#9B9B9B")
                ).also {
                    gradientColors[1] = it
                }
                recycle()
            }
        }
    }
}
