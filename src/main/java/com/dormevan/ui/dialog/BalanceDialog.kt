/*
 * Bottom sheet for paying from the account balance. It shows the balance fetched from the server,
 * passes taps on the balance row and the recharge text to listeners, and closes on cancel. Each
 * time the window is attached it requests assets with ApiRepository.getAssets and subscribes a
 * BalanceCallback, which writes the coin amount into tv_balance. The callback registers its
 * Disposable in the dialog's CompositeDisposable, which is cleared on detach so that a pending
 * request ends with the window. The content view is set in BottomDialog's init, which runs first,
 * so the init block here can already find the views.
 */
package com.dormevan.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.R
import com.dormevan.ui.view.LoadingView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * 余额支付
 */
class BalanceDialog(activity: Activity) : BottomDialog(activity) {

    private var rechargeListener: RechargeListener? = null
    private var clickListener: BalanceClickListener? = null
    /**
     * clear() on detach disposes every subscription but keeps the composite usable, so the request
     * made on the next attach can be added again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each read repeats the lookup in the dialog's content view.
     */
    private val cl_balance get() = findViewById<ConstraintLayout?>(R.id.cl_balance)
    private val tv_recharge get() = findViewById<AppCompatTextView?>(R.id.tv_recharge)
    private val btn_cancel get() = findViewById<AppCompatButton>(R.id.btn_cancel)
    private val loading get() = findViewById<LoadingView?>(R.id.loading)

    /**
     * Listeners are read only when a tap happens, so the setters below can be called at any time
     * after construction.
     */
    init {
        cl_balance?.setOnClickListener { onBalanceClick(it) }
        tv_recharge?.setOnClickListener { onRechargeClick(it) }
        btn_cancel.setOnClickListener { 
            onCancelClick(it) 
        }
    }

    private fun onBalanceClick(view: View?) {
        clickListener?.onBalanceClicked()
    }

    private fun onRechargeClick(view: View?) {
        rechargeListener?.onRechargeClicked()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * The application context is used both for the request and for the callback's toasts. The
     * loading view is passed along to BaseObserver.
     */
    private fun loadBalance() {
        val applicationContext = this.context.applicationContext
        val request: Observable<BaseResponse<AssetsEntity>> = ApiRepository.getAssets(applicationContext)
        request.subscribe(BalanceCallback(applicationContext, this, loading))
    }

    /**
     * Called from BottomDialog's init before this class's own properties are initialized, so it
     * must not touch them. It inflates with the application context rather than the parameter.
     */
    override fun createContentView(context: Context): View = View.inflate(this.context.applicationContext, R.layout.dialog_balance_payment, null)

    fun setBalanceClickListener(listener: BalanceClickListener?) {
        this.clickListener = listener
    }

    fun setRechargeListener(listener: RechargeListener?) {
        this.rechargeListener = listener
    }

    /**
     * Every attach starts a new request, so the balance is fetched again each time the dialog is
     * shown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadBalance()
    }

    /**
     * Disposes any request still running so that its callback does not touch a detached dialog.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    interface BalanceClickListener {
        fun onBalanceClicked()
    }

    interface RechargeListener {
        fun onRechargeClicked()
    }

    /**
     * This is an observer for [ApiRepository.getAssets]
     *
     * @param applicationContext For displaying a toast
     * @param balanceDialog An instance of a [BalanceDialog] for updating the UI and registering disposables
     */
    class BalanceCallback(private val applicationContext: Context, private val balanceDialog: BalanceDialog, loadingView: LoadingView?) : BaseObserver<BaseResponse<AssetsEntity>>(
        applicationContext,
        loadingView
    ) {

        /**
         * On failure, tv_balance is left as it was and a fixed toast is shown.
         */
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "余额获取失败，请稍后重试。")
        }

        /**
         * The coin value is parsed with 0.0 as the default and then truncated by toInt, so 12.9
         * shows as 12. On a non-success response, only the server's message is toasted and
         * tv_balance stays hidden or unchanged.
         */
        override fun onData(t: BaseResponse<AssetsEntity>) {
            if (t.isSuccess()) {
                balanceDialog.findViewById<AppCompatTextView>(R.id.tv_balance)
                    ?.text = TextHelper.parseDouble(t.content?.coin, 0.0).toInt().toString()
                balanceDialog.findViewById<AppCompatTextView>(R.id.tv_balance)
                    ?.visibility = View.VISIBLE
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }

        /**
         * Runs the base handling first, then registers the subscription with the dialog so that
         * onDetachedFromWindow can dispose it.
         */
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            balanceDialog.disposables.add(d)
        }
    }
}
