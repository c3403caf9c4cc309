package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DormeVanRefreshView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) : SmartRefreshLayout(context, attributeSet) {
    init {
        I(0.4f)
        d(true)
        K(true)
        c(true)
        W(200)
    }

    /**
     * 设置参数
     */
    fun applyLayoutStyle() {
        // Applies to this layout on demand, separately from the setup done in init.
        c0.V(this)
    }

    fun scrollToTopAndFinish() {
        // Scrolls to the top first; nothing scrolls if no direct child is a RecyclerView.
        scrollChildRecyclerToTop()
        n()
    }

    private fun scrollChildRecyclerToTop() {
        // Only direct children are searched; the first RecyclerView found is scrolled and a nested
        // one is not reached.
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) {
                child.scrollToPosition(0)
                return
            }
        }
    }
}
