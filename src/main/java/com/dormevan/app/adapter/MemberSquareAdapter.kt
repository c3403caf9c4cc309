/*
 * Serves a fixed two-page pager of paid content: page 0 holds the member fragment and page 1 the
 * square fragment, each created once with the adapter and returned on every getItem call. A
 * position outside 0 and 1 gets the member fragment from getItem and the superclass default title.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.PaidDiscoverFragment
import com.dormevan.app.fragment.PaidVipFragment

class MemberSquareAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val memberFragment = PaidVipFragment.create()
    private val squareFragment = PaidDiscoverFragment.create()

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            1 -> squareFragment
            else -> memberFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "会员"
            1 -> "广场"
            else -> super.getPageTitle(position)
        }
    }
}
