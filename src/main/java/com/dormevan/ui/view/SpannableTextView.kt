/*
 * Builds one colored, clickable text from segments added in order. addSpan records each segment's
 * text, color and optional action under the next index. buildText then joins the segments and
 * attaches a ClickSpan to each one. Every addSpan call must come before buildText, which reads
 * only what the maps hold at that moment.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class SpannableTextView : AppCompatTextView {

    private var spanCount = 0

    private val texts: HashMap<Int, String> = hashMapOf()
    private val colors: HashMap<Int, Int?> = hashMapOf()
    private val clickListeners: HashMap<Int, (() -> Unit)?> = hashMapOf()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun addSpan(text: String, color: Int, clickListener: (() -> Unit)? = null) {
        texts[spanCount] = text
        colors[spanCount] = color
        clickListeners[spanCount] = clickListener

        spanCount++
    }

    fun clearSpans() {
        texts.clear()
        colors.clear()
        clickListeners.clear()
    }

    fun buildText() {
        var current = 0
        val spannable = SpannableStringBuilder()
        // current is where each segment starts: "ab" then "cde" get spans 0..2 and 2..5. A missing
        // entry appends nothing and gets an empty span.
        for (i in 0 until spanCount) {
            val text = texts[i] ?: ""
            val length = text.length

            val color = colors[i]
            val listener = clickListeners[i]

            spannable
                    .append(text)
                    .setSpan(ClickSpan(listener, color), current, current + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            current += length
        }

        text = spannable
        // ClickableSpan.onClick fires only with LinkMovementMethod set. The transparent highlight
        // hides the pressed background.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }

    class ClickSpan : ClickableSpan {
        private val listener: (() -> Unit)?
        private val color: Int?

        constructor(listener: (() -> Unit)?, color: Int?) {
            this.listener = listener
            this.color = color
        }

        override fun onClick(v: View) {
            listener?.invoke()
        }

        /**
         * super applies the link color and underline. A non-null color replaces the link color,
         * and the underline is always removed.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (color != null)
                ds.color = color
            ds.isUnderlineText = false
        }
    }
}
