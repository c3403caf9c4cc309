/*
 * A focusable, clickable settings row inflated from its own layout, whose icon and title come from
 * XML attributes read once in the constructor. It offers no methods to change them later.
 * Attributes are read into fields before inflation so they can be applied right after, and a
 * missing icon or title leaves whatever the layout defines.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.ui.R

class SettingItemView3(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var icon: Drawable? = null
    private var title: String? = null

    init {
        isFocusable = true
        isClickable = true
        readAttributes(context, attrs)
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_setting_item_3, this, true)
        icon?.let {
            rootView.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageDrawable(it)
        }
        title?.let {
            rootView.findViewById<AppCompatTextView>(R.id.tv_title)?.text = it
        }
    }

    /**
     * Fields stay null for absent attributes; the typed array is recycled after both reads, so it
     * cannot be used past this point.
     */
    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { ctx ->
            val typeArray = ctx.obtainStyledAttributes(attrs, R.styleable.SettingItemView3)
            typeArray?.let { ta ->
                icon = ta.getDrawable(R.styleable.SettingItemView3_setting_item_3_icon)
                title = ta.getString(R.styleable.SettingItemView3_setting_item_3_text)
                ta.recycle()
            }
        }
    }
}
