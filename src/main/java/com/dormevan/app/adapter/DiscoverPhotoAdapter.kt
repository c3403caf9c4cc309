/*
 * Feeds a view pager with one preview fragment per photo entity, each built from the keyword, sort
 * type, page, page size and mode fixed at construction plus the entity at its position.
 * setEntities replaces the whole list, and a null list leaves it empty, before it notifies the
 * pager.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.DiscoverPhotoPreviewFragment
import com.dormevan.network.entity.DiscoverPhotoEntity

class DiscoverPhotoAdapter(private val keyword: String?, fm: FragmentManager, private val sortType: Int,
                           private val page: Int, private val pageSize: Int, private val mode: Int) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val entities = ArrayList<DiscoverPhotoEntity>()

    fun setEntities(list: ArrayList<DiscoverPhotoEntity>?) {
        entities.clear()
        if (list != null) {
            entities.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return entities.size
    }

    /**
     * Returning POSITION_NONE makes the pager discard and recreate every page after
     * notifyDataSetChanged, so a replaced list shows at once.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return DiscoverPhotoPreviewFragment.newInstance(keyword, entities[position], sortType, page, pageSize, mode)
    }
}
