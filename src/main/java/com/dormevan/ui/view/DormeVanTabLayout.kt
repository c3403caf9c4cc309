/*
 * Extends the Material tab bar so that the selected tab shows an inflated custom view whose layout
 * depends on a tab type read from XML, while unselected tabs fall back to their default look. The
 * view handles its own selection changes only between ON_CREATE and ON_DESTROY of a lifecycle it
 * observes, so it must be added as an observer of that lifecycle for any of this to run.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.tabs.TabLayout
import com.dormevan.common.Tracker
import com.dormevan.ui.R

class DormeVanTabLayout : TabLayout, LifecycleObserver, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>{

    companion object {
        private val TAG = DormeVanTabLayout::class.java.simpleName
    }

    /**
     * Picks the selected-tab layout in onTabSelected: 1 is the home layout, 2 the collections
     * layout, and any other value gives no custom view; it stays 1 when the attribute is absent.
     */
    private var tabType = 1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        if (context == null) {
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DormeVanTabLayout) ?: return
        tabType = typedArray.getInt(R.styleable.DormeVanTabLayout_tab_type, 1)
        typedArray.recycle()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        addOnTabSelectedListener(this)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        removeOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: Tab?) {
        Tracker.instance.logError(TAG,"onTabReselected($tab)")
    }

    /**
     * Each selection inflates a fresh view rather than reusing one; with tabType 2, selecting a
     * tab titled "A" inflates the collections layout and copies "A" into its tv_tab text, while a
     * null tab leaves everything untouched.
     */
    override fun onTabSelected(tab: Tab?) {
        Tracker.instance.logError(TAG,"onTabSelected($tab)  mTypeType = $tabType")
        val customTabView: View?
        when (tabType) {
            1 -> {
                if (tab == null) {
                    return
                }
                customTabView = LayoutInflater.from(context).inflate(R.layout.tab_home_vip_tab_layout, null)?.also {
                    it.findViewById<AppCompatTextView?>(R.id.tv_tab)?.text = tab.text
                }
            }
            2 -> {
                if (tab == null) {
                    return
                }
                customTabView = LayoutInflater.from(context).inflate(R.layout.tab_collections_tab_layout, null)?.also {
                    it.findViewById<AppCompatTextView?>(R.id.tv_tab)?.text = tab.text
                }
            }
            else -> {
                if (tab == null) {
                    return
                }
                customTabView = null
            }
        }
        tab.customView = customTabView
    }

    override fun onTabUnselected(tab: Tab?) {
        Tracker.instance.logError(TAG,"onTabUnselected($tab)")
        // Clearing on unselect restores the default look, so the custom view follows the selection
        // from tab to tab.
        tab?.customView = null
    }

}
