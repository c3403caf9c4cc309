package com.dormevan.app.adapter.data

import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.a.a.c_2
import com.chad.library.a.a.d
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.WithdrawalsEntity

/**
 * Rows use item_withdrawals_records_list; the adapter starts with no data, so items must be
 * supplied later.
 */
class WithdrawalsRecordsAdapter : c_2<WithdrawalsEntity, d>(R.layout.item_withdrawals_records_list, null) {

    override fun t(helper: d, item: WithdrawalsEntity?) {
        helper.f<AppCompatTextView>(com.dormevan.uploader.R.id.tv_title)?.let {
            it.text = item?.title
        }
        helper.f<AppCompatTextView>(R.id.tv_time)?.let {
            // A null or unparsable time goes through TextHelper.parseLong before formatting, so
            // the row still shows some text.
            it.text = TimeUtils.getFormatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2, TextHelper.parseLong(item?.time))
        }
        helper.f<AppCompatTextView>(R.id.tv_amount)?.let {
            it.text = item?.amount
        }
    }
}
