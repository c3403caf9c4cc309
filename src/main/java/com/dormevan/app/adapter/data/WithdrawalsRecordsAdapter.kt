/*
 * Binds each withdrawal record to one list row: the title and amount are shown as given, while the
 * time field is parsed to a long and then formatted with TimeUtils for display.
 */
package com.dormevan.app.adapter.data

import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.WithdrawalsEntity

class WithdrawalsRecordsAdapter : BaseQuickAdapter<WithdrawalsEntity, BaseViewHolder>(R.layout.item_withdrawals_records_list, null) {

    override fun convert(helper: BaseViewHolder, item: WithdrawalsEntity?) {
        helper.getView<AppCompatTextView>(com.dormevan.uploader.R.id.tv_title)?.let {
            it.text = item?.title
        }
        helper.getView<AppCompatTextView>(R.id.tv_time)?.let {
            // A null item still reaches parseLong with a null time, so whatever TextHelper returns
            // for that case is what gets formatted.
            it.text = TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2, TextHelper.parseLong(item?.time))
        }
        helper.getView<AppCompatTextView>(R.id.tv_amount)?.let {
            it.text = item?.amount
        }
    }
}
