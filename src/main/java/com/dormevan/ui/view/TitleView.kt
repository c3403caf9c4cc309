/*
 * Shows an optional icon, a title and an optional sub-text, all read from XML attributes, with
 * setters to change each one later. The two-argument constructor reads the attributes into fields,
 * inflates the layout into itself, then applies the fields through the same public setters. The
 * sub-text stays hidden unless the support attribute is true.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.ui.R

class TitleView : ConstraintLayout {

    private var title: String? = null

    private var subTitleSupported = false

    private var subTitle: String? = null

    private var icon: Drawable? = null

    private val viewCache by lazy { mutableMapOf<Int, View>() }

    /**
     * With null attributes every value reads as absent: there is no icon, the title text is left
     * unchanged and the sub-text is hidden.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // readAttributes must run before inflation, because the block below applies the fields it
        // fills.
        readAttributes(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true)?.apply {
            if (icon != null) {
                this.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageDrawable(icon)
            }
            setTitle(title)
            setSubTitleVisible(subTitleSupported)
            setSubTitle(subTitle);
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(@IdRes id: Int): T? = viewCache.getOrPut(id) {
        findViewById(id) ?: return null
    } as? T

    /**
     * A null text leaves the current text in place rather than clearing it.
     */
    fun setTitle(text: String?) {
        text?.let {
            findCachedView<AppCompatTextView>(R.id.tv_title)?.text = it
        }
    }

    fun setSubTitleVisible(visible: Boolean) {
        findCachedView<AppCompatTextView>(R.id.tv_sub_text)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun setSubTitle(text: String?) {
        text?.let {
            findCachedView<AppCompatTextView>(R.id.tv_sub_text)?.text = it
        }
    }

    /**
     * Replaces any earlier click handler. A null listener still installs a handler, which then
     * does nothing.
     */
    fun setOnSubTextClickListener(listener: (() -> Unit)?) {
        findCachedView<AppCompatTextView>(R.id.tv_sub_text)?.setOnClickListener {
            listener?.invoke()
        }
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { ctx ->
            ctx.obtainStyledAttributes(attrs, R.styleable.TitleView).apply {
                icon = getDrawable(R.styleable.TitleView_title_view_icon)
                title = getString(R.styleable.TitleView_title_view_text)
                // Defaults to false, so the sub-text is hidden unless this attribute is set.
                subTitleSupported =
                    getBoolean(R.styleable.TitleView_title_view_support_sub_text, false)
                subTitle = getString(R.styleable.TitleView_title_view_sub_text)
                recycle()
            }
        }
    }

    /**
     * Takes a drawable resource id, whereas the XML attribute supplies a Drawable.
     */
    fun setIcon(@DrawableRes icon: Int){
        findCachedView<AppCompatImageView>(R.id.iv_icon)?.setImageResource(icon)
    }
}
