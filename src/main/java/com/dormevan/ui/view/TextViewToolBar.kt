/*
 * A toolbar with a title, optional left and right image buttons and optional left and right text
 * labels. XML attributes configure it, and four separate callbacks receive its clicks. The
 * constructor first reads the attributes into fields, then inflates the layout and shows each
 * button or label only if its icon or text was given. Texts are coloured with the attribute
 * colours, which default to black. Click handlers call whichever callback field is set at click
 * time, so the setters work whether they are called early or late, and ON_DESTROY clears all four.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.ui.R

class TextViewToolBar constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), LifecycleObserver {

    /**
     * Caches views by id after their first successful lookup.
     */
    private val viewCache by lazy { mutableMapOf<Int, View>() }

    private var leftButtonListener: (() -> Unit)? = null

    private var rightButtonListener: (() -> Unit)? = null

    private var leftTextListener: (() -> Unit)? = null

    private var rightTextListener: (() -> Unit)? = null

    private var leftIcon: Drawable? = null

    private var rightIcon: Drawable? = null

    private var titleText: String? = null

    private var leftText: String? = null

    private var rightText: String? = null

    private var titleColor: Int = Color.BLACK

    private var leftTextColor: Int = Color.BLACK

    /**
     * Besides colouring the right text at startup, this is the colour setOnRightTextViewEnable
     * restores when the text is enabled again.
     */
    private var rightTextColor: Int = Color.BLACK

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(@IdRes id: Int): T? = viewCache.getOrPut(id) {
        findViewById(id) ?: return null
    } as? T

    /**
     * Missing string and drawable attributes come back as null, which skips showing that part.
     * Missing colours fall back to black. recycle releases the TypedArray, so nothing may read it
     * after that.
     */
    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { ctx ->
            ctx.obtainStyledAttributes(attrs, R.styleable.TextViewToolBar).apply {
                leftIcon = getDrawable(R.styleable.TextViewToolBar_text_view_toolbar_left_icon)
                rightIcon = getDrawable(R.styleable.TextViewToolBar_text_view_toolbar_right_icon)
                titleText = getString(R.styleable.TextViewToolBar_text_view_toolbar_title_text)
                titleColor = getColor(
                    R.styleable.TextViewToolBar_text_view_toolbar_title_text_color, Color.BLACK)
                leftText = getString(R.styleable.TextViewToolBar_text_view_toolbar_left_text)
                leftTextColor = getColor(
                    R.styleable.TextViewToolBar_text_view_toolbar_left_text_color, Color.BLACK)
                rightText = getString(R.styleable.TextViewToolBar_text_view_toolbar_right_text)
                rightTextColor = getColor(
                    R.styleable.TextViewToolBar_text_view_toolbar_right_text_color, Color.BLACK)
                recycle()
            }
        }
    }

    init {
        // This must run before inflation, because the block below branches on the fields it fills.
        readAttributes(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_text_view_tool_bar, this, true).apply {
            @IdRes val leftButtonRes = R.id.ib_left_button
            // Clicks call whichever callback field is set at click time, so a callback set after
            // construction still takes effect.
            findViewById<AppCompatImageButton>(leftButtonRes)?.setOnClickListener {
                leftButtonListener?.invoke()
            }
            @IdRes val rightButtonRes = R.id.ib_right_button
            findViewById<AppCompatImageButton>(rightButtonRes)?.setOnClickListener {
                rightButtonListener?.invoke()
            }
            // The title is always made visible, even when titleText is null, and it gets
            // titleColor from the attributes.
            setTitleAndColor(titleText, titleColor)
            leftIcon?.let {
                // A left icon attribute makes the left button visible and sets its image.
                findCachedView<AppCompatImageButton>(leftButtonRes)?.visibility = View.VISIBLE
                findCachedView<AppCompatImageButton>(leftButtonRes)?.setImageDrawable(it)
                findCachedView<AppCompatImageButton>(leftButtonRes)?.setOnClickListener {
                    leftButtonListener?.invoke()
                }
            }
            rightIcon?.let {
                findCachedView<AppCompatImageButton>(rightButtonRes)?.visibility = View.VISIBLE
                findCachedView<AppCompatImageButton>(rightButtonRes)?.setImageDrawable(it)
                findCachedView<AppCompatImageButton>(rightButtonRes)?.setOnClickListener {
                    rightButtonListener?.invoke()
                }
            }

            leftText?.let {
                @IdRes val leftTextRes = R.id.tv_left_text
                // Left text is shown only when the attribute was given, and it is drawn in
                // leftTextColor.
                findCachedView<AppCompatTextView>(leftTextRes)?.text = it
                findCachedView<AppCompatTextView>(leftTextRes)?.visibility = View.VISIBLE
                findCachedView<AppCompatTextView>(leftTextRes)?.setTextColor(leftTextColor)
                findCachedView<AppCompatTextView>(leftTextRes)?.setOnClickListener {
                    leftTextListener?.invoke()
                }
            }

            rightText?.let {
                @IdRes val rightTextRes = R.id.tv_right_text
                findCachedView<AppCompatTextView>(rightTextRes)?.text = it
                findCachedView<AppCompatTextView>(rightTextRes)?.visibility = View.VISIBLE
                findCachedView<AppCompatTextView>(rightTextRes)?.setTextColor(rightTextColor)
                findCachedView<AppCompatTextView>(rightTextRes)?.setOnClickListener {
                    rightTextListener?.invoke()
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        // The click handlers stay attached, but after this they find null and do nothing.
        leftButtonListener = null
        rightButtonListener = null
        leftTextListener = null
        rightTextListener = null
    }

    fun setOnLeftButtonClickListener(listener: (() -> Unit)?) {
        leftButtonListener = listener
    }

    fun setOnLeftTextClickListener(listener: (() -> Unit)?) {
        leftTextListener = listener
    }

    fun setOnRightButtonClickListener(listener: (() -> Unit)?) {
        rightButtonListener = listener
    }

    fun setOnRightTextClickListener(listener: (() -> Unit)?) {
        rightTextListener = listener
    }

    fun getRightTextView(): AppCompatTextView {
        // The layout must contain tv_right_text; the forced non-null lookup throws otherwise. The
        // same holds for ib_right_button below.
        return findCachedView(R.id.tv_right_text)!!
    }

    fun getRightImageButtonView(): AppCompatImageButton {
        return findCachedView(R.id.ib_right_button)!!
    }

    fun setOnRightTextViewEnable(enabled: Boolean) {
        findCachedView<AppCompatTextView>(R.id.tv_right_text)?.isEnabled = enabled
        // Disabled text is drawn in a fixed grey. Enabling restores rightTextColor, not any colour
        // set directly on the view.
        val color = if (enabled) rightTextColor else Color.parseColor("#9B9B9B")
        findCachedView<AppCompatTextView>(R.id.tv_right_text)?.setTextColor(color)
    }

    /**
     * The default colour is black, not titleColor, so a caller that leaves it out replaces a title
     * colour set in XML.
     */
    fun setTitleAndColor(text: String?, color: Int = Color.BLACK) {
        findCachedView<AppCompatTextView>(R.id.tv_title)?.text = text
        findCachedView<AppCompatTextView>(R.id.tv_title)?.visibility = View.VISIBLE
        findCachedView<AppCompatTextView>(R.id.tv_title)?.setTextColor(color)
    }

}
