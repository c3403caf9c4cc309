/*
 * Builds a tab pager whose first page is a video recommendation fragment and whose other pages
 * each list media for one category, so position p maps to categories[p - 1]. Unlike
 * HomeCategoryAdapter, a new recommendation fragment is made on each getItem call for page 0.
 * setCategories swaps the list contents only for a non-null list and then refreshes. Titles use
 * the same one-position offset.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.MediaListFragment
import com.dormevan.app.fragment.VideoRecommendFragment
import com.dormevan.network.entity.CategoryEntity

class MemberCategoryAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var categories = ArrayList<CategoryEntity>()

    // Falls back to the category id, then to a numbered placeholder title
    private fun titleAt(index: Int): String {
        var cate_title = if (index < categories.size) categories[index].cate_title else null
        if (cate_title === null || cate_title.isEmpty()) {
            cate_title = categories[index].cate_id
        }
        return cate_title ?: ("其他" + index)
    }

    fun getCategories(): ArrayList<CategoryEntity> {
        return categories
    }

    fun setCategories(list: ArrayList<CategoryEntity>?) {
        if (list != null) {
            getCategories().clear()
            getCategories().addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        // The extra page is the recommendation tab, so an empty category list still yields one
        // page.
        return 1 + categories.size
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) VideoRecommendFragment.newInstance() else MediaListFragment.newInstance(categories[position - 1])
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Page 0 carries the recommendation title, and page 3 takes the title of categories[2].
        return if (position == 0) "推荐" else titleAt(position - 1)
    }
}
