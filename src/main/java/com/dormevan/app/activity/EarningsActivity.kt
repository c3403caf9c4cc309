/*
 * Shows the logged-in user's income balance and opens two earnings detail screens and a
 * withdrawals screen. initContent inflates the layout, wires the toolbar and card click handlers
 * and shows a zero balance. onResume then reloads the assets each time the screen comes back to
 * the foreground. The response goes to BalanceObserver, which writes the parsed income into the
 * price view or shows the server message, and adds its subscription to the activity's disposables.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bjgroup.meizuji.R
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.LoadingView
import io.reactivex.disposables.Disposable
import android.content.Intent
import androidx.cardview.widget.CardView
import com.dormevan.ui.view.PriceView
import com.dormevan.ui.view.TextViewToolBar

class EarningsActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EarningsActivity::class.java))
        }

    }


    /**
     * These lazy lookups run on first access, so none of them may be read before setContentView in
     * initContent.
     */
    private val avi_earnings_loading by lazy { findViewById<LoadingView?>(R.id.avi_earnings_loading) }
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val price_view_balance by lazy { findViewById<PriceView?>(R.id.price_view_balance) }
    private val cv_gc_earning by lazy { findViewById<CardView?>(R.id.cv_gc_earning) }
    private val cv_tg_earning by lazy { findViewById<CardView?>(R.id.cv_tg_earning) }

    /**
     * 加载用户资产
     *
     * */
    private fun loadAssets(){
        // Called from every onResume, so coming back from the withdrawal or detail screens fetches
        // the balance again.
        ApiRepository
            .getAssets(applicationContext)
            .subscribe(
                BalanceObserver(
                    this,
                    applicationContext,
                    avi_earnings_loading
                )
            )
    }

    /**
     * 对用户资产的观察者
     * */
    class BalanceObserver(private val activity: EarningsActivity, context: Context, view: View?)
        : BaseObserver<BaseResponse<AssetsEntity>>(context, view as LoadingView?){

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "获取收益数据异常，请稍后重试")
        }

        override fun onData(t: BaseResponse<AssetsEntity>) {
            if (t.isSuccess){
                // Income arrives as text in content and is turned into a Double by
                // TextHelper.parseDouble before display.
                activity.price_view_balance?.setPrice(
                    TextHelper.parseDouble(t.content?.income)
                )
            }
            else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The base class handles the Disposable first, and then the subscription is kept in
            // the activity's disposables collection.
            activity.disposables.add(d)
        }
    }

    private fun openEarningDiscover(activity: EarningsActivity, view: View) {
        EarningDiscoverActivity.start(activity)
    }

    private fun openEarningRebate(activity: EarningsActivity, view: View) {
        EarningRebateActivity.start(activity)
    }


    override fun requiresLogin() = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_earnings)
        setNavigationBarColor2(Color.WHITE)

        // The !! throws if the layout lacks this id, so this registration has to stay after
        // setContentView.
        lifecycle.addObserver(text_view_tool_bar!!)

        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        text_view_tool_bar?.
            setOnRightTextClickListener { WithdrawalsActivity.start(this) }


        // The view shows 0.0 until the first loadAssets response replaces it.
        price_view_balance?.setPrice(0.0)

        cv_gc_earning?.setOnClickListener {
            openEarningDiscover(this, it)
        }
        cv_tg_earning?.setOnClickListener {
            openEarningRebate(this, it)
        }
    }

    override fun onResume() {
        super.onResume()
        loadAssets()
    }
}
