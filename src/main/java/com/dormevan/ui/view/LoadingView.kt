/*
 * Shows and hides the indicator with the library's smoothToShow and smoothToHide, and sends both
 * through onMainThread. That method runs the action at once on the main thread and otherwise posts
 * it to the view's queue.
 */
package com.dormevan.ui.view

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import com.dormevan.network.callback.StateCallback
import com.wang.avi.AVLoadingIndicatorView

/**
 * A loading indicator that a request shows while it runs: handed to BaseObserver as its
 * StateCallback, it shows on subscribe (onRetry) and hides once the request ends (onCancel).
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AVLoadingIndicatorView(context, attrs), StateCallback {

    override fun onRetry() {
        onMainThread { smoothToShow() }
    }

    override fun onCancel() {
        onMainThread { smoothToHide() }
    }

    // Requests may end on a worker thread; views are only touched on the main thread.
    private fun onMainThread(action: () -> Unit) {
        // Posted actions run in the order they were posted, so a show followed by a hide from one
        // thread keeps that order.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else post(action)
    }
}
