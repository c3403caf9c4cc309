/*
 * Search screen: a search toolbar whose submitted keyword reveals a tab layout and a view pager,
 * and the pager's adapter runs the search. initContent inflates the layout, makes the tab layout
 * and toolbar lifecycle observers, and wires cancel to a transition-aware finish and search to
 * onSearch. onPostCreate then builds the pager adapter, which onSearch needs. All view lookups go
 * through findCachedView.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dormevan.app.R
import com.dormevan.app.adapter.HomeSquareRefreshAdapter
import com.dormevan.ui.view.SearchToolBar
import com.dormevan.ui.view.DormeVanTabLayout

class XSearchActivity : BaseActivity(), SearchToolBar.SearchListener {

    override fun requiresLogin(): Boolean {
        return false
    }

    override fun initContent(savedInstanceState: Bundle?) {

        setContentView(com.bjgroup.meizuji.R.layout.activity_x_search)
        setNavigationBarColor2(Color.WHITE)
        // The tab layout and toolbar must both exist in the layout, because the !! throws if
        // either lookup returns null.
        lifecycle.addObserver(findCachedView<DormeVanTabLayout>(R.id.tab_layout)!!)
        lifecycle.addObserver(findCachedView<SearchToolBar>(R.id.search_tool_bar)!!)
        findCachedView<SearchToolBar>(R.id.search_tool_bar)?.apply {
            setOnCancelClickListener {
                finishAfterTransition()
            }
        }
        findCachedView<SearchToolBar>(R.id.search_tool_bar)?.setOnSearchListener(this)
        findCachedView<TabLayout>(R.id.tab_layout)?.setupWithViewPager(findCachedView(R.id.view_pager))

    }


    /**
     * Holds only views that were found, since null results are never stored, so a missing id is
     * searched again on each call; a cached view that fails the as? cast falls back to
     * findViewById.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    // Looks up a view by id and keeps it for later lookups.
    fun <T : View> findCachedView(id: Int): T? = viewCache[id] as? T
            ?: findViewById<T?>(id)?.also { viewCache[id] = it }


    /**
     * Each search makes the tabs, divider and pager visible, then passes the keyword to the
     * adapter; mSearchPagerAdapter is lateinit, so a search before onPostCreate has run throws.
     */
    override fun onSearch(keyWord: String) {
        findCachedView<DormeVanTabLayout>(R.id.tab_layout)?.visibility= View.VISIBLE
        findCachedView<View>(R.id.line)?.visibility= View.VISIBLE
        findCachedView<View>(R.id.view_pager)?.visibility= View.VISIBLE
        mSearchPagerAdapter.search(keyWord)
    }

    private lateinit var mSearchPagerAdapter: HomeSquareRefreshAdapter

    /**
     * The adapter is created from supportFragmentManager and attached to the pager that
     * initContent already linked to the tab layout.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mSearchPagerAdapter = HomeSquareRefreshAdapter(supportFragmentManager)
        findCachedView<ViewPager>(R.id.view_pager)?.adapter = mSearchPagerAdapter
    }

    companion object {

        /**
         * Starts the screen with an explicit intent; no extras are passed.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, XSearchActivity::class.java))
        }

    }

}
