/*
 * A toolbar with a tab strip between two image buttons. Button clicks go to an
 * OnToolBarActionClickListener, and each selected tab position goes to a plain function. The
 * lifecycle drives registration: ON_CREATE passes the event to the DormeVanTabLayout and
 * subscribes this view to tab selection, and ON_DESTROY undoes both and drops the action listener.
 * The three get*GuideView methods return anchor views from the inflated layout.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dormevan.ui.R

class TabLayoutToolBar constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), LifecycleObserver, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    interface OnToolBarActionClickListener {
        fun onLeftClick()
        fun onRightClick()
    }

    private val viewCache = mutableMapOf<Int, View>()

    private var actionListener: OnToolBarActionClickListener? = null

    private var selectedListener: ((selected: Int) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(@IdRes id: Int): T? = viewCache.getOrPut(id) {
        findViewById(id) ?: return null
    } as? T

    fun getCenterGuideView(): View? {
        return findCachedView(R.id.view_center_guide_anchor_point)
    }

    fun getLeftGuideView(): View? {
        return findCachedView(R.id.view_left_guide_anchor_point)
    }

    fun getRightGuideView(): View? {
        return findCachedView(R.id.view_right_guide_anchor_point)
    }

    init {
        // These lookups call findViewById directly, so the cache stays empty until a later call to
        // findCachedView.
        LayoutInflater.from(context).inflate(R.layout.view_tab_layout_tool_bar, this, true).apply {
            findViewById<DormeVanTabLayout>(R.id.tab_layout)?.tabGravity = TabLayout.GRAVITY_FILL
            findViewById<DormeVanTabLayout>(R.id.tab_layout)?.tabMode = TabLayout.MODE_SCROLLABLE
            findViewById<AppCompatImageButton>(R.id.ib_left)?.setOnClickListener {
                // The listener is read at click time, so it can be set after construction, and
                // clicks do nothing once it is null.
                actionListener?.onLeftClick()
            }
            findViewById<AppCompatImageButton>(R.id.ib_right)?.setOnClickListener {
                actionListener?.onRightClick()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        findCachedView<DormeVanTabLayout>(R.id.tab_layout)?.onParentCreate()
        // Until ON_CREATE reaches this observer, tab selections never reach selectedListener.
        findCachedView<DormeVanTabLayout>(R.id.tab_layout)?.addOnTabSelectedListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        // Only the action listener is dropped; selectedListener stays set after destroy.
        actionListener = null
        findCachedView<DormeVanTabLayout>(R.id.tab_layout)?.onParentDestroy()
        findCachedView<DormeVanTabLayout>(R.id.tab_layout)?.removeOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is reported as position 0.
        val position = tab?.position ?: 0
        selectedListener?.invoke(position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Passing null stops the selection callbacks, but this view stays registered with the tab
     * layout.
     */
    fun setOnTabLayoutSelectedListener(listener: ((selected: Int) -> Unit)?) {
        this.selectedListener = listener
    }

    fun setOnTabLayoutToolBarActionClickListener(listener: OnToolBarActionClickListener) {
        this.actionListener = listener
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        // Does nothing if the layout has no tab_layout view of the right type.
        findCachedView<DormeVanTabLayout>(R.id.tab_layout)?.setupWithViewPager(viewPager)
    }
}
