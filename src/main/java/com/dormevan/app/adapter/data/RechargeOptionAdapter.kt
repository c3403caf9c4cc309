/*
 * Lists recharge options, each showing a coin amount and a price with a currency symbol in front.
 * Taps on the price text go to the child-click listener. The symbol starts as TextHelper.getYen(),
 * and setCurrency replaces it for rows bound afterwards.
 */
package com.dormevan.app.adapter.data

import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.PriceFormatter
import com.dormevan.common.util.TextHelper
import com.dormevan.network.entity.RechargeOptionEntity

class RechargeOptionAdapter : BaseQuickAdapter<RechargeOptionEntity, BaseViewHolder>(R.layout.item_recharge_options, null) {
    /**
     * Read on every bind. Rows already on screen keep their old symbol until they are bound again.
     */
    private var currencySymbol: String = TextHelper.getYen()

    override fun convert(helper: BaseViewHolder, entity: RechargeOptionEntity?) {
        helper.getView<AppCompatTextView>(R.id.tv_coin)?.text =
            PriceFormatter.formatPrice(entity?.coin)
        helper.getView<AppCompatTextView>(R.id.tv_price)?.text =
            String.format("%s%s", currencySymbol, PriceFormatter.formatPrice(entity?.price))
        helper.addOnClickListener(R.id.tv_price)
    }



    /**
     * A null or empty currency keeps the current symbol. "CNY" and "USD" map to their symbols, and
     * any other code is shown as given, so "EUR" becomes the prefix "EUR".
     */
    fun setCurrency(currency: String?) {
        if (currency.isNullOrEmpty()) return
        currencySymbol = when (currency) {
            "CNY" -> TextHelper.getYen()
            "USD" -> TextHelper.fromHtml("&#36;").toString()  // $
            else -> currency
        }
    }
}
