/*
 * Centered dialog for editing a whole-number price. It fills the field from an initial string and,
 * on confirm, passes the typed value as an Int to a callback. Both conversions go through
 * TextHelper. Views are found through an id-keyed cache that is cleared in onDestroyView.
 */
package com.dormevan.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentManager
import com.dormevan.common.util.TextHelper
import com.dormevan.ui.R

class EditPriceDialog private constructor(
    fm: FragmentManager?,
    private val initialPrice: String?,
    private val callback: ((EditPriceDialog, Int)->Unit)?
) : BaseCenterDialog(fm) {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, null, null)

    companion object {
        private val TAG = EditPriceDialog::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_edit_price, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial value is parsed as a long and turned back into a string, so the field shows
        // that parsed number, not the raw input string.
        val initPrice = TextHelper.parseLong(initialPrice).toString()
        (findView<View>(R.id.price_edit_text) as? AppCompatEditText)?.apply {
            setText(initPrice)
        }

        findView<View>(R.id.btn_left)?.setOnClickListener {
            dismiss()
        }

        findView<View>(R.id.btn_right)?.setOnClickListener {
            // Unlike the safe cast above, this cast throws if the field is missing or is not an
            // AppCompatEditText. The text is parsed with parseInt, while the initial value was
            // parsed with parseLong.
            val price = TextHelper.parseInt((findView<View>(R.id.price_edit_text) as AppCompatEditText).text.toString())
            // The callback runs before dismiss, while the dialog is still showing.
            callback?.invoke(this, price)
            dismiss()
        }
    }

    class Builder(private val fragmentManager: androidx.fragment.app.FragmentManager) {

        private var initialPrice: String? = null
        private var callback: ((EditPriceDialog, /* price */ Int)->Unit)? = null

        /**
         * apply returns the builder, so setters can be chained before build.
         */
        fun setInitialPrice(price: String?) = apply {
            this.initialPrice = price
        }

        fun setCallback(callback: ((EditPriceDialog, /* price */ Int)->Unit)?) = apply {
            this.callback = callback
        }

        fun build() = EditPriceDialog(fragmentManager, initialPrice, callback)
    }

    private val views = mutableMapOf<Int, View>()

    private fun clearViews() {
        views.clear()
    }

    /**
     * Cached lookup: a hit returns the stored view. A miss searches the root view and stores only
     * non-null results, and returns null before the view exists.
     */
    private fun <T : View> findView(id: Int): T? {
        if (views.containsKey(id)) {
            @Suppress("UNCHECKED_CAST")
            return views[id] as T
        }
        return view?.findViewById<T>(id)?.also { views[id] = it }
    }

}
