/*
 * A SmartRefreshLayout set up purely for elastic over-scroll. Refresh and load-more are off,
 * content moves a tenth of the drag distance, and it springs back over 500 ms.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dormevan.ui.R

class ElasticView(context: Context, attrs: AttributeSet?) :
    SmartRefreshLayout(context, attrs) {

    private var statusBarHeight: Int = 0

    init {
        setDragRate(.1f)
        setEnableRefresh(false)
        setEnableLoadMore(false)
        setEnableOverScrollDrag(true)
        setEnablePureScrollMode(true)
        setReboundDuration(500)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.ElasticView)
        // When the paddingSystemWindows attribute is true, the top padding equals the status bar
        // height, so content starts below it.
        if(ta.getBoolean(R.styleable.ElasticView_paddingSystemWindows, false)){
            statusBarHeight = getStatusBarHeight()
            setPadding(0, statusBarHeight, 0, 0)
        }
        ta.recycle()
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimen by name and returns 0 if that resource is not found.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
}
