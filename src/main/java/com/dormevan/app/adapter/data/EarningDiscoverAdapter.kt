/*
 * Binds reward-earning records into the shared earning row: avatar, nickname, a label chosen from
 * the type code, a short timestamp, and the price shown with a leading plus.
 */
package com.dormevan.app.adapter.data

import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.PriceFormatter
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.EarningDiscoverEntity
import com.dormevan.ui.view.AvatarView

class EarningDiscoverAdapter : BaseQuickAdapter<EarningDiscoverEntity, BaseViewHolder>(
    R.layout.item_earning_list,
    null
) {

    override fun convert(holder: BaseViewHolder, entity: EarningDiscoverEntity?) {
        holder.getView<AvatarView>(R.id.avatar_view)?.loadAvatar(entity?.avatar)

        holder.getView<AppCompatTextView>(R.id.tv_nickname)?.let {
            it.text = entity?.nickname
        }

        holder.getView<AppCompatTextView>(R.id.tv_type)?.let {
            // Only the codes "1" and "2" get a label; any other value, null included, leaves the
            // text empty.
            it.text = when (entity?.type) { // 1：打赏图集 2：打赏视频
                "1" -> "打赏图集"
                "2" -> "打赏视频"
                else -> ""
            }
        }

        holder.getView<AppCompatTextView>(R.id.tv_time)?.let {
            // Unlike the comment list, no default is passed here, so parseLong's own fallback
            // applies.
            it.text = TimeUtils.formatTime(
                TimeUtils.TimeFormat.MM_DD_HH_MM,
                TextHelper.parseLong(entity?.time)
            )
        }

        holder.getView<AppCompatTextView>(R.id.tv_price)?.let {
            // The price string from PriceFormatter is prefixed, for example "+ " followed by the
            // formatted amount.
            it.text = String.format("+ %s", PriceFormatter.formatPrice(entity?.price))
        }
    }
}
