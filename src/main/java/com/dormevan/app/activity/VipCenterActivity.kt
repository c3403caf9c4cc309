/*
 * Lists membership plans fetched from the server and sells them through BasePaymentActivity's
 * payment flow, with order type VIP and login required. The order id comes from vipInfo, which
 * start can preset through an intent extra and which a tap on a plan replaces. That keeps
 * getOrderId in step with whichever plan was set last.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.VIPInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.OrderType
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.PriceView
import com.dormevan.ui.view.TextViewToolBar
import io.reactivex.disposables.Disposable

/**
 * VIP centre: lists the membership plans; tapping one makes it the order and opens the payment
 * dialog.
 */
class VipCenterActivity : BasePaymentActivity(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * vipInfo may be null and is sent under the key that initContent reads.
         */
        fun start(activity: Activity, vipInfo: VIPInfo? = null, source: String? = null) {
            activity.startActivity(Intent(activity, VipCenterActivity::class.java).putExtra("EXTRA_VIP_INFO", vipInfo))
        }
    }

    override fun requiresLogin() = true
    override fun getOrderType() = OrderType.VIP
    /**
     * Returns null until a plan is either passed in through start or tapped.
     */
    override fun getOrderId() = vipInfo?.id

    private var vipInfo: VIPInfo? = null

    private val plansAdapter = object : BaseQuickAdapter<VIPInfo, BaseViewHolder>(R.layout.item_vip_center_plan, null) {
        override fun convert(helper: BaseViewHolder, item: VIPInfo?) {
            helper.getView<AppCompatTextView>(R.id.tv_title)?.text = item?.name
            helper.getView<AppCompatTextView>(R.id.tv_description)?.text = item?.desc
            // Shows discountPrice when the plan has a discount and getPrice() otherwise. A null
            // item passes null.
            helper.getView<PriceView>(R.id.tv_price)?.setPrice(if (item != null && item.hasDiscount()) item.discountPrice else item?.getPrice())
        }
    }

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        setContentView(R.layout.activity_vip_center)
        vipInfo = intent.getSerializableExtra("EXTRA_VIP_INFO") as? VIPInfo
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener { finishAfterTransition() }
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(this)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = plansAdapter
        plansAdapter.setOnItemClickListener(this)
        // The plan list is requested once per initContent call. loadingDialog is handed to
        // BaseObserver, and the subscription joins the activity's disposables.
        ApiRepository.getVipList(applicationContext)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<VIPInfo>>>(applicationContext, loadingDialog) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onData(t: BaseResponse<ArrayList<VIPInfo>>) {
                    // When the response is unsuccessful, the list stays empty and the server
                    // message is shown.
                    if (t.isSuccess) plansAdapter.setNewData(t.content) else ToastUtils.show(applicationContext, t.message)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(applicationContext, "获取会员套餐异常，请稍后重试。")
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The tapped plan replaces any plan passed through start, so the payment dialog works on
        // its id.
        vipInfo = plansAdapter.getItem(position)
        mPaymentDialog.show()
    }
}
