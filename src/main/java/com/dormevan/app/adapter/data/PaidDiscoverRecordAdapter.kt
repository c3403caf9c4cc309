/*
 * Binds a paid discover record to a row showing the buyer's avatar and nickname, the coins spent,
 * the time, a cover and a video marker. Each bind overwrites every view, so no state carries over
 * between recycled rows.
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
import com.dormevan.network.entity.DiscoverPaidRecordEntity
import com.dormevan.ui.util.ImageLoader2
import com.dormevan.ui.view.AvatarView

class PaidDiscoverRecordAdapter : BaseQuickAdapter<DiscoverPaidRecordEntity, BaseViewHolder>(R.layout.item_paid_discover_recover_list, null) {

    override fun convert(helper: BaseViewHolder, entity: DiscoverPaidRecordEntity?) {
        helper.getView<AvatarView>(R.id.avatar_view)?.loadAvatar(entity?.avatar)

        helper.getView<AppCompatTextView>(R.id.tv_nickname)?.text = entity?.nickname

        helper.getView<AppCompatTextView>(R.id.tv_price)?.let {
            // The coin value follows a minus sign, so a coin of 30 shows as "-30金币".
            it.text = String.format("-%s金币", entity?.coin)
        }

        // The time string is parsed to a long before it is formatted with the year-to-minute
        // pattern.
        helper.getView<AppCompatTextView>(R.id.tv_time)?.text = TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM, TextHelper.parseLong(entity?.time))

        helper.getView<AppCompatImageView>(R.id.iv_cover)?.let { iv ->
            ImageLoader2.loadSizedCover(
                imageView = iv,
                url = entity?.cover,
                width = iv.measuredWidth,
                height = iv.measuredHeight
            )
        }

        // Only type "2" shows the marker. The "1" branch and the else branch both hide it, so null
        // and unknown types look the same as "1".
        helper.getView<AppCompatImageView>(R.id.tv_video)?.let { iv ->
            iv.visibility = when(entity?.type){
                "2" -> View.VISIBLE
                "1" -> View.GONE
                else -> View.GONE
            }


        }
    }
}
