/*
 * Asks the input method manager to close the keyboard for the window a view is in. hideSoftInput
 * only adds a null check before calling hideKeyboard.
 */
package com.dormevan.common.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard that a view holds.
 */
object KeyboardUtils {

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftInput(view: View?) {
        view?.let { hideKeyboard(it) }
    }
}
