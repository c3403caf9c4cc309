/*
 * Filters input for an unsigned decimal price field: it refuses a 0 typed at the start and, while
 * the text has no point, refuses anything but a point once the text holds 5 characters.
 */
package com.dormevan.ui.view

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

/**
 * 限制价格输入：不能以0开头，无小数点时整数部分最多5位
 */
class DecimalKeyListener : DigitsKeyListener(false, true) {
    private val decimalPlaces = 2
    override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
    ): CharSequence? {
        if (source.toString() == "0" && dstart == 0) {
            return ""
        } else if ((dest?.length ?: 0) >= 5 && !(dest?.contains(".") == true) && source != ".") {
            return ""
        }
        return super.filter(source, start, end, dest, dstart, dend)
                ?: SpannableStringBuilder(source, start, end)
    }
}
