/*
 * Serves a fixed two-page pager: page 0 holds a VIP collections fragment and page 1 a discovery
 * collection fragment, both created once with the adapter and returned on every getItem call.
 * refresh forwards a click to the fragment at the given index through ActionClickCallback, so
 * callers can trigger that page's action by position.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.CollectionsVipFragment
import com.dormevan.app.fragment.DiscoverCollectionFragment
import com.dormevan.ui.callback.ActionClickCallback

class HomeSquareAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val homeFragment = CollectionsVipFragment.newInstance()
    private val squareFragment = DiscoverCollectionFragment.newInstance()

    /**
     * A null index or any value other than 0 or 1 yields null, which turns refresh into a no-op.
     */
    private fun fragmentAt(integer : Int?) : ActionClickCallback? {
        return when (integer) {
            0 -> homeFragment
            1 -> squareFragment
            else -> null
        }
    }

    fun refresh(integer: Int?) {
        fragmentAt(integer)?.onClick()
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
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
