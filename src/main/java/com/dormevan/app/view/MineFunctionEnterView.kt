/*
 * Displays a three-column grid of MineFunctionEnum entries, each with an icon and a title, and
 * forwards taps on them to one MineFunctionClickListener. The init block inflates the layout into
 * this view, sets up the recycler and registers this view as the adapter's item click listener.
 * setFunctions replaces the grid's data, and onItemClick maps a tapped position back to its enum.
 */
package com.dormevan.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.enums.MineFunctionEnum
import com.dormevan.ui.view.GlideRecyclerView

class MineFunctionEnterView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs), BaseQuickAdapter.OnItemClickListener {

    private val adapter: MineFunctionAdapter
    /**
     * Lazy, so the first lookup must run after the layout is inflated in init; a lookup before
     * that would cache null.
     */
    private val glide_recycler_view by lazy { findViewById<GlideRecyclerView?>(R.id.glide_recycler_view) }
    private var listener: MineFunctionClickListener? = null

    init {
        // With attachToRoot true this ConstraintLayout becomes the parent of the inflated views,
        // so the recycler lookup on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_mine_function_enter, this, true)

        adapter = MineFunctionAdapter()
        glide_recycler_view?.setHasFixedSize(true)
        glide_recycler_view?.layoutManager = GridLayoutManager(DormeVanApplication.application, 3)
        glide_recycler_view?.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    fun setFunctions(data: ArrayList<MineFunctionEnum>) {
        adapter.setNewData(data)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Reads from this view's own adapter rather than the parameter. A null item, or no
        // listener set yet, means the tap is ignored.
        val item = this.adapter.getItem(position)
        if (null != item) {
            listener?.onFunctionClick(item)
        }
    }

    fun setOnMineFunctionEnterViewClickListener(listener: MineFunctionClickListener) {
        this.listener = listener
    }

    interface MineFunctionClickListener {
        fun onFunctionClick(function: MineFunctionEnum)
    }

    class MineFunctionAdapter : BaseQuickAdapter<MineFunctionEnum, BaseViewHolder>(R.layout.item_mine_function_enter, null) {
        /**
         * For a null item the icon is left unchanged and the title is set to null.
         */
        override fun convert(helper: BaseViewHolder, mfe: MineFunctionEnum?) {
            if (null != mfe) {
                val intValue = mfe.iconRes
                val view = helper.getView<AppCompatImageView>(R.id.iv_icon)
                view?.setImageResource(intValue)
            }

            val view2 = helper.getView<AppCompatTextView>(com.dormevan.uploader.R.id.tv_title)
            view2?.text = mfe?.title
        }
    }


}
