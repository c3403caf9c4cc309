/*
 * Builds a tab pager whose first page is a single recommendation fragment and whose other pages
 * each show one category, so position p maps to categories[p - 1]. setCategories refills the same
 * list in place and refreshes the pager, while a null argument leaves the current tabs untouched.
 * Titles use the same one-position offset through titleAt.
 */
package com.dormevan.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dormevan.app.fragment.AlbumCateFragment
import com.dormevan.app.fragment.AlbumRecommendFragment
import com.dormevan.network.entity.CategoryEntity

class HomeCategoryAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var categories = ArrayList<CategoryEntity>()
    /**
     * Created once with the adapter; getItem hands back this same instance for page 0 on every
     * call.
     */
    private val recommendFragment = AlbumRecommendFragment.newInstance()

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
        // The extra page is the recommendation tab, so three categories give four pages.
        return 1 + categories.size
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) recommendFragment else AlbumCateFragment.newInstance(categories.get(position - 1))
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) "推荐" else titleAt(position - 1)
    }
}
