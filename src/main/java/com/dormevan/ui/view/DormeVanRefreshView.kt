/*
 * Sets up a SmartRefreshLayout with fixed drag, rebound, refresh and load-more settings. It adds
 * helpers that either fire the refresh listener directly or scroll the first RecyclerView child to
 * the top and then start an automatic refresh.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DormeVanRefreshView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) : SmartRefreshLayout(context, attributeSet) {
    init {
        setDragRate(0.4f)
        setEnableRefresh(true)
        setEnableLoadMore(true)
        setEnableOverScrollDrag(true)
        setReboundDuration(200)
    }

    /**
     * 设置参数
     */
    fun applyLayoutStyle() {
        // Calls the layout's refresh listener directly, with no refresh animation, and does
        // nothing if no listener is set.
        mRefreshListener?.onRefresh(this)
    }

    fun scrollToTopAndFinish() {
        scrollChildRecyclerToTop()
        autoRefresh()
    }

    private fun scrollChildRecyclerToTop() {
        // Only the first RecyclerView among the direct children is scrolled; nested lists are not
        // searched.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) {
                child.scrollToPosition(0)
                return
            }
        }
    }
}
