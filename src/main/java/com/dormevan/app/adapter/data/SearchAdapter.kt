/*
 * Binds search results to rows showing a cover, a title and a media-info line. The media-info line
 * shows a photo count for type "1" and a duration for every other type.
 */
package com.dormevan.app.adapter.data

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.ui.util.ImageLoader2

class SearchAdapter : BaseQuickAdapter<SearchItemEntity, BaseViewHolder>(R.layout.item_search_list, null) {
    override fun convert(helper: BaseViewHolder, entity: SearchItemEntity?) {
        helper.getView<AppCompatImageView>(R.id.iv_photo)?.let { iv ->
            ImageLoader2.loadSizedCover(
                imageView = iv,
                url = entity?.cover_url,
                width = iv.measuredWidth,
                height = iv.measuredHeight
            )
        }

        helper.getView<AppCompatTextView>(R.id.tv_title)?.let {
            it.text = entity?.album_title
        }

        helper.getView<AppCompatTextView>(R.id.tv_media_info)?.let { tv ->
            if ("1" == entity?.type) {
                // A photo item with nums 24 shows "24P".
                tv.text = String.format("%sP", entity.nums)
            } else {
                // A null duration is treated as 0. A zero or negative duration hides the line
                // rather than showing an empty time.
                val duration = entity?.duration ?: 0L
                if (duration <= 0L) {
                    tv.visibility = View.GONE
                    // This return leaves convert itself, not only the let block. Any step added
                    // after this block would be skipped for rows without a duration.
                    return
                }
                tv.visibility = View.VISIBLE
                tv.text = TimeUtils.formatMillisToMinutes(duration)
            }
        }
    }
}
