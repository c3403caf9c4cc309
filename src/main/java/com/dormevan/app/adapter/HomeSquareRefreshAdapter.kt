/*
 * Serves a fixed two-page search pager with one fragment per tab, both created once with the
 * adapter. search passes the same keyword, possibly null, to both fragments, so each tab holds
 * results for the current query whether or not it is visible.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.SearchDiscoverFragment
import com.dormevan.app.fragment.SearchVipFragment

class HomeSquareRefreshAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val homeFragment = SearchVipFragment.newInstance()
    private val squareFragment = SearchDiscoverFragment.newInstance()

    fun search(keyword : String?) {
        homeFragment.onSearch(keyword)
        squareFragment.onSearch(keyword)
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        // Any position other than 1 falls through to the first fragment.
        return when (position) {
            1 -> squareFragment
            else -> homeFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "首页"
            1 -> "广场"
            else -> super.getPageTitle(position)
        }
    }
}
