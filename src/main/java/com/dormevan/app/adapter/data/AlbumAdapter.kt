/*
 * Binds each AlbumEntity to one row of item_main_vip_photo_list, showing a cover image, a badge
 * for time-limited free albums, a title and a photo count. The library calls convert every time a
 * row is bound. Every view is rewritten on each bind, so a recycled row never keeps values from
 * the album it showed before.
 */
package com.dormevan.app.adapter.data

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.ui.util.ImageLoader2

class AlbumAdapter : BaseQuickAdapter<AlbumEntity, BaseViewHolder>(R.layout.item_main_vip_photo_list, null) {

    override fun convert(helper: BaseViewHolder, entity: AlbumEntity?) {
        // The target size passed to the loader is the view's measured size. On a row that has not
        // been laid out yet, both values are still 0.
        helper.getView<AppCompatImageView>(R.id.iv_photo)?.let { iv ->
            ImageLoader2.loadSizedCover(
                imageView = iv,
                url = entity?.cover_url,
                width = iv.measuredWidth,
                height = iv.measuredHeight
            )
        }

        // GONE rather than INVISIBLE, so a hidden badge takes no space. A null entity or a false
        // flag hides the badge.
        helper.getView<AppCompatImageView>(R.id.iv_limited_free)?.let { iv ->
            iv.visibility = if (entity?.isTimeLimitedFree == true) View.VISIBLE else View.GONE
        }

        helper.getView<AppCompatTextView>(R.id.tv_title)?.let {
            it.text = entity?.album_title
        }

        helper.getView<AppCompatTextView>(R.id.tv_photo_count)?.let {
            // The count is put before a "P" suffix, so a nums of 36 shows as "36P".
            it.text = String.format("%sP", entity?.nums)
        }
    }
}
