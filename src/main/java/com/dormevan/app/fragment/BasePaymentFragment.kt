/*
 * Base for payment screens whose subclasses supply a description and an order type. startPayment
 * gathers both with the USE_COUPON pay type and the callback and hands them to
 * showProcessingToast, which shows a fixed message through the application context.
 */
package com.dormevan.app.fragment

import android.view.View
import com.dormevan.app.DormeVanApplication
import com.dormevan.common.ToastUtils
import com.dormevan.network.callback.StateCallback
import com.dormevan.network.enums.OrderType
import com.dormevan.network.enums.PayTypeEnum

abstract class BasePaymentFragment : BaseEventFragment() {
    private val application = DormeVanApplication.application

    fun startPayment(callback: StateCallback?) {
        showProcessingToast(PayTypeEnum.USE_COUPON, getPaymentDescription(), getOrderType(), callback)
    }

    private fun showProcessingToast(payType: PayTypeEnum, payDescription: String, orderType: OrderType, callback: StateCallback?) {
        ToastUtils.show(application, "正在集成中")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    // ==============
    // cache view
    val cachedViews = mutableMapOf<Int, View>()
    /**
     * Clears this map instead of the base cachedViews2. The base onDestroyView already dispatches
     * here, so the extra call in onDestroyView repeats it.
     */
    override fun clearCachedViews() {
        cachedViews.clear()
    }

    companion object {
        private val logTag = BasePaymentFragment::class.java.simpleName
    }

    abstract fun getPaymentDescription(): String

    abstract fun getOrderType(): OrderType
}
