/*
 * An EditText that filters its input through DecimalKeyListener and reads its trimmed text as a
 * number, giving 0 when the text cannot be parsed.
 */
package com.dormevan.ui.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText

class PriceEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    init {
        filters = arrayOf<InputFilter>(
            DecimalKeyListener()
        )
    }

    fun getPrice(): Double {
        return try {
            java.lang.Double.parseDouble(text.toString().trim())
        } catch (e: Exception) {
            0.00
        }
    }

    /**
     * Uses parseInt, so text such as 12.5 gives 0 rather than 12.
     */
    fun getPriceToInt(): Int {
        return try {
            java.lang.Integer.parseInt(text.toString().trim())
        } catch (e: Exception) {
            0
        }
    }
}
