/*
 * Handles taps on clickable spans in a TextView. A press on a span selects its text and records
 * the time; the span fires on release only if the release comes within 500 ms of that press.
 * Touches off any span clear the selection and, like other actions, fall through to the standard
 * link handling. getInstance hands out one shared instance.
 */
package com.dormevan.ui

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class SpanLinkMovementMethod : LinkMovementMethod() {

    /**
     * Time of the last press on a span; with the shared instance, one value serves every TextView
     * using it.
     */
    private var lastClickTime: Long = 0

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Maps view coordinates to layout coordinates; e.g. y=40 with 10 top padding and 100
            // scrolled gives layout y=130.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // Spans touching the offset are returned; when several overlap, only the first is used
            // below.
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (link.isNotEmpty()) {

                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0])
                        )
                        lastClickTime = System.currentTimeMillis()
                    }
                    // A release 499 ms after the press fires onClick, while 500 ms or more does
                    // not; either way true is returned, so the default handler never sees it.
                    MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - lastClickTime < 500) {
                        link[0].onClick(widget)
                    }
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {

        private var instance: SpanLinkMovementMethod? = null

        /**
         * Creates the instance on the first call and returns that same object afterwards, so the
         * result is never null despite the nullable type.
         */
        fun getInstance(): SpanLinkMovementMethod? {
            if (null == instance) {
                instance = SpanLinkMovementMethod()
            }
            return instance
        }
    }
}
