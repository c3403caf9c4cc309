/*
 * Provides a toolbar with a tappable title group, optional left and right image buttons and
 * optional left and right texts. The constructor reads XML attributes into fields, inflates the
 * layout into this view and applies those values. Every click handler invokes a lambda field, so
 * callbacks set later through the setters still take effect. As a PlayerCallback, onStart and
 * onStop switch the spinner arrow between its down and up images. When the view is registered as a
 * lifecycle observer, onParentDestroy drops the button and text callbacks on ON_DESTROY.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.ui.R
import com.dormevan.ui.callback.PlayerCallback

class SpinnerToolBar : ConstraintLayout, LifecycleObserver, PlayerCallback {

    /**
     * These callbacks are read at click time and may be null, in which case a tap does nothing.
     */
    private var leftButtonListener: (() -> Unit)? = null
    private var rightButtonListener: (() -> Unit)? = null

    private var leftTextListener: (() -> Unit)? = null

    private var titleListener: (() -> Unit)? = null
    private var rightTextListener: (() -> Unit)? = null


    /**
     * readAttributes fills these from XML, and they are used only while the constructor configures
     * the views.
     */
    private var leftIcon: Drawable? = null
    private var rightIcon: Drawable? = null

    private var title: String? = null
    private var leftText: String? = null
    private var rightText: String? = null

    /**
     * Black is the fallback when the matching color attribute is not set.
     */
    private var titleColor: Int = Color.BLACK

    private var leftTextColor: Int = Color.BLACK

    private var rightTextColor: Int = Color.BLACK

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // This must run before inflation, because the apply block below reads the fields it fills.
        readAttributes(context, attrs)
        LayoutInflater
                .from(context)
                .inflate(R.layout.view_spinner_tool_bar, this, true)
                .apply {
                    findViewById<AppCompatImageButton>(R.id.ib_left_button)
                            ?.setOnClickListener {
                                leftButtonListener?.invoke()
                            }
                    findViewById<AppCompatImageButton>(R.id.ib_right_button)
                            ?.setOnClickListener {
                                rightButtonListener?.invoke()
                            }

                    // This runs even without a title attribute, in which case the title view is
                    // shown with null text.
                    setTitle(title, titleColor)
                    findViewById<ConstraintLayout>(R.id.group_title)
                            ?.setOnClickListener {
                                titleListener?.invoke()
                            }

                    // Icons and texts are applied only when their attribute was present. Otherwise
                    // those views keep the visibility the layout gives them.
                    leftIcon?.let {
                        findViewById<AppCompatImageButton>(R.id.ib_left_button)?.visibility = View.VISIBLE
                        findViewById<AppCompatImageButton>(R.id.ib_left_button)?.setImageDrawable(it)

                        findViewById<AppCompatImageButton>(R.id.ib_left_button)?.setOnClickListener {
                            leftButtonListener?.invoke()
                        }
                    }

                    rightIcon?.let {
                        findViewById<AppCompatImageButton>(R.id.ib_right_button)?.visibility = View.VISIBLE
                        findViewById<AppCompatImageButton>(R.id.ib_right_button)?.setImageDrawable(it)

                        findViewById<AppCompatImageButton>(R.id.ib_right_button)?.setOnClickListener {
                            rightButtonListener?.invoke()
                        }
                    }

                    leftText?.let {
                        findViewById<AppCompatTextView>(R.id.tv_left_text)?.text = it
                        findViewById<AppCompatTextView>(R.id.tv_left_text)?.visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.tv_left_text)?.setTextColor(leftTextColor)

                        findViewById<AppCompatTextView>(R.id.tv_left_text)?.setOnClickListener {
                            leftTextListener?.invoke()
                        }
                    }

                    rightText?.let {
                        findViewById<AppCompatTextView>(R.id.tv_right_text)?.text = it
                        findViewById<AppCompatTextView>(R.id.tv_right_text)?.visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.tv_right_text)?.setTextColor(rightTextColor)

                        findViewById<AppCompatTextView>(R.id.tv_right_text)?.setOnClickListener {
                            rightTextListener?.invoke()
                        }
                    }
                }
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // getDrawable and getString return null for unset attributes, and the constructor then
        // leaves the matching view alone. recycle releases the TypedArray, so it must come after
        // all reads.
        context?.obtainStyledAttributes(attrs, R.styleable.SpinnerToolBar)?.apply {
            leftIcon = getDrawable(R.styleable.SpinnerToolBar_spinner_toolbar_left_icon)
            rightIcon = getDrawable(R.styleable.SpinnerToolBar_spinner_toolbar_right_icon)

            title = getString(R.styleable.SpinnerToolBar_spinner_toolbar_title_text)
            titleColor = getColor(R.styleable.SpinnerToolBar_spinner_toolbar_title_text_color, Color.BLACK)

            leftText = getString(R.styleable.SpinnerToolBar_spinner_toolbar_left_text)
            leftTextColor = getColor(R.styleable.SpinnerToolBar_spinner_toolbar_left_text_color, Color.BLACK)

            rightText = getString(R.styleable.SpinnerToolBar_spinner_toolbar_right_text)
            rightTextColor = getColor(R.styleable.SpinnerToolBar_spinner_toolbar_right_text_color, Color.BLACK)

            recycle()
        }
    }

    /**
     * This can be called again at runtime to change the title, and it always makes the title view
     * visible.
     */
    fun setTitle(title: String?, titleColor: Int) {
        findViewById<AppCompatTextView>(R.id.tv_title)?.text = title
        findViewById<AppCompatTextView>(R.id.tv_title)?.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tv_title)?.setTextColor(titleColor)
    }

    /**
     * The arrow points down after onStart and up after onStop.
     */
    override fun onStart() {
        findViewById<AppCompatImageView>(R.id.iv_spinner_arrow)?.setImageResource(R.mipmap.icon_spinner_arrow_down)
    }

    override fun onStop() {
        findViewById<AppCompatImageView>(R.id.iv_spinner_arrow)?.setImageResource(R.mipmap.icon_spinner_arrow_up)
    }

    /**
     * These return the inflated children so callers can work with them directly. Each is null if
     * the layout lacks the id.
     */
    fun getCenterView(): View? = findViewById(R.id.group_title)

    fun getLeftView(): View? = findViewById(R.id.ib_left_button)

    fun getRightView(): View? = findViewById(R.id.ib_right_button)

    /**
     * This takes effect only if the view was added as an observer to a Lifecycle. Clearing the
     * lambdas releases whatever they captured.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        leftButtonListener = null
        rightButtonListener = null
        leftTextListener = null
        rightTextListener = null
    }

    fun setLeftTextClickListener(listener: (() -> Unit)?) {
        leftTextListener = listener
    }

    fun setOnLeftButtonClickListener(listener: (() -> Unit)?) {
        leftButtonListener = listener
    }

    fun setOnRightButtonClickListener(listener: (() -> Unit)?) {
        rightButtonListener = listener
    }

    fun setOnRightTextClickListener(listener: (() -> Unit)?) {
        rightTextListener = listener
    }

    fun setOnTitleClickListener(listener: (() -> Unit)?) {
        titleListener = listener
    }
}
