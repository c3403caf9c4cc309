/*
 * Places one drawable to the right of a TextView's text and clears the other three sides.
 */
package com.dormevan.ui.util

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object CompoundDrawableUtils {

    /**
     * Puts the drawable after the text (a badge behind a name); null takes it away.
     */
    fun setCompoundDrawable(textView: TextView, @DrawableRes res: Int?) {
        val drawable = res?.let { ContextCompat.getDrawable(textView.context, it) }
        // setCompoundDrawables needs bounds set beforehand, so they are set to the drawable's own
        // size.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        textView.setCompoundDrawables(null, null, drawable, null)
    }
}
