/*
 * Binds MediaEntity items into grid cells with a sized cover image, a limited-free marker, a title
 * and a duration label. Media that has no positive duration hides the label.
 */
package com.dormevan.app.adapter.data

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.MediaEntity
import com.dormevan.ui.util.ImageLoader2

class MediaAdapter : BaseQuickAdapter<MediaEntity, BaseViewHolder>(
    R.layout.item_main_vip_media_list,
    null
) {

    override fun convert(holder: BaseViewHolder, media: MediaEntity?) {
        holder.getView<AppCompatImageView>(com.dormevan.uploader.R.id.iv_photo)?.let {
            // The measured size is whatever the view reported at bind time; before the first
            // layout pass it can be 0.
            ImageLoader2.loadSizedCover(it, media?.thumb, it.measuredWidth, it.measuredHeight)
        }

        holder.getView<AppCompatImageView>(R.id.iv_limited_free)?.let {
            // A null media hides the marker, just as a non-free one does.
            it.visibility = if (media!=null && media.isTimeLimitedFree) View.VISIBLE else View.GONE
        }

        holder.getView<AppCompatTextView>(com.dormevan.uploader.R.id.tv_title)?.let {
            it.text = media?.title
        }

        holder.getView<AppCompatTextView>(R.id.tv_media_duration)?.let {
            // Duration is treated as seconds. A missing or unparseable value gives 0 or less and
            // hides the label.
            val duration = TextHelper.parseLong(media?.duration)
            it.visibility = if ( 0 < duration) View.VISIBLE else View.GONE
            // The seconds are multiplied by 1000 because the formatter takes milliseconds; for
            // example, 90 becomes 90000.
            it.text = TimeUtils.formatMillisToMinutes(duration * 1000)
        }
    }
}
