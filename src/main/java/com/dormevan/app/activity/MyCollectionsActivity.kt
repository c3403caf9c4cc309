/*
 * Shows the user's collections as tabs over a ViewPager filled by a HomeSquareAdapter. The tab
 * layout and toolbar are bound to the view lifecycle in initContent, and the pager gets its
 * adapter only in onPostCreate. The toolbar's left button closes the screen, and the right button
 * asks the adapter to refresh the page currently shown.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bjgroup.meizuji.R
import com.dormevan.app.adapter.HomeSquareAdapter
import androidx.viewpager.widget.ViewPager
import com.dormevan.ui.view.DormeVanTabLayout
import com.dormevan.ui.view.TextViewToolBar

class MyCollectionsActivity : BaseActivity() {

    private val tab_layout by lazy { findViewById<DormeVanTabLayout?>(R.id.tab_layout) }
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val view_pager by lazy { findViewById<ViewPager?>(R.id.view_pager) }

    override fun requiresLogin(): Boolean = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_collections)

        setNavigationBarColor2(Color.WHITE)

        // The non-null assertions make a layout without these views fail here, before any listener
        // is set.
        lifecycle.addObserver(tab_layout!!)
        lifecycle.addObserver(text_view_tool_bar!!)

        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        text_view_tool_bar?.setOnRightButtonClickListener {
            // Passes the pager's current item index, which is null when no pager was found.
            mMyCollectionsPagerAdapter.refresh(view_pager?.currentItem)
        }
        // Linked before the pager has an adapter, and the tabs are filled once onPostCreate sets
        // it.
        tab_layout?.setupWithViewPager(view_pager)
    }

    // The adapter is built here, after initContent, so a right-button tap before onPostCreate would
    // reach an uninitialised lateinit.
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mMyCollectionsPagerAdapter = HomeSquareAdapter(supportFragmentManager)
        view_pager?.adapter = mMyCollectionsPagerAdapter
    }

    private lateinit var mMyCollectionsPagerAdapter: HomeSquareAdapter

    /**
     * Exposes the toolbar to other code as a plain View, with the same non-null assertion as
     * initContent.
     */
    val toolBar: View get() = text_view_tool_bar!!

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MyCollectionsActivity::class.java))
        }
    }
}
