/*
 * A settings row inflated from a layout, with optional left and right icons, a title, a subtitle
 * and an unread badge, each configured from XML attributes. The constructor reads every attribute
 * into fields first, then inflates the layout and shows and fills only the parts whose attributes
 * were supplied. Afterwards, setSubtitle and setUnreadCount update the subtitle and badge at
 * runtime, but only when the matching support flag was enabled in XML. The row itself is made
 * focusable and clickable.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.ui.R

class SettingItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var leftIcon: Drawable? = null
    private var rightIcon: Drawable? = null
    private var title: String? = null
    /**
     * -1f marks "no size attribute", which keeps the layout's own text size; the same holds for
     * subtitleTextSize.
     */
    private var titleTextSize = -1f
    /**
     * readAttributes always overwrites this with a fallback of Color.BLACK, so an unset color
     * attribute yields black, not this grey.
     */
    private var titleTextColor = Color.parseColor("#585858")
    private var showSubtitle = false
    private var subtitle: String? = null
    private var subtitleTextSize = -1f
    /**
     * Gates setUnreadCount: when false, the badge is always hidden.
     */
    private var showUnreadCount = false


    init {
        if (isInEditMode) {
            findViewById<AppCompatImageView>(R.id.iv_left_icon)?.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_title)?.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_subtitle)?.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_unread_count)?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_right_icon)?.visibility = View.GONE
        }
        isFocusable = true
        isClickable = true
        // Must run before the blocks below, which branch on the fields it fills.
        readAttributes(context, attrs)
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true)
        // Each optional part is made visible only when its attribute was given; otherwise it keeps
        // the visibility defined in the layout.
        leftIcon?.let {
            rootView.findViewById<AppCompatImageView>(R.id.iv_left_icon)?.visibility = View.VISIBLE
            rootView.findViewById<AppCompatImageView>(R.id.iv_left_icon)?.setImageDrawable(it)
        }
        rightIcon?.let {
            rootView.findViewById<AppCompatImageView>(R.id.iv_right_icon)?.visibility = View.VISIBLE
            rootView.findViewById<AppCompatImageView>(R.id.iv_right_icon)?.setImageDrawable(it)
        }
        title?.let {
            rootView.findViewById<AppCompatTextView>(R.id.tv_title)?.visibility = View.VISIBLE
            rootView.findViewById<AppCompatTextView>(R.id.tv_title)?.text = it
            rootView.findViewById<AppCompatTextView>(R.id.tv_title)?.setTextColor(titleTextColor)
            // The size is applied in pixels because getDimension has already converted the XML dp
            // or sp value to pixels.
            if (-1f != titleTextSize) {
                rootView.findViewById<AppCompatTextView>(R.id.tv_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            }
        }
        // Visibility follows the support flag alone, so with the flag set and no subtitle text, an
        // empty subtitle view is still shown.
        if (showSubtitle) {
            rootView.findViewById<AppCompatTextView>(R.id.tv_subtitle)?.visibility = View.VISIBLE
            rootView.findViewById<AppCompatTextView>(R.id.tv_subtitle)?.text = subtitle
            if (-1f != subtitleTextSize) {
                rootView.findViewById<AppCompatTextView>(R.id.tv_subtitle)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize)
            }
        } else {
            rootView.findViewById<AppCompatTextView>(R.id.tv_subtitle)?.visibility = View.GONE
        }
    }

    /**
     * Copies each attribute into its field and recycles the typed array; drawables and strings
     * stay null when unset, and sizes fall back to -1f.
     */
    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { ctx ->
            val typeArray = ctx.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
            typeArray?.let { ta ->
                leftIcon = ta.getDrawable(R.styleable.SettingItemView_setting_item_left_icon)
                rightIcon = ta.getDrawable(R.styleable.SettingItemView_setting_item_right_icon)
                title = ta.getString(R.styleable.SettingItemView_setting_item_title_text)
                titleTextSize = ta.getDimension(R.styleable.SettingItemView_setting_item_title_text_size, -1f)
                titleTextColor = ta.getColor(R.styleable.SettingItemView_setting_item_title_text_color, Color.BLACK)
                showSubtitle = ta.getBoolean(R.styleable.SettingItemView_setting_item_support_subtitle, false)
                subtitle = ta.getString(R.styleable.SettingItemView_setting_item_subtitle)
                subtitleTextSize = ta.getDimension(R.styleable.SettingItemView_setting_item_subtitle_text_size, -1f)
                showUnreadCount = ta.getBoolean(R.styleable.SettingItemView_setting_item_support_unread_count, false)
                ta.recycle()
            }
        }
    }

    /**
     * Ignored unless the subtitle was enabled in XML, because otherwise the view stays hidden.
     */
    fun setSubtitle(subtitle: String?) {
        if (showSubtitle) {
            findViewById<AppCompatTextView>(R.id.tv_subtitle)?.text = subtitle
        }
    }

    /**
     * For example, with the flag set, a count of 3 shows "3", while 0 or a negative count hides
     * the badge.
     */
    fun setUnreadCount(unreadCount:Int){
        if (showUnreadCount) {
            when {
                unreadCount > 0 -> {
                    findViewById<AppCompatTextView>(R.id.tv_unread_count)?.visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tv_unread_count)?.text = unreadCount.toString().trim()
                }
                else -> {
                    findViewById<AppCompatTextView>(R.id.tv_unread_count)?.visibility = View.GONE
                }
            }
        } else {
            findViewById<AppCompatTextView>(R.id.tv_unread_count)?.visibility = View.GONE
        }
    }


}
