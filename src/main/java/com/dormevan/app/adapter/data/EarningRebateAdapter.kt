/*
 * Binds rebate-earning records into the same row layout as the reward list. It differs only in
 * taking the type text straight from the entity's describe field rather than mapping a code.
 */
package com.dormevan.app.adapter.data

import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.PriceFormatter
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.EarningRebateEntity
import com.dormevan.ui.view.AvatarView

class EarningRebateAdapter : BaseQuickAdapter<EarningRebateEntity, BaseViewHolder>(
    R.layout.item_earning_list,
    null
) {

    override fun convert(holder: BaseViewHolder, entity: EarningRebateEntity?) {
        holder.getView<AvatarView>(R.id.avatar_view)?.loadAvatar(entity?.avatar)

        holder.getView<AppCompatTextView>(R.id.tv_nickname)?.let {
            it.text = entity?.nickname
        }

        holder.getView<AppCompatTextView>(R.id.tv_type)?.let {
            // Any text from the server is shown as is; a null describe leaves the view empty.
            it.text = entity?.describe
        }

        holder.getView<AppCompatTextView>(R.id.tv_time)?.let {
            it.text = TimeUtils.formatTime(
                TimeUtils.TimeFormat.MM_DD_HH_MM,
                TextHelper.parseLong(entity?.time)
            )
        }

        holder.getView<AppCompatTextView>(R.id.tv_price)?.let {
            // The same "+ " prefix as the reward list keeps both earning lists consistent.
            it.text = String.format("+ %s", PriceFormatter.formatPrice(entity?.price))
        }
    }
}
