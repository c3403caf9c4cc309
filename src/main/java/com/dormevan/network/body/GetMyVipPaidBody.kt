/*
 * Paged request body with status "0", page 1 and a fixed 20 rows.
 */
package com.dormevan.network.body

/**
 * 个人中心 我的充值VIP
 */
class GetMyVipPaidBody {
    var token: String? = null
    var status: String = "0"
    var page: Int = 1
    val page_rows: String = "20"
}
