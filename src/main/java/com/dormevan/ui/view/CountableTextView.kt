/*
 * Displays an integer count as its text and, as an ActionCallback, increments it on each onDone by
 * parsing the current text back into a number.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.common.util.TextHelper
import com.dormevan.network.callback.ActionCallback

class CountableTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet), ActionCallback {

    init {
        setCount(0)
    }

    override fun onDone() {
        var count = getCount()
        count++
        setCount(count)
    }

    private fun getCount(): Int {
        val s = this.text.toString().trim()
        // 0 is passed to TextHelper.parseInt as the fallback value.
        return TextHelper.instance.parseInt(s, 0)
    }

    private fun setCount(i: Int) {
        // Negative values are shown as "0".
        val s = if (i < 0) "0" else "$i"
        this.text = s
    }
}
