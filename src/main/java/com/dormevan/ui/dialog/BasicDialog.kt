/*
 * General centered dialog with an optional title, a plain or spanned message, and up to two
 * buttons, each shown only when its text was given. BasicDialogBuilder collects the values and
 * passes them to the private constructor; the no-arg constructor leaves them all null, so a
 * recreated instance shows no text. Button lambdas receive the dialog itself, and a tap never
 * dismisses on its own, so the lambda must call dismiss if the dialog should close. Unlike
 * BaseCenterDialog, show() has no single-dialog guard.
 */
package com.dormevan.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dormevan.ui.R

/**
 * 基础弹窗
 */
class BasicDialog private constructor(
    private val fragmentManager: FragmentManager?,
    private val title: String?,
    private val message: String?,
    private var spannedMessage: SpannableStringBuilder?,
    private var leftText: String?,
    private var leftListener: ((BasicDialog) -> Unit)?,
    private var rightText: String?,
    private var rightListener: ((BasicDialog) -> Unit)?
) : DialogFragment() {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, null, null, null, null, null, null, null)

    companion object {
        private val TAG = BasicDialog::class.java.simpleName
    }

    /**
     * Each read looks the view up again in the fragment's view, giving null when there is no view.
     */
    private val tv_dialog_title get() = view?.findViewById<AppCompatTextView?>(R.id.tv_dialog_title)
    private val tv_title get() = view?.findViewById<AppCompatTextView?>(R.id.tv_title)
    private val btn_left get() = view?.findViewById<AppCompatButton?>(R.id.btn_left)
    private val btn_right get() = view?.findViewById<AppCompatButton?>(R.id.btn_right)

    /**
     * Passes this dialog to the lambda. A null listener makes the tap do nothing.
     */
    private fun onLeftClick(view: View) {
        leftListener?.invoke(this)
    }

    private fun onRightClick(view: View) {
        rightListener?.invoke(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_basic, container, false)

    /**
     * Centers the window at full width with wrap-content height and a transparent background, the
     * same as BaseCenterDialog.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val attributes = this.attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            this.attributes = attributes
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 首先显示title
        if (title != null) {
            tv_dialog_title?.visibility = View.VISIBLE
            tv_dialog_title?.text = title
        }
        // 纯文本
        if (message != null) {
            tv_title?.visibility = View.VISIBLE
            tv_title?.text = message
        }
        // 显示span
        spannedMessage?.let { spannedMessage ->
            tv_title?.visibility = View.VISIBLE
            // When both a plain message and a spanned message are given, the spanned one
            // overwrites the text in the same tv_title and also switches it to start alignment.
            tv_title?.text = spannedMessage
            tv_title?.gravity = Gravity.START
            // LinkMovementMethod is what makes ClickableSpans in the text respond to taps.
            tv_title?.movementMethod = LinkMovementMethod.getInstance()
            // 设置高亮
            tv_title?.setHighlightColor(Color.TRANSPARENT)
        }
        // 左按钮
        leftText?.let { leftText ->
            btn_left?.visibility = View.VISIBLE
            // The click handler is attached only when a button text was given, so a button without
            // text stays untouched.
            btn_left?.text = leftText
            btn_left?.setOnClickListener {
                onLeftClick(it)
            }
        }
        rightText?.let { rightText ->
            btn_right?.visibility = View.VISIBLE
            btn_right?.text = rightText
            btn_right?.setOnClickListener {
                onRightClick(it)
            }
        }
    }

    /**
     * Does nothing when fragmentManager is null, as on a recreated instance.
     */
    fun show() {
        fragmentManager?.let { show(it, TAG) }
    }

    /**
     * Only the message and the two buttons have setters here. Each build() call makes a new dialog
     * from the current values.
     */
    class BasicDialogBuilder(private val fragmentManager: FragmentManager) {

        private var title: String? = null
        private var message: String? = null
        private var spannedMessage: SpannableStringBuilder? = null
        private var leftText: String? = null
        private var leftListener: ((BasicDialog) -> Unit)? = null
        private var rightText: String? = null
        private var rightListener: ((BasicDialog) -> Unit)? = null

        /**
         * Create
         */
        fun build() = BasicDialog(
            fragmentManager,
            title,
            message,
            spannedMessage,
            leftText,
            leftListener,
            rightText,
            rightListener
        )

        /**
         * Text is required, while the listener may be null, which gives a visible button that does
         * nothing on tap.
         */
        fun setLeftButton(
            text: String,
            listener: ((BasicDialog) -> Unit)?
        ): BasicDialogBuilder {
            this.leftText = text
            this.leftListener = listener
            return this
        }

        fun setMessage(message: String?): BasicDialogBuilder {
            this.message = message
            return this
        }

        fun setRightButton(
            text: String,
            listener: ((BasicDialog) -> Unit)?
        ): BasicDialogBuilder {
            this.rightText = text
            this.rightListener = listener
            return this
        }
    }
}
