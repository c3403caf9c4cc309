/*
 * Shows the user's coin balance and a list of recharge options, and opens the inherited payment
 * dialog for the option the user taps. initContent starts two independent requests. Each has its
 * own subscriber, which writes into this activity's views or adapter and registers its
 * subscription with the activity's disposables. Tapping a price records the option id, and the
 * base payment flow reads it through getOrderId together with the ACCOUNT_RECHARGE order type.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.app.R
import com.dormevan.app.adapter.data.RechargeOptionAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.RechargeOptionsInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.OrderType
import com.dormevan.network.enums.PayTypeEnum
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.LoadingView
import com.dormevan.ui.view.TextViewToolBar
import io.reactivex.disposables.Disposable

class RechargeActivity : BasePaymentActivity(), BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RechargeActivity::class.java))
        }
    }

    private val optionsAdapter = RechargeOptionAdapter()
    /**
     * Id of the last tapped option; it is null until a price is tapped and is returned as the
     * order id.
     */
    private var selectedOptionId: String? = null

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Lookups are memoised by id, but a lookup that finds nothing is not cached and is retried on
     * the next call; the cast to T is unchecked, so the caller's type must match the real view.
     */
    private fun <T : View> findCachedView(id: Int): T? =
        (viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }) as T?

    private fun loadBalance() {
        // The loading view is handed to the subscriber, which passes it on to BaseObserver.
        ApiRepository.getAssets(applicationContext).subscribe(
            RechargeBalanceSubscriber(
                this, applicationContext,
                findCachedView<View>(R.id.avi_balance_loading)
            )
        )
    }

    private fun loadRechargeOptions() {
        ApiRepository.getRechargeOptions(applicationContext).subscribe(
            RechargeOptionsSubscriber(this, applicationContext)
        )
    }

    override fun requiresLogin() = true

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        // The layout is set here, so every findCachedView call must come after this line or it
        // finds nothing.
        setContentView(com.bjgroup.meizuji.R.layout.activity_recharge)
        setNavigationBarColor2(Color.WHITE)
        findCachedView<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        findCachedView<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextClickListener {
            RechargeRecordActivity.start(this)
        }

        findCachedView<GlideRecyclerView>(R.id.recycler_view)!!.setHasFixedSize(true)
        findCachedView<GlideRecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(this)
        optionsAdapter.setOnItemChildClickListener(this)
        findCachedView<GlideRecyclerView>(R.id.recycler_view)!!.adapter = optionsAdapter

        // The masked phone number is shown only when both the cached user info and its phone
        // number are present.
        DataCache.getInstance(applicationContext).userInfo?.let { userInfo ->
            userInfo.phoneNumber?.let { mobile ->
                findCachedView<AppCompatTextView>(R.id.current_phone_number)?.text =
                    TextHelper.maskPhoneNumber(mobile)
            }
        }

        // Balance and options load in parallel, and neither waits for the other.
        loadBalance()
        loadRechargeOptions()
    }

    /**
     * Read by the payment base class when the order is placed; it is null if no price has been
     * tapped.
     */
    override fun getOrderId() = selectedOptionId

    override fun getOrderType() = OrderType.ACCOUNT_RECHARGE

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            // Only taps on the price view react; other child clicks fall through the when and do
            // nothing.
            com.bjgroup.meizuji.R.id.tv_price -> {
                // getItem may return null for a stale position, and then no option is recorded and
                // no dialog opens.
                optionsAdapter.getItem(position)?.run {
                    selectedOptionId = id
                    // A recharge cannot be paid from the balance it tops up, so BALANCE is left
                    // out of the payment dialog.
                    mPaymentDialog.excludePayType(PayTypeEnum.BALANCE)
                    mPaymentDialog.show()
                }
            }
        }
    }

    class RechargeBalanceSubscriber(
        private val activity: RechargeActivity,
        context: Context,
        loadingView: View?
    ) : BaseObserver<BaseResponse<AssetsEntity>>(context, loadingView as LoadingView?) {

        override fun onData(t: BaseResponse<AssetsEntity>) {
            if (t.isSuccess) {
                // A null content or a null coin shows "0" instead of leaving the old text.
                activity.findCachedView<AppCompatTextView>(R.id.tv_balance)?.text =
                    t.content?.coin ?: "0"
            } else {
                // A failed reply leaves the balance text untouched and shows only the server's
                // message.
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "获取个人资产信息异常")
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }
    }

    class RechargeOptionsSubscriber(
        private val activity: RechargeActivity,
        context: Context
    ) : BaseObserver<BaseResponse<RechargeOptionsInfo>>(context) {

        override fun onData(t: BaseResponse<RechargeOptionsInfo>) {
            if (t.isSuccess) {
                t.content?.let {
                    // The currency is set before the new list, so it is already in place when the
                    // adapter renders the rows.
                    activity.optionsAdapter.setCurrency(it.currency)
                    // setNewData replaces any earlier list entirely, so a repeated load does not
                    // append duplicates.
                    activity.optionsAdapter.setNewData(it.list)
                }
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "获取个人资产信息异常")

        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The subscription is added to the activity's disposables, the same as for the balance
            // request.
            activity.disposables.add(d)
        }
    }

}
