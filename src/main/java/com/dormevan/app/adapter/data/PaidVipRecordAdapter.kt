/*
 * Binds a paid album purchase record from a SearchItemEntity to a row showing the title, what was
 * paid, the purchase time, the cover and a media-type marker. The paid text depends on whether a
 * coupon was used. The marker both switches its image and toggles its visibility by type, so each
 * branch sets what it needs for a recycled row to show the right state.
 */
package com.dormevan.app.adapter.data

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.PriceFormatter
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.ui.util.ImageLoader2

class PaidVipRecordAdapter : BaseQuickAdapter<SearchItemEntity, BaseViewHolder>(R.layout.item_paid_vip_recover_list, null) {

    override fun convert(helper: BaseViewHolder, entity: SearchItemEntity?) {
        helper.getView<AppCompatTextView>(R.id.tv_title)?.let {
            it.text = entity?.album_title
        }

        helper.getView<AppCompatTextView>(R.id.tv_price)?.let {
            // When isUseCoupon is "1", the row shows the ticket count, so a ticket of 2 gives
            // "免费观看券2张". Any other value, null included, shows the formatted coin amount after a
            // minus sign.
            val priceText = when (entity?.isUseCoupon) {
                "1" -> String.format("免费观看券%s张", TextHelper.parseInt(entity?.ticket))
                else -> String.format("-%s金币", PriceFormatter.formatPrice(entity?.coin))
            }
            it.text = priceText
        }

        helper.getView<AppCompatTextView>(R.id.tv_time)?.text = TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM, TextHelper.parseLong(entity?.create_at))

        helper.getView<AppCompatImageView>(R.id.iv_cover)?.let { iv ->
            ImageLoader2.loadSizedCover(
                imageView = iv,
                url = entity?.cover_url,
                width = iv.measuredWidth,
                height = iv.measuredHeight
            )
        }

        // Types "2" and "4" both show the marker but with different icons. The image has to be set
        // in both branches, or a row rebound from "4" to "2" would keep the live icon. Type "1",
        // null and all other types hide the marker.
        helper.getView<AppCompatImageView>(R.id.tv_video)?.let { iv ->
            when (entity?.type) {
                "2" -> {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.mipmap.icon_video)
                }

                "1" -> {
                    iv.visibility = View.GONE
                }

                "4" -> {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.mipmap.icon_live)
                }

                else -> iv.visibility = View.GONE
            }
        }
    }
}
