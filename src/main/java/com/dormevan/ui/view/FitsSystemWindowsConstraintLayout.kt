/*
 * A ConstraintLayout that pads its top by the status bar height at construction and logs that
 * height, so its children lay out below the status bar.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout

class FitsSystemWindowsConstraintLayout : ConstraintLayout {

    /**
     * This is initialized before the init block because it is declared above it. The init block
     * reads it, so this order must stay.
     */
    private val statusBarHeight: Int = getStatusBarHeight()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        Log.i("FitsSystemWindows", "系统状态栏高度 = $statusBarHeight")
        setPadding(0, statusBarHeight, 0, 0)
    }

    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
         return if (resourceId > 0) {
             resources.getDimensionPixelSize(resourceId)
        } else 0
    }

}
