package com.dormevan.app.adapter.data

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.a.a.c_2
import com.chad.library.a.a.d
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.ui.util.ImageLoader2

class SearchAdapter : c_2<SearchItemEntity, d>(R.layout.item_search_list, null) {
    override fun t(helper: d, entity: SearchItemEntity?) {
        helper.f<AppCompatImageView>(R.id.iv_photo)?.let { iv ->
            ImageLoader2.loadSizedCover(
                preView = iv,
                coverUrl = entity?.cover_url,
                width = iv.measuredWidth,
                height = iv.measuredHeight
            )
        }

        helper.f<AppCompatTextView>(R.id.tv_title)?.let {
            it.text = entity?.album_title
        }

        helper.f<AppCompatTextView>(R.id.tv_media_info)?.let { tv ->
            if ("1" == entity?.type) {
                tv.text = String.format("%sP", entity.nums)
            } else {
                val duration = entity?.duration ?: 0L
                // A missing, zero or negative duration hides the view. The return leaves the whole
                // method, which is safe only because this is the last step.
                if (duration <= 0L) {
                    tv.visibility = View.GONE
                    return
                }
                // Made visible again because a recycled row may have been hidden.
                tv.visibility = View.VISIBLE
                tv.text = TimeUtils.formatTimeString(duration)
            }
        }
    }
}
