/*
 * Centered fragment dialog that asks for a label and passes the trimmed input to a callback on
 * confirm. The Builder supplies the fragment manager and callback through the private constructor,
 * and show() uses that manager with the class name as tag. Views are looked up lazily through a
 * cache keyed by id, which is emptied in onDestroyView so a recreated view never gets views from
 * an earlier one.
 */
package com.dormevan.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dormevan.ui.R
import com.dormevan.ui.view.DormeVanEditText

class CustomLabelDialog private constructor(private val fragmentManager: FragmentManager?, private val confirmListener: ((CustomLabelDialog, customLabel: String?) -> Unit)?) : DialogFragment() {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, null)

    companion object {
        private val TAG: String = CustomLabelDialog::class.java.simpleName
    }

    fun show() {
        // Does nothing when the instance has no fragment manager, as with the no-argument
        // constructor.
        fragmentManager?.let { show(it, Companion.TAG) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_custom_label, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart, once the dialog window exists: the window is centered, full width and as
        // tall as its content, and its default background is replaced by a transparent one.
        dialog?.window?.let {
            val wl = it.attributes
            wl.gravity = Gravity.CENTER
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = wl
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findView<View>(R.id.btn_left)?.setOnClickListener {
            dismiss()
        }

        findView<View>(R.id.btn_right)?.setOnClickListener {
            // Trimmed input, or null if the field is not found.
            val text = (findView(R.id.et_custom_label) as DormeVanEditText?)?.text?.toString()?.trim()
            // The callback runs before dismiss, so it receives the dialog while it is still
            // showing.
            confirmListener?.invoke(this, text)
            dismiss()
        }

    }

    class Builder(private val fragmentManager: FragmentManager) {

        private var callback: ((CustomLabelDialog, text: String?) -> Unit)? = null

        fun setCallback(callback: ((CustomLabelDialog, text: String?) -> Unit)?): Builder {
            this.callback = callback
            return this
        }

        fun build(): CustomLabelDialog {
            return CustomLabelDialog(fragmentManager, callback)
        }

    }

    /**
     * Maps a view id to the view found for it. Entries stay valid only until onDestroyView clears
     * them.
     */
    private val views = mutableMapOf<Int, View>()

    private fun clearViews() {
        views.clear()
    }

    /**
     * Returns the cached view when there is one. Otherwise it searches the fragment's root view
     * and caches a hit. It returns null, without caching, when there is no root view yet or no
     * match.
     */
    private fun <T : View> findView(id: Int): T? {
        if (views.containsKey(id)) {
            return views.getValue(id) as T
        }
        @Suppress("UNCHECKED_CAST")
        return view?.findViewById<T>(id)?.also { views[id] = it }
    }

}
