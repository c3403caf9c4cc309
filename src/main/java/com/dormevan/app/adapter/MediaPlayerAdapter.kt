/*
 * Supplies a ViewPager2 with one player fragment per media entity, and every fragment is built
 * with the single media type fixed at construction. appendMedia grows the list for further paging,
 * while setMedia replaces it. Both methods notify the pager of a full data change.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dormevan.app.fragment.MediaPlayerFragment
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.enums.MediaType

class MediaPlayerAdapter(fragment: FragmentActivity,
                         private val mediaType: MediaType
) : FragmentStateAdapter(fragment) {

    private val mediaList = ArrayList<MediaEntity>()

    override fun createFragment(position: Int): Fragment {
        // The position indexes mediaList directly, so it must stay below getItemCount.
        return MediaPlayerFragment.newInstance(mediaList.get(position), mediaType)
    }

    fun appendMedia(mediaEntityList: ArrayList<MediaEntity>) {
        mediaList.addAll(mediaEntityList)
        notifyDataSetChanged()
    }

    fun setMedia(mediaEntityList: ArrayList<MediaEntity>) {
        mediaList.clear()
        mediaList.addAll(mediaEntityList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }
}
