/*
 * Holds three fixed lists of popup items for the type, time and sort filters, plus object-wide
 * selected-item fields that start at each list's first entry. The create functions each build a
 * fresh PopupWindowView over the matching list. Nothing here updates the selected fields, so
 * callers must assign them when a choice is made, and the values last as long as the object does.
 */
package com.dormevan.ui.util

import android.content.Context
import com.dormevan.ui.view.PopupWindowView

/**
 * 筛选选项单例
 */
object FilterOptions {

    /** 时间筛选项 */
    private val timeOptions = arrayListOf(
        PopupWindowView.PopupItem("按时间", "3"),
        PopupWindowView.PopupItem("按Kiss", "4")
    )

    /** 类型筛选项 */
    private val typeOptions = arrayListOf(
        PopupWindowView.PopupItem("全部", null),
        PopupWindowView.PopupItem("图册", "1"),
        PopupWindowView.PopupItem("视频", "3"),
        PopupWindowView.PopupItem("直播", "2")
    )

    /** 排序筛选项 */
    private val sortOptions = arrayListOf(
        PopupWindowView.PopupItem("按时间", "1"),
        PopupWindowView.PopupItem("按观看", "2"),
        PopupWindowView.PopupItem("按收藏", "3")
    )

    /** 当前选中的时间选项（默认第一个） */
    var selectedTime: PopupWindowView.PopupItem = timeOptions[0]

    /** 当前选中的类型选项（默认全部） */
    var selectedType: PopupWindowView.PopupItem = typeOptions[0]

    /** 当前选中的排序选项（默认第一个） */
    var selectedSort: PopupWindowView.PopupItem = sortOptions[0]

    /** 创建类型浮窗 */
    fun createTypePopup(context: Context): PopupWindowView {
        // Each call builds a new popup but hands it the same shared typeOptions list, including
        // the "全部" entry whose value is null.
        return PopupWindowView(context).apply { setItems(typeOptions) }
    }

    /** 创建时间浮窗 */
    fun createTimePopup(context: Context): PopupWindowView {
        // Time and sort lists both carry a "按时间" label but with different values, so the list
        // passed here decides which value a pick yields.
        return PopupWindowView(context).apply { setItems(timeOptions) }
    }


    /** 创建排序浮窗 */
    fun createSortPopup(context: Context): PopupWindowView {
        return PopupWindowView(context).apply { setItems(sortOptions) }
    }
}
