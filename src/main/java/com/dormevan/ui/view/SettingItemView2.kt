/*
 * A focusable, clickable settings row inflated from its own layout, with an icon and a title set
 * once from XML attributes and a subtitle that can be changed at runtime. The constructor reads
 * the attributes before inflating, so the fields are ready to apply. An unset icon or title leaves
 * the layout's default in place.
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

class SettingItemView2(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var icon: Drawable? = null
    private var title: String? = null

    init {
        isFocusable = true
        isClickable = true
        readAttributes(context, attrs)
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_setting_item_2, this, true)
        icon?.let {
            rootView.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageDrawable(it)
        }
        title?.let {
            rootView.findViewById<AppCompatTextView>(R.id.tv_title)?.text = it
        }
    }

    /**
     * Fields stay null for absent attributes, and the typed array is recycled once both are read.
     */
    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { ctx ->
            val typeArray = ctx.obtainStyledAttributes(attrs, R.styleable.SettingItemView2)
            typeArray?.let { ta ->
                icon = ta.getDrawable(R.styleable.SettingItemView2_setting_item_2_icon)
                title = ta.getString(R.styleable.SettingItemView2_setting_item_2_text)
                ta.recycle()
            }
        }
    }

    /**
     * Sets the subtitle with no support-flag check; null clears it, and the safe call skips the
     * update if the view is absent.
     */
    fun setSubtitle(subtitle:String?){
        findViewById<AppCompatTextView>(R.id.tv_subtitle)?.text = subtitle
    }
}
