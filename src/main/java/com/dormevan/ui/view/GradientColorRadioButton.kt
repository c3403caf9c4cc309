/*
 * Radio button that draws only its label, centred, filled with a pink-to-purple horizontal
 * gradient when checked and flat gray when not. Both paints take the view's text size when
 * attached, and the gradient follows the view width through onSizeChanged.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class GradientColorRadioButton(context: Context, attrs: AttributeSet) :
    AppCompatRadioButton(context, attrs) {

    init {
        isClickable = true
        // The setFocusable overload that takes FOCUSABLE exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            focusable = FOCUSABLE
        }
    }

    private val textBounds = Rect()
    private val checkedPaint = Paint()
    private val uncheckedPaint = Paint()

    /**
     * The gradient spans measuredWidth taken at attach and is rebuilt whenever the size changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkedPaint.run {
            // Text size is copied only here, so a later setTextSize does not reach either paint.
            textSize = this@GradientColorRadioButton.textSize
            shader = LinearGradient(
                0F,
                0F,
                this@GradientColorRadioButton.measuredWidth.toFloat(),
                0F,
                checkedColors,
                null,
                Shader.TileMode.REPEAT
            )
        }
        uncheckedPaint.run {
            textSize = this@GradientColorRadioButton.textSize
            color = Color.parseColor("#585858")
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        checkedPaint.shader = LinearGradient(0F, 0F, w.toFloat(), 0F, checkedColors, null, Shader.TileMode.REPEAT)
    }

    /**
     * Skips super.onDraw, so neither the radio indicator nor the default text rendering is drawn.
     * The text is centred by its bounds: a width of 200, a height of 100 and text bounds of 80 by
     * 30 give x 60 and baseline y 65.
     */
    override fun onDraw(canvas: Canvas) {
        val contentStr = this.text.toString()
        val paint = if (isChecked) {
            checkedPaint
        } else {
            uncheckedPaint
        }
        paint.getTextBounds(contentStr, 0, contentStr.length, textBounds)
        canvas.drawText(
            contentStr,
            measuredWidth / 2 - textBounds.width() / 2f,
            measuredHeight / 2 + textBounds.height() / 2f,
            paint
        )
    }

    override fun setChecked(checked: Boolean) {
        // Redraws so that the paint chosen in onDraw follows the new checked state.
        invalidate()
        super.setChecked(checked)
    }

    companion object {
        private val checkedColors = intArrayOf(Color.parseColor("#FC43D7"), Color.parseColor("#7301FF"))
        private val uncheckedColors = intArrayOf(Color.parseColor("#585858"), Color.parseColor("#585858"))
    }
}
