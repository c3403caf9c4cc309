/*
 * Serves a fixed two-page pager of records, with a member tab at position 0 and a square tab at
 * position 1, each fragment created once with the adapter and reused by getItem. Any position
 * other than 1 maps to the member fragment, and titles past position 1 fall back to the superclass
 * default.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.DiscoverRecordsFragment
import com.dormevan.app.fragment.VipRecordsFragment

class MemberSquareTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val memberFragment = VipRecordsFragment.newInstance()
    private val squareFragment = DiscoverRecordsFragment.newInstance()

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
