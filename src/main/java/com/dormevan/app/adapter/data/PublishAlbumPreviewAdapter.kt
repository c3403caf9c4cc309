/*
 * Holds the locally picked photos for an album before it is published. Items can be reordered by
 * dragging, each has a delete button, and the first item is flagged as the cover. A footer asks
 * for more photos. The constructor attaches an ItemTouchHelper to the given RecyclerView and
 * registers the adapter for its own drag and child-click events. After a listener is set, after
 * data is added and after a delete, the adapter reports the current count together with the fixed
 * limit. Each footer tap requests only the slots still free.
 */
package com.dormevan.app.adapter.data

import android.content.Context
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.ui.util.ImageLoader2

class PublishAlbumPreviewAdapter(
    context: Context,
    private val recyclerView: RecyclerView
) : BaseItemDraggableAdapter<LocalMedia, BaseViewHolder>(
    R.layout.item_publish_album_preview,
    null
), OnItemDragListener, BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        /**
         * The photo limit. A footer tap requests this value minus the current count, for example
         * 99 - 12 = 87.
         */
        private const val MAX_PHOTO_SIZE = 99
    }

    private var addPhotoListener: OnAddPhotoListener? = null
    private var countChangeListener: OnCountChangeListener? = null

    init {
        // The callback routes drag moves back to this adapter, which reorders its data list to
        // match.
        val callback = ItemDragAndSwipeCallback(this)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recyclerView)
        enableDragItem(helper)

        setOnItemDragListener(this)

        val footer = View.inflate(context, R.layout.footer_publish_discover, null)
        footer?.setOnClickListener {
            onFooterClick(it)
        }
        // An index of -1 appends the footer. 0 is the orientation argument, the value of
        // LinearLayout.HORIZONTAL.
        addFooterView(footer, -1, 0)

        setOnItemChildClickListener(this)
    }

    private fun onFooterClick(view: View) {
        // When the list already holds 99 photos, the listener receives 0.
        addPhotoListener?.onAddClick(MAX_PHOTO_SIZE - data.size)
    }

    override fun convert(helper: BaseViewHolder, media: LocalMedia?) {
        helper.getView<AppCompatImageView>(R.id.iv_photo)?.let { iv ->
            ImageLoader2.loadSizedCover(
                imageView = iv,
                url = media?.path,
                width = iv.measuredWidth,
                height = iv.measuredHeight
            )
        }

        // With no header added, adapterPosition 0 is the first photo. Only that photo gets the
        // cover flag and the leading space.
        val isFirst = helper.adapterPosition == 0
        helper.getView<AppCompatTextView>(R.id.tv_flag_cover)?.visibility =
            if (isFirst) View.VISIBLE else View.GONE
        helper.getView<Space>(R.id.space_start)?.visibility =
            if (isFirst) View.VISIBLE else View.GONE

        helper.addOnClickListener(R.id.iv_delete)
    }

    fun setAddPhotoListener(listener: OnAddPhotoListener) {
        this.addPhotoListener = listener
    }

    fun setCountChangeListener(listener: OnCountChangeListener) {
        this.countChangeListener = listener
        countChangeListener?.onCountChanged(data.size, MAX_PHOTO_SIZE)
    }

    // --- Drag to sort implementation ---
    override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cover flag is set only during binding. A full rebind after a drag moves the flag to
        // whichever photo is now first.
        notifyDataSetChanged()
    }

    override fun onItemDragMoving(src: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
    }

    override fun onItemDragStart(holder: RecyclerView.ViewHolder?, position: Int) {
    }

    override fun addData(newData: Collection<LocalMedia>) {
        super.addData(newData)
        // data.size is the position just past the last photo, which is where the footer sits.
        // Scrolling there keeps the add button in view after new photos arrive.
        recyclerView.scrollToPosition(data.size)
        countChangeListener?.onCountChanged(data.size, MAX_PHOTO_SIZE)
    }

    // --- Child click: delete only ---
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A stale position with no matching item returns without removing anything or reporting a
        // count.
        data.getOrNull(position) ?: return

        remove(position)
        // The full refresh rebinds every row, so deleting the first photo moves the cover flag to
        // the next one.
        notifyDataSetChanged()
        countChangeListener?.onCountChanged(data.size, MAX_PHOTO_SIZE)
    }


    interface OnAddPhotoListener {
        fun onAddClick(maxCount:Int)
    }

    interface OnCountChangeListener {
        fun onCountChanged(currentCount: Int, maxCount: Int)
    }
}
