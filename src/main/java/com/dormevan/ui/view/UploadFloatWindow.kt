/*
 * Shows upload progress as a floating view that is driven by EventBus events. The layout starts
 * hidden, and the view subscribes only while it is attached to a window. Each FloatWindowEvent is
 * delivered on the main thread and either opens the window, closes it, or updates its log text.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.event.FloatWindowEvent
import com.dormevan.ui.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadFloatWindow @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) : ConstraintLayout(
    context, attributeSet
) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_upload_float_window, this, true)
        // In the layout editor the view stays visible, so it can be seen in the preview.
        if (!isInEditMode) {
            visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach pairs with the register in onAttachedToWindow. EventBus rejects
        // registering the same subscriber twice, so this lets a view that is attached again
        // register cleanly.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onFloatWindowEvent(floatWindowEvent: FloatWindowEvent) {
        when (floatWindowEvent.status) {
            FloatWindowEvent.Status.OPEN -> {
                visibility = VISIBLE
            }
            FloatWindowEvent.Status.CLOSE -> {
                visibility = GONE
            }
            FloatWindowEvent.Status.UPLOADING -> {
                // UPLOADING also makes the window visible, so progress messages show even without
                // an earlier OPEN. Statuses not listed leave the view unchanged.
                visibility = VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_log).text = floatWindowEvent.message
            }
            else -> {
            }
        }
    }

}
