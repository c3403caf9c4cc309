/*
 * Binds transaction records to rows showing a title, a time and an amount. The time string is
 * parsed to a long and shown with the second year-to-minute pattern, and the amount goes through
 * PriceFormatter. Each bind overwrites all three text views.
 */
package com.dormevan.app.adapter.data

import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.PriceFormatter
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.TransactionEntity

class TransactionAdapter : BaseQuickAdapter<TransactionEntity, BaseViewHolder>(R.layout.item_transaction_record_list, null) {

    override fun convert(helper: BaseViewHolder, entity: TransactionEntity?) {
        helper.getView<AppCompatTextView>(R.id.tv_title)?.let {
            it.text = entity?.title
        }

        // This uses YYYY_MM_DD_HH_MM2, not the YYYY_MM_DD_HH_MM pattern used by the other record
        // adapters here.
        helper.getView<AppCompatTextView>(R.id.tv_tx_time)?.text = TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2, TextHelper.parseLong(entity?.time))

        // The price is shown as formatted, with no currency symbol or sign added.
        helper.getView<AppCompatTextView>(R.id.tv_amount)?.text = PriceFormatter.formatPrice(entity?.price)

    }
}
