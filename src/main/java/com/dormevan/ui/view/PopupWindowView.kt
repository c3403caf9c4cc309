/*
 * A dropdown menu of PopupItem rows shown under an anchor view, with one row at a time marked as
 * selected. The class extends PopupWindow but builds its own inner mPopupWindow around the
 * inflated content, and that inner window is the one shown and dismissed. Callers set the anchor
 * and the items, then call showAtAnchor. It marks the given item, shows the list below the anchor
 * and calls indicator.onStop, and the dismiss listener later calls indicator.onStart. A row tap
 * notifies the OnItemSelectListener, moves the selection and closes the window 100 ms later.
 */
package com.dormevan.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.Tracker
import com.dormevan.ui.R
import com.dormevan.ui.callback.PlayerCallback

import java.util.ArrayList

class PopupWindowView(context: Context) : PopupWindow(context), LifecycleObserver, View.OnKeyListener,
    BaseQuickAdapter.OnItemClickListener {

    companion object {
        private val TAG = PopupWindowView::class.java.simpleName
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val adapter: PopupAdapter = PopupAdapter()
    private var mPopupWindow: PopupWindow? = null
    private var contentView: View? = null
    private var anchorView: View? = null
    private var itemSelectListener: OnItemSelectListener? = null
    private var indicator: PlayerCallback? = null

    fun setAnchorView(magicTabLayout: View) {
        this.anchorView = magicTabLayout
    }

    fun setItems(items: ArrayList<PopupItem>) {
        // Marks only the first item as selected, and an empty list leaves nothing selected.
        items.forEachIndexed { index, it ->
            it.isSelected = index == 0
        }
        contentView?.apply {
            findViewById<RecyclerView>(R.id.recycler_view)?.also { recyclerView ->
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context.applicationContext)
                recyclerView.adapter = adapter
                adapter.setOnItemClickListener(this@PopupWindowView)
                adapter.setNewData(items)
            }
        }
    }

    override fun dismiss() {
        // Only the inner window is closed. The isShowing check makes extra calls do nothing once
        // it is already closed.
        if (mPopupWindow?.isShowing == true) {
            mPopupWindow?.dismiss()
        }
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // getItem returns null for a position outside the data. In that case no listener runs, but
        // the delayed dismiss still does. PopupItem does not override equals, so the selection
        // compares instances.
        adapter.getItem(position)?.also { popupItem ->
            itemSelectListener?.onItemSelected(this, popupItem)
            adapter.data.forEach {
                it.isSelected = it == popupItem
            }
            adapter.notifyDataSetChanged()
        }
        // close shortly after the click
        mainHandler.postDelayed({ dismiss() }, 100)
    }

    //**********Listener****************************************
    fun setItemSelectListener(listener: OnItemSelectListener) {
        this.itemSelectListener = listener
    }

    fun setIndicator(indicator: PlayerCallback) {
        this.indicator = indicator
    }

    //************View****************************************
    init {
        // This init comes after the property declarations because Kotlin runs initializers in
        // textual order. If it came earlier, the null initializers of contentView and mPopupWindow
        // would overwrite what it builds.
        contentView = View.inflate(context, R.layout.view_popup_window, null)
        contentView?.setOnKeyListener(this)
        // Passing focusable true lets the popup take key events, so onKey can see the back key.
        mPopupWindow =
            PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupWindow?.isOutsideTouchable = true
        context.resources?.apply {
            val drawable = getDrawable(R.drawable.shape_4c4c4c_radius_18dp, null)
            if (drawable != null) {
                mPopupWindow?.setBackgroundDrawable(drawable)
            }
        }
        mPopupWindow?.setOnDismissListener {
            indicator?.onStart()
        }
    }

    fun showAtAnchor(popupWindowItem: PopupItem) {
        if (anchorView == null) {
            return
        }
        val location = intArrayOf(0, 0)
        anchorView?.getLocationInWindow(location)
        Tracker.instance.logEvent(
            TAG,
            "popupWindowItem = $popupWindowItem   popupWindowItem?.actionId = ${popupWindowItem.actionId}  popupWindowItem?.title = ${popupWindowItem.title}"
        )
        Tracker.instance.logEvent(
            TAG,
            "location[0] = ${location[0]}   location[1] = ${location[1]}   magicTabLayout.height = ${anchorView!!.height}   mPopupWindow = $mPopupWindow"
        )

        // Matching is by instance, so popupWindowItem must be an object from the list given to
        // setItems, or no row ends up selected.
        adapter.data.forEach {
            it.isSelected = popupWindowItem == it
        }
        adapter.notifyDataSetChanged()
        mPopupWindow?.showAsDropDown(anchorView)
        indicator?.onStop()
    }


    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            // Returns true for both the down and up events of the back key, so neither is passed
            // on.
            return true
        }
        return false
    }


    /*
    * 当parent销毁时会触发该函数
    * */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        // Drops the callback references, so a dismiss after the parent is destroyed no longer
        // calls them.
        itemSelectListener = null
        indicator = null
    }

    inner class PopupAdapter :
        BaseQuickAdapter<PopupItem, BaseViewHolder>(R.layout.item_popup_window, null) {
        override fun convert(helper: BaseViewHolder, item: PopupItem?) {
            (helper.getView<GradientColorTextView>(R.id.tv_item_title))?.apply {
                text = item?.title
                // A row is enabled only when its item is selected, so the selection is drawn
                // through the text view's enabled state.
                isEnabled = item != null && true == item.isSelected
            }
        }
    }

    class PopupItem(val title: String? = null, val actionId: String? = null) {
        var isSelected = false
    }

    interface OnItemSelectListener {
        fun onItemSelected(popupWindowView: PopupWindowView, item: PopupItem)
    }

}
