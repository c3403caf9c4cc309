/*
 * Feeds a view pager with one preview fragment per photo, each built on demand from the photo at
 * the requested position. setPhotos empties the list first, so a null or empty argument leaves
 * zero pages, and it then notifies the pager.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.VipPhotoPreviewFragment2
import com.dormevan.network.entity.PhotoEntity

class VipPhotoAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val photos = ArrayList<PhotoEntity>()

    fun setPhotos(list: ArrayList<PhotoEntity>?) {
        photos.clear()
        if (list != null && !list.isEmpty()) {
            photos.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return photos.size
    }

    override fun getItem(position: Int): Fragment {
        return VipPhotoPreviewFragment2.newInstance(photos[position])
    }
}
