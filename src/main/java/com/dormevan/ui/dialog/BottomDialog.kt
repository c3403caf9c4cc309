/*
 * Base Dialog that pins its content to the bottom of the screen at full width, using the
 * BottomDialog style unless another theme is passed. Subclasses supply their view through
 * createContentView, which this init calls before any subclass property is initialized. Dismissing
 * first hides the keyboard for the focused view.
 */
package com.dormevan.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.dormevan.common.util.KeyboardUtils
import com.dormevan.ui.R

/**
 * 底部弹窗
 */
abstract class BottomDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.BottomDialog) : Dialog(context, themeResId) {

    /**
     * The content is set before the window attributes are changed, and both happen during
     * construction.
     */
    init {
        inflateContent(context)
        window?.run p@{
            val attributes = attributes.apply a@{
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
            this@p.attributes = attributes
        }
    }

    private fun inflateContent(context: Context) {
        val contentView = createContentView(context)
        setContentView(contentView)
    }

    /**
     * Runs inside the superclass constructor, so any subclass property read here is still
     * uninitialized.
     */
    abstract fun createContentView(context: Context): View

    /**
     * Hides the keyboard from the focused view while the window still exists, then dismisses.
     */
    override fun dismiss() {
        currentFocus?.let(KeyboardUtils::hideKeyboard)
        super.dismiss()
    }
}
