package com.dormevan.app.activity

import android.app.Activity
import android.os.Bundle
import com.dormevan.network.entity.VIPInfo
import com.dormevan.network.enums.OrderType

class VipCenterActivity : BasePaymentActivity() {

    companion object {
        fun start(activity: Activity, vipInfo: VIPInfo? = null, source: String? = null) {
        }
    }

    /**
     * Buying a VIP membership needs a logged-in user.
     */
    override val requiresLogin: Boolean get() = true
    override val orderType: OrderType get() = OrderType.VIP
    /**
     * The order id is taken from the VIP info, so it stays null until vipInfo is set.
     */
    override val orderId: String? get() = vipInfo?.id

    private var vipInfo: VIPInfo? = null

    override fun initContent(savedInstanceState: Bundle?) {
    }

}
