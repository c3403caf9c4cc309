/*
 * Toggles comment sorting between time and popularity with a checkbox, swapping its label and
 * reporting each new sort type to the listener. The view starts on SORT_BY_TIME, and its initial
 * label comes from the inflated layout.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.ui.R

class CommentSortView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    fun interface OnSortChangedListener {
        fun onSortChanged(sortType: SortType?)
    }

    private var listener: OnSortChangedListener? = null
    private var sortType = SortType.SORT_BY_TIME

    constructor(context: Context) : this(context, null)

    /**
     * 设置排序监听器
     *
     * @param listener
     */
    fun setICommentSortClickListener(listener: OnSortChangedListener) {
        this.listener = listener
    }

    /**
     * Each tap flips the type. The listener receives the new value, which is never null even
     * though the parameter allows it.
     */
    private fun onSortClicked(v: View) {
        if (sortType === SortType.SORT_BY_TIME) {
            sortType = SortType.SORT_BY_HOT
            findViewById<AppCompatCheckBox?>(R.id.cb_sort)?.text = "按热度"
            listener?.onSortChanged(SortType.SORT_BY_HOT)
        } else {
            sortType = SortType.SORT_BY_TIME
            findViewById<AppCompatCheckBox?>(R.id.cb_sort)?.text = "按时间"
            listener?.onSortChanged(SortType.SORT_BY_TIME)
        }
    }

    enum class SortType {
        SORT_BY_TIME,
        SORT_BY_HOT
    }

    /**
     * Clicks are wired to the checkbox only, not to the whole view; this runs for both
     * constructors.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_comment_sort, this, true)
        findViewById<AppCompatCheckBox>(R.id.cb_sort)?.setOnClickListener{ onSortClicked(it) }
    }
}
