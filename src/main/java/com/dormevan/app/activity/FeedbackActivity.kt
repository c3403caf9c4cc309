/*
 * Collects a problem description and a contact detail, shows a live character counter for the
 * description, and submits from the toolbar's right text button. Submission trims both fields and
 * rejects an empty one with a toast, checking the description first. When both are filled, it
 * shows the loading dialog and, one second later on the main thread, dismisses it, toasts success
 * and closes the screen.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bjgroup.meizuji.R
import com.dormevan.common.ToastUtils
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.ui.view.DormeVanEditText
import com.dormevan.ui.view.TextViewToolBar

class FeedbackActivity : BaseActivity(), DormeVanEditText.TextChangeListener {

    private val et_account by lazy { findViewById<DormeVanEditText?>(R.id.et_account) }
    private val et_text by lazy { findViewById<DormeVanEditText?>(R.id.et_text) }
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val tv_text_count by lazy { findViewById<AppCompatTextView?>(R.id.tv_text_count) }

    private fun getContactText(): String? {
        return et_account?.text?.toString()?.trim()
    }

    private fun getFeedbackText(): String? {
        return et_text?.text?.toString()?.trim()
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_feedback)
        // The non-null assertion requires the description field to exist in the layout; it is also
        // registered for lifecycle events.
        lifecycle.addObserver(et_text!!)
        text_view_tool_bar?.setOnLeftButtonClickListener { finishAfterTransition() }
        text_view_tool_bar?.setOnRightTextClickListener { submit() }
        et_text?.setOnTextChangedListener(this)
    }

    override fun onTextEdited(dormeVanEditText: DormeVanEditText, text: String) {
        // Shows the current length against 300, for example 42 characters gives "42/300".
        tv_text_count?.text = String.format("%s/300", text.length)
    }

    companion object {
        private val TAG = FeedbackActivity::class.java.simpleName

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }

        /**
         * Takes the activity explicitly because it runs from the delayed runnable: it dismisses
         * the dialog shown in submit, toasts, then finishes.
         */
        private fun onSubmitSuccess(activity: FeedbackActivity) {
            activity.requireLoadingDialog().dismiss()
            ToastUtils.show(activity.applicationContext, "提交成功")
            activity.finishAfterTransition()
        }

    }

    /**
     * 提交
     */
    private fun submit() {
        val feedbackText = getFeedbackText()
        // Trimming in getFeedbackText means a description made only of spaces counts as empty and
        // is rejected.
        if (feedbackText.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请输入问题描述，帮助我们更快地定位您的问题。")
            return
        }
        val contactText = getContactText()
        if (contactText.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请输入您的联系方式")
            return
        }
        val activity = this
        requireLoadingDialog().show()
        // Posting to the main looper keeps the dialog, toast and finish calls on the UI thread,
        // after a 1000 ms delay.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { onSubmitSuccess(activity) }, 1000L)
    }

}
