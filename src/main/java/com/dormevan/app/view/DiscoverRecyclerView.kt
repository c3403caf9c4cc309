/*
 * Watches this list's scrolling and, whenever it comes to rest or becomes visible, picks one data
 * item as the focused entry and posts it on the default EventBus. The inner scroll listener and
 * onVisibilityChanged both feed updateFocusState. It turns layout-manager positions into data
 * indices by subtracting the adapter's header count and hands one index to
 * notifyFocusablePositionChanged. That method keeps the last posted entity in lastEntity so
 * repeated idle events do not post it again, except on the visibility path. The listener is
 * attached on ON_CREATE and removed on ON_DESTROY of the lifecycle this view observes.
 */
package com.dormevan.app.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.common.Tracker
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.ui.view.GlideRecyclerView
import org.greenrobot.eventbus.EventBus

/**
 * 发现 列表Recycler View
 */
class DiscoverRecyclerView(
        context: Context,
        attrs: AttributeSet?
) : GlideRecyclerView(context, attrs), LifecycleObserver {

    private val scrollListener2 = DiscoverScrollListener()
    /**
     * Last entity chosen for posting, compared with equals to drop repeat posts from scroll-idle
     * events.
     */
    private var lastEntity: DiscoverEntity? = null

    private var focusablePosition = -1
    /**
     * Main-looper handler used to defer the visibility-triggered post by one message.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        private val TAG = DiscoverRecyclerView::class.java.simpleName
    }

    inner class DiscoverScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            super.onScrollStateChanged(rv, newState)

            updateFocusState(rv, newState, false)
        }
    }

    /**
     * firstVisible is true only when called from onVisibilityChanged and is passed through to
     * bypass the duplicate check and defer the post. Only the idle state picks a position;
     * dragging and settling just log.
     */
    private fun updateFocusState(rv: RecyclerView, newState: Int, firstVisible: Boolean) {
        when (newState) {
            SCROLL_STATE_IDLE -> {
                Tracker.instance.logError(TAG, "停止")
                val adapter = rv.adapter as? DiscoverMultipleAdapter
                val headerCount = adapter?.headerLayoutCount ?: 0
                val layoutManager = rv.layoutManager as? LinearLayoutManager
                // Positions are shifted by headerCount so they index adapter.data; a missing
                // layout manager gives -1 - headerCount for all three.
                val firstVisiblePosition = (layoutManager?.findFirstVisibleItemPosition() ?: -1) - headerCount
                val lastVisible = (layoutManager?.findLastVisibleItemPosition() ?: -1) - headerCount
                val completeVisible = (layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1) - headerCount
                // Example with one header: raw first 3, last 4 and completely-visible -1 become 2,
                // 3 and -2. The span 1 is under 3, so data index 2 is used. If raw
                // completely-visible is -1 and the span is 3 or more, -2 is passed and nothing is
                // posted.
                if (-1 - headerCount == completeVisible && 3 > lastVisible - firstVisiblePosition) {
                    // no item is completely visible and only a few are shown: use the first visible one
                    notifyFocusablePositionChanged(firstVisiblePosition, rv, firstVisible = firstVisible)
                } else {
                    notifyFocusablePositionChanged(completeVisible, rv, firstVisible = firstVisible)
                }
            }
            SCROLL_STATE_DRAGGING -> {
                Tracker.instance.logError(TAG, "拖拽")
            }
            SCROLL_STATE_SETTLING -> Tracker.instance.logError(TAG, "滑行")
            else -> {
            }
        }
    }

    private fun notifyFocusablePositionChanged(position: Int, rv: RecyclerView, firstVisible: Boolean) {
        Tracker.instance.logError(TAG, "onFocusablePositionChanged  position = $position  mFocusablePosition = $focusablePosition  firstVisible = $firstVisible")
        // Negative indices, from a header row or from no usable position, post nothing and leave
        // lastEntity unchanged.
        if (position < 0) {
            return
        }
        val adapter = rv.adapter
        if (adapter is DiscoverMultipleAdapter) {
            val data = adapter.data
            if (null != data) {
                // getOrNull turns an index past the end of data into a silent no-op.
                val firstEntity = data.getOrNull(position)
                if (null != firstEntity) {
                    // Scroll-idle events for the same entity are dropped, while the visibility
                    // path always posts again; both paths record the entity.
                    if ((firstEntity == lastEntity) && (!firstVisible)) {
                        return
                    } else {
                        lastEntity = firstEntity
                    }
                    if (firstVisible) {
                        // Posted rather than sent at once so the scroll state is read after
                        // pending messages run. If the list has started scrolling by then, nothing
                        // is posted, though lastEntity was already updated.
                        handler.postDelayed({
                            if (SCROLL_STATE_IDLE == rv.scrollState) {
                                EventBus.getDefault().post(firstEntity)
                            }
                        }, 0L)
                    } else {
                        EventBus.getDefault().post(firstEntity)
                    }
                }
            }
        }
    }


    /**
     * Scroll tracking starts only once this view is added as an observer of a lifecycle that
     * reaches ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate1() {
        addOnScrollListener(scrollListener2)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy1() {
        removeOnScrollListener(scrollListener2)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // changedView can be this view or an ancestor. Becoming visible re-evaluates the focus as
        // if scrolling had just stopped.
        if (VISIBLE == visibility) {
            updateFocusState(this, SCROLL_STATE_IDLE, true)
        }
    }
}
