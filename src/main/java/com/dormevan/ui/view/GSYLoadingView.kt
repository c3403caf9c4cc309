/*
 * Download-style loading animation that hides itself when the callback reports a cancel and shows
 * itself again on retry.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dormevan.network.callback.StateCallback
import moe.codeest.enviews.ENDownloadView

class GSYLoadingView(context: Context, attrs: AttributeSet?) :
    ENDownloadView(context, attrs), StateCallback {
    override fun onCancel() {
        visibility = View.GONE
    }

    override fun onRetry() {
        visibility = View.VISIBLE
    }
}
