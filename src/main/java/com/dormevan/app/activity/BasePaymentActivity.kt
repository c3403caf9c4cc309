package com.dormevan.app.activity

import android.os.Bundle
import com.dormevan.common.ToastUtils
import com.dormevan.network.entity.PayTypeSwitchInfo
import com.dormevan.network.enums.OrderType
import com.dormevan.network.enums.PayTypeEnum
import com.dormevan.ui.dialog.BalanceDialog
import com.dormevan.ui.dialog.PaymentDialog

/**
 * 通用的处理支付的基类，封装对支付页面的管理
 */
abstract class BasePaymentActivity : BaseActivity(), PaymentDialog.PayTypeListener,
    BalanceDialog.BalanceClickListener, BalanceDialog.RechargeListener {

    companion object {
        private val TAG = BasePaymentActivity::class.java.simpleName
    }

    /**
     * Both dialogs are created in initContent, so touching them before initContent runs throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mPaymentDialog: PaymentDialog
    protected lateinit var mBalancePaymentDialog: BalanceDialog

    override fun initContent(savedInstanceState: Bundle?) {
        mPaymentDialog = PaymentDialog(this).apply {
            setPayTypeListener(this@BasePaymentActivity)
        }

        mBalancePaymentDialog = BalanceDialog(this).apply {
            setBalanceClickListener(this@BasePaymentActivity)
            setRechargeListener(this@BasePaymentActivity)
        }
    }


    override fun onPayTypeSelected(payTypeSwitchInfo: PayTypeSwitchInfo) {
        // Maps the server pay_type code onto the enum; any unknown code falls back to BALANCE
        // rather than failing.
        val payType = when (payTypeSwitchInfo.pay_type) {
            PayTypeEnum.WE_CHAT.type -> {
                PayTypeEnum.WE_CHAT
            }
            PayTypeEnum.ALIPAY.type -> {
                PayTypeEnum.ALIPAY
            }
            PayTypeEnum.OTHER.type -> {
                PayTypeEnum.OTHER
            }
            PayTypeEnum.BALANCE.type -> {
                PayTypeEnum.BALANCE
            }
            PayTypeEnum.PAY_PAL.type -> {
                PayTypeEnum.PAY_PAL
            }
            PayTypeEnum.GOOGLE_PAY.type -> {
                PayTypeEnum.GOOGLE_PAY
            }
            PayTypeEnum.BRAINTREE.type -> {
                PayTypeEnum.BRAINTREE
            }
            PayTypeEnum.WE_CHAT_OTHER.type -> {
                PayTypeEnum.WE_CHAT_OTHER
            }
            PayTypeEnum.USE_COUPON.type -> {
                PayTypeEnum.USE_COUPON
            }
            else -> {
                PayTypeEnum.BALANCE
            }
        }
        // Reads the abstract orderId and orderType, so subclasses must have them ready by the time
        // a pay type is picked.
        submitPayment(payType, getOrderId(), getOrderType())
        // The dialog is dismissed only after submitPayment returns, so an exception there leaves
        // it open.
        mPaymentDialog.dismiss()
    }

    /**
     * 根据选择的支付类型提交支付，当前仅提示功能集成中
     */
    private fun submitPayment(payType: PayTypeEnum, orderId: String?, orderType: OrderType) {
        ToastUtils.show(applicationContext, "正在集成中")
    }

    /**
     * 获取需要支付的订单号
     */
    abstract fun getOrderId(): String?
    /**
     * 需要支付的订单类型
     */
    abstract fun getOrderType(): OrderType

    /**
     * 使用优惠券支付
     */
    fun payWithCoupon() {
        // Coupon payment skips both dialogs and nothing is dismissed here.
        submitPayment(PayTypeEnum.USE_COUPON, getOrderId(), getOrderType())
    }

    override fun onRechargeClicked() {
        RechargeActivity.start(this)
    }

    override fun onBalanceClicked() {
        // Balance payment goes through the balance dialog, which is closed only after submitting.
        submitPayment(PayTypeEnum.BALANCE, getOrderId(), getOrderType())
        mBalancePaymentDialog.dismiss()
    }

}
