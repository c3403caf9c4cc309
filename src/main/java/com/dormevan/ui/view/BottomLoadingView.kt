/*
 * A loading indicator whose bar pulses while the view is attached. As a StateCallback, onCancel
 * hides it and onRetry shows it. The animation starts on attach and is cleared on detach, so it
 * does not keep running after the view leaves the window.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.network.callback.StateCallback
import com.dormevan.ui.R

class BottomLoadingView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), StateCallback {

    /**
     * Stretches the bar horizontally from 10% to full width around its centre, with height
     * unchanged. Each cycle takes 500 ms and repeats until cleared.
     */
    private val loadingAnimation = ScaleAnimation(
        0.10f,
        1.0f,
        1.0f,
        1.0f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 500L
        repeatCount = Animation.INFINITE
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_bottom_loading2, this, true)
    }

    private fun startLoadingAnimation() {
        findViewById<View>(R.id.view_loading)?.startAnimation(loadingAnimation)
    }

    private fun stopLoadingAnimation() {
        findViewById<View>(R.id.view_loading)?.clearAnimation()
    }

    override fun onCancel() {
        visibility = View.GONE
    }

    override fun onRetry() {
        visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoadingAnimation()
    }

    override fun onDetachedFromWindow() {
        stopLoadingAnimation()
        super.onDetachedFromWindow()
    }
}
