/*
 * RecyclerView that pauses Glide image requests while the list is dragged or settling and resumes
 * them once it stops. It also reports when a header should hide or show, based on scroll
 * direction. Its scroll listener is attached only on the ON_CREATE event and removed on
 * ON_DESTROY, so the view must be added as an observer to a lifecycle before either behaviour
 * works. The header state starts shown and flips only after more than 25 px of scrolling in the
 * direction that would toggle it.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormevan.common.Tracker

open class GlideRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs), LifecycleObserver {
    interface OnHeaderVisibilityListener {
        fun onHeaderHidden()
        fun onHeaderShown()
    }

    private var listener: OnHeaderVisibilityListener? = null

    fun setListener(listener: OnHeaderVisibilityListener) {
        this.listener = listener
    }

    private var scrollOffset = 0
    private val scrollListener = ScrollListener()

    private var headerShown = true

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate() {
        this@GlideRecyclerView.addOnScrollListener(scrollListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        this@GlideRecyclerView.removeOnScrollListener(scrollListener)
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        private var layoutManager: LinearLayoutManager? = null
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            try {
                // Every scroll state change is written out through Tracker.logError.
                Tracker.logError("GlideRecyclerView", "newState = $newState")
                when (newState) {
                    SCROLL_STATE_IDLE -> {
                        // Idle resumes Glide's requests; every other state pauses them.
                        Glide.with(context.applicationContext).resumeRequests()
                    }
                    SCROLL_STATE_DRAGGING -> {
                        Glide.with(context.applicationContext).pauseRequests()
                    }
                    SCROLL_STATE_SETTLING -> {
                        Glide.with(context.applicationContext).pauseRequests()
                    }
                    else -> {
                        Glide.with(context.applicationContext).pauseRequests()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Looked up once and then reused. If the layout manager is not a LinearLayoutManager
            // this stays null, the check repeats on each call, and the first position reads as
            // NO_POSITION, so reaching the top never forces the header shown.
            if (layoutManager == null) {
                layoutManager = if (recyclerView.layoutManager is LinearLayoutManager) {
                    recyclerView.layoutManager as LinearLayoutManager
                } else {
                    null
                }
            }
            val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
            if (firstPosition == 0) {
                if (!headerShown) {
                    headerShown = true
                    listener?.onHeaderShown()
                }
            } else {
                // The offset is checked before this call's dy is added: with the header shown and
                // dy of 10 per call, the offset goes 10, 20, 30, and the fourth call sees 30 > 25
                // and hides the header.
                if (scrollOffset > 25 && headerShown) {
                    headerShown = false
                    listener?.onHeaderHidden()
                    scrollOffset = 0
                }
                if (scrollOffset < -25 && !headerShown) {
                    headerShown = true
                    listener?.onHeaderShown()
                    scrollOffset = 0
                }
            }
            // Only scrolling that would change the state accumulates: down while shown, up while
            // hidden. The offset is not cleared when the direction reverses, so earlier movement
            // still counts toward the threshold.
            if (headerShown && dy > 0 || !headerShown && dy < 0) {
                scrollOffset += dy
            }
        }
    }
}
