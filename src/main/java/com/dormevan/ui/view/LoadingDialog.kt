/*
 * Shows a centered, wrap-content loading dialog with an animated indicator and an optional text
 * message. As a StateCallback, it shows itself on onRetry and dismisses itself on onCancel. show
 * and dismiss both clear the message first and then use isShowing to ignore repeated calls. The
 * indicator fades in after the window appears and fades out before it closes.
 */
package com.dormevan.ui.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.app.Dialog
import androidx.appcompat.widget.AppCompatTextView
import com.wang.avi.AVLoadingIndicatorView
import com.dormevan.network.callback.StateCallback
import com.dormevan.ui.R

class LoadingDialog(context: Context): Dialog(context,R.style.Loading), StateCallback {
    init {
        setContentView(R.layout.dialog_loading)
        window?.apply {
            // The edited attributes are written back through setAttributes at the end of the
            // block; only then do the size and gravity apply to the window.
            val attributes: WindowManager.LayoutParams = attributes
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.CENTER
            setAttributes(attributes)
        }

    }

    /**
     * show() clears this text, so call setMessage after show() for the message to stay visible.
     */
    fun setMessage(message: String?){
        findViewById<AppCompatTextView>(R.id.tv_message)?.apply {
            text = message
        }
    }

    override fun onCancel() {
        dismiss()
    }

    override fun onRetry() {
        show()
    }


    override fun dismiss() {
        findViewById<AppCompatTextView>(R.id.tv_message)?.apply {
            text = null
        }
        // When not showing, only the message is cleared; the indicator hide and super.dismiss are
        // skipped.
        if (!isShowing) return
        if(findViewById<AVLoadingIndicatorView>(R.id.avi)?.getVisibility() == View.VISIBLE){
            findViewById<AVLoadingIndicatorView>(R.id.avi)?.smoothToHide()
        }

        super.dismiss()
    }

    override fun show() {
        findViewById<AppCompatTextView>(R.id.tv_message)?.apply {
            text = null
        }
        if (isShowing) return
        super.show()
        // The indicator is started only after super.show(), so its fade-in runs in a window that
        // is already visible.
        if(findViewById<AVLoadingIndicatorView>(R.id.avi)?.getVisibility() != View.VISIBLE){
            findViewById<AVLoadingIndicatorView>(R.id.avi)?.smoothToShow()
        }
    }
}
