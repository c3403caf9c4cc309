/*
 * Gives the selected tab a custom view inflated from a layout that holds the tab's text, and
 * removes it when the tab is unselected, so only the current tab uses that layout. It listens to
 * its own tab events, registering on ON_CREATE and unregistering on ON_DESTROY of the lifecycle it
 * observes. Reselection is only logged.
 */
package com.dormevan.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bjgroup.meizuji.R
import com.google.android.material.tabs.TabLayout
import com.dormevan.common.Tracker

class HomeTabLayout(
        context: Context,
        attrs: AttributeSet?
) : TabLayout(context, attrs), LifecycleObserver, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    companion object {
        private val TAG = HomeTabLayout::class.java.simpleName
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        addOnTabSelectedListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        removeOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        Tracker.instance.logError("DormeVanTabLayout", "onTabReselected($tab)")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (null != tab) {
            // A new view is inflated on every selection, with no parent, and replaces any earlier
            // custom view.
            val inflate = LayoutInflater.from(context).inflate(R.layout.home_tab_layout, null)
            inflate?.findViewById<AppCompatTextView>(R.id.tv_tab)?.text = tab.text
            tab.customView = inflate
        }
    }

    // 取消选中
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        Tracker.instance.logError("DormeVanTabLayout", "onTabUnselected($tab)")
        // Clearing the custom view returns the tab to the default TabLayout rendering.
        tab?.customView = null
    }
}
