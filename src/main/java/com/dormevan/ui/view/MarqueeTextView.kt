/*
 * Sets single line, marquee ellipsis and endless repeat in init, and overrides isFocused to true,
 * which is the condition under which TextView runs a marquee.
 */
package com.dormevan.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line TextView whose text scrolls when it is too long; it reports itself focused so the
 * marquee runs without taking the focus.
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the scroll without end.
        marqueeRepeatLimit = -1
    }

    override fun isFocused(): Boolean = true
}
