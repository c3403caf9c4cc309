/*
 * Binds photo entities to vertical preview rows. Each row's layout is scaled to the photo's width
 * and height and shows the image in its locked or unlocked form. All rows share one unlock
 * callback, set through setOnUnlockClickListener.
 */
package com.dormevan.app.adapter.data

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.TextHelper
import com.dormevan.network.entity.PhotoEntity
import com.dormevan.ui.view.PhotoPreviewView2
import com.dormevan.ui.view.ResizableRelativeLayout2

class VipPhotosVerticalPreviewAdapter : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(com.bjgroup.meizuji.R.layout.item_vip_photos_vertical_preview,null) {

    /**
     * This is read when a click happens, not at bind time, so setting it after rows are bound
     * still takes effect.
     */
    private var unlockClickListener: (() -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: PhotoEntity?) {
        // Width and height are parsed with 1 as the second argument to TextHelper.parseInt.
        val width = TextHelper.parseInt(item?.width, 1)
        val height = TextHelper.parseInt(item?.height, 1)
        // Any value other than "0" counts as unlocked, including a null isUnlock or a null item.
        val unlock = "0" != item?.isUnlock

        helper?.getView<ResizableRelativeLayout2>(com.bjgroup.meizuji.R.id.resizable_relative_layout)?.updateScale(width, height)
        helper?.getView<PhotoPreviewView2>(com.bjgroup.meizuji.R.id.photo_preview)?.apply {
            // The third argument is true only for locked photos.
            loadImage(item?.photoUrl, item?.thumbnailPhotoUrl, !unlock)
            setUnlockClickListener { unlockClickListener?.invoke() }
        }
    }

    fun setOnUnlockClickListener(listener: () -> Unit) {
        unlockClickListener = listener
    }

}
