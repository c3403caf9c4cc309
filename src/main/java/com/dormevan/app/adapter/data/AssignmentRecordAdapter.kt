/*
 * Binds each assignment record to a list row: the title, the parsed timestamp formatted as date
 * and time, and an amount label. The label depends on the record type, and for VIP records also on
 * vipType.
 */
package com.dormevan.app.adapter.data

import android.widget.TextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.entity.AssignmentRecordEntity

class AssignmentRecordAdapter : BaseQuickAdapter<AssignmentRecordEntity, BaseViewHolder>(R.layout.item_assignment_record_list, null) {
    override fun convert(helper: BaseViewHolder, item: AssignmentRecordEntity?) {
        helper.getView<TextView>(com.dormevan.uploader.R.id.tv_title)?.text = item?.title
        helper.getView<TextView>(R.id.tv_time)?.text = TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2, TextHelper.parseLong(item?.time))
        // Type "1" gives a coin label, so a count of "5" shows "+5金币". Type "2" gives a
        // free-viewing-ticket label, and type "3" gives a VIP trial-days label. Any other type, or
        // a null item, leaves the amount blank.
        helper.getView<TextView>(R.id.tv_amount)?.text = when (item?.type) {
            "1" -> {
                "+%s金币".format(TextHelper.parseInt(item.count))
            }
            "2" -> {
                "+%s张免费观看券".format(TextHelper.parseInt(item.count))
            }
            "3" -> {
                // Quarterly, yearly and permanent VIP are "1", "2" and "3". Any other vipType
                // shows nothing.
                when(item.vipType) {
                    "1" -> {
                        "+季度VIP会员体验%s天".format(TextHelper.parseInt(item.count))
                    }
                    "2" -> {
                        "+年度VIP会员体验%s天".format(TextHelper.parseInt(item.count))
                    }
                    "3" -> {
                        "+永久VIP会员体验%s天".format(TextHelper.parseInt(item.count))
                    }
                    else -> ""
                }
            }
            else -> ""
        }

    }

}
