/*
 * Lets a logged-in user request a withdrawal of a whole-number amount. initContent wires the
 * toolbar, the amount field and the buttons, then loads the user's assets. AssetsCallback stores
 * the withdrawable amount in availableAmount and shows it in the field hint, and "fill all" copies
 * its integer part into the field. Each edit passes through onTextEdited, which strips leading
 * zeros and enables or disables submit. submitWithdrawal sends the parsed amount, and
 * SubmitCallback reports the outcome by toast. Both callbacks add their Disposable to
 * activity.disposables when subscribed.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.app.R
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanEditText
import io.reactivex.disposables.Disposable

class WithdrawalsActivity : BaseActivity(), DormeVanEditText.TextChangeListener {

    /**
     * Holds the withdrawable amount as text. It stays null until AssetsCallback receives a
     * successful response.
     */
    private var availableAmount: String? = null

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WithdrawalsActivity::class.java))
        }
    }

    /**
     * The request runs on subscribe, and its result is delivered to AssetsCallback.
     */
    private fun loadAssets() {
        val observable = ApiRepository.getAssets(applicationContext)
        observable.subscribe(AssetsCallback(this, applicationContext, requireLoadingDialog()))
    }

    /**
     * A nested class that holds the activity explicitly, and through it reaches the activity's
     * private members.
     */
    class SubmitCallback(
        val activity: WithdrawalsActivity,
        context: Context,
        loadingDialog: LoadingDialog
    ) : BaseObserver<BaseResponse<Any>>(context, loadingDialog) {

        /**
         * Handles errors reported through BaseObserver with a fixed message. A response that
         * arrives but is not successful goes to onData and shows the server's message instead.
         */
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "提现申请提交异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<Any>) {
            if (t.isSuccess) {
                ToastUtils.show(activity.applicationContext, "提交成功")
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        /**
         * The activity's disposables collection holds this subscription from the moment it starts.
         */
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

    }

    class AssetsCallback(
        val activity: WithdrawalsActivity,
        context: Context,
        loadingDialog: LoadingDialog
    ) : BaseObserver<BaseResponse<AssetsEntity>>(context, loadingDialog) {

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "获取个人资产信息异常")
        }

        /**
         * The hint embeds the amount as received; for example, "50.00" yields "本次最多可提现50.00元".
         */
        override fun onData(t: BaseResponse<AssetsEntity>) {
            if (t.isSuccess) {
                activity.availableAmount = t.content?.canWithdrawalsAmount
                activity.findViewCached<DormeVanEditText>(R.id.et_withdrawals_amount)?.hint =
                    String.format("本次最多可提现%s元", activity.availableAmount)
                activity.findViewCached<AppCompatTextView>(R.id.tv_withdrawals_tip)?.text =
                    t.content?.document
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

    }

    private fun onEditAccountClicked(view: View) {
        WithdrawalsEditAccountActivity.start(this)
    }

    /**
     * Parses the amount as a float and truncates it, so "123.75" writes 123. A result of 0 or less
     * leaves the field unchanged.
     */
    private fun onFillAllClicked(view: View) {
        val available = TextHelper.parseFloat(availableAmount).toInt()
        if (available > 0) {
            findViewCached<DormeVanEditText>(R.id.et_withdrawals_amount)?.setText(available.toString())
        }
    }

    private fun onSubmitClicked(view: View) {
        submitWithdrawal()
    }

    /**
     * Accepts whole numbers only. " 12 " is trimmed to 12, while "12.5" or letters throw, and the
     * exception is caught and turned into 0. An empty field also gives 0.
     */
    private fun getInputAmount(): Int {
        try {
            return findViewCached<DormeVanEditText>(R.id.et_withdrawals_amount)?.text?.toString()
                ?.trim()?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Empty, decimal and non-numeric entries all reach here as 0, so they stop at the toast
     * without any request.
     */
    private fun submitWithdrawal() {
        val amount = getInputAmount()
        if (amount <= 0) {
            ToastUtils.show(applicationContext, "请输入提现金额");
            return
        }
        val observable = ApiRepository.requestWithdrawal(applicationContext, amount)
        observable.subscribe(SubmitCallback(this, applicationContext, requireLoadingDialog()))
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    /**
     * The !! calls require the layout to contain the toolbar and the amount field, which are
     * registered with this activity's lifecycle.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_withdrawals)
        setNavigationBarColor2(Color.WHITE)
        lifecycle.addObserver(findViewCached<TextViewToolBar>(R.id.text_view_tool_bar)!!)
        lifecycle.addObserver(findViewCached<DormeVanEditText>(R.id.et_withdrawals_amount)!!)
        findViewCached<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        findViewCached<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextClickListener {
            WithdrawalsRecordsActivity.start(this)
        }
        findViewCached<AppCompatTextView>(R.id.tv_withdrawals_id)?.setOnClickListener(::onEditAccountClicked)
        findViewCached<DormeVanEditText>(R.id.et_withdrawals_amount)?.setOnTextChangedListener(this)
        findViewCached<AppCompatTextView>(R.id.tv_withdrawals_all)?.setOnClickListener(::onFillAllClicked)
        findViewCached<AppCompatButton>(R.id.btn_submit)?.setOnClickListener(::onSubmitClicked)

        // Runs last, after the amount field exists, because AssetsCallback writes into its hint.
        loadAssets()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks up a view by id and keeps found views for later calls
    private fun <T> findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.apply { viewCache[id] = this }
        }
        return view as? T
    }

    /**
     * Text beginning with "0" is replaced by the parsed amount, so "05" becomes "5", and the
     * method returns before the button state is updated.
     */
    override fun onTextEdited(view: DormeVanEditText, text: String) {
        val input = getInputAmount();
        // Drop leading zeros by writing back the parsed amount
        if (text.startsWith("0")) {
            view.setTextIgnoreTextChanged(input.toString());
            return;
        }
        val btnSubmit = findViewCached<AppCompatButton>(R.id.btn_submit)!!
        // Submit is enabled only for a positive whole number. Empty, decimal or non-numeric text
        // disables it.
        if (input <= 0) {
            btnSubmit.isEnabled = false;
        } else {
            btnSubmit.isEnabled = true;
        }
    }

}
