/*
 * Base DialogFragment that places its window in the center, full width, with a transparent
 * background, and lets callers avoid stacking dialogs through showIfNotShown. The shown flag lives
 * in the companion, so it is shared by every instance of every subclass. It is set when a show is
 * requested and reset when any of them is dismissed.
 */
package com.dormevan.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseCenterDialog(private val fragmentManager: FragmentManager?) : DialogFragment() {

    companion object {
        private val TAG = BaseCenterDialog::class.java.simpleName
        // shared by all center dialogs, reset when any of them is dismissed
        private var shown = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        shown = false
    }

    override fun onStart() {
        super.onStart()
        // The window is null until the dialog exists. The transparent background lets the layout's
        // own shape show instead of the default frame.
        dialog?.window?.run {
            val attributes = this.attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            this.attributes = attributes
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Returns early while any center dialog is marked shown. Otherwise it shows this one under TAG
     * and sets the flag.
     */
    fun showIfNotShown() {
        if (shown) {
            return
        }
        fragmentManager?.let { show(it, TAG) }
        shown = true
    }
}
