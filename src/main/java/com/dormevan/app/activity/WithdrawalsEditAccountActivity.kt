/*
 * Lets a signed-in user view and edit their Alipay payout account. initContent inflates the
 * layout, registers the toolbar and three edit fields as lifecycle observers, wires the back and
 * save buttons, then starts a lookup whose observer fills the fields by view id. submit reads the
 * three trimmed fields, stops at the first empty one, copies them into the reused accountBody and
 * sends the edit request. Both requests use observers that add their Disposable to the activity's
 * disposables and show a toast on failure. A successful save closes the screen.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dormevan.app.R
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.EditAliPayAccountBody
import com.dormevan.network.entity.AliPayAccountEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanEditText
import io.reactivex.disposables.Disposable

class WithdrawalsEditAccountActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, WithdrawalsEditAccountActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * One body instance is reused for every save. submit overwrites all three of its fields before
     * each request, so no value from an earlier attempt is sent again.
     */
    private val accountBody = EditAliPayAccountBody()

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_withdrawals_edit_account)

        val toolBar = findViewById<TextViewToolBar>(R.id.text_view_tool_bar)
        // The toolbar and each edit field are added as lifecycle observers, so they receive this
        // activity's lifecycle events.
        lifecycle.addObserver(toolBar)

        val etAliPayId = findViewById<DormeVanEditText>(R.id.et_withdrawals_id)
        lifecycle.addObserver(etAliPayId)

        val etAliPayName = findViewById<DormeVanEditText>(R.id.et_withdrawals_name)
        lifecycle.addObserver(etAliPayName)

        val etIdCode = findViewById<DormeVanEditText>(R.id.et_withdrawals_card_id)
        lifecycle.addObserver(etIdCode)

        toolBar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        toolBar?.setOnRightTextClickListener {
            submit()
        }

        // The lookup runs only after setContentView, because its observer writes into the edit
        // fields found by id.
        loadAccountInfo()
    }

    private fun loadAccountInfo() {
        ApiRepository
            .getAliPayAccount(applicationContext)
            .subscribe(AccountLookupObserver(applicationContext, requireLoadingDialog()))
    }

    /**
     * This returns the trimmed text, or null when the view isn't found. Input of only spaces
     * becomes empty, so submit rejects it like a blank field.
     */
    private fun getAlipayId(): String? {
        val editText = findViewById<DormeVanEditText>(R.id.et_withdrawals_id)
        return editText?.text?.toString()?.trim()
    }

    private fun getIdCard(): String? {
        val editText = findViewById<DormeVanEditText>(R.id.et_withdrawals_card_id)
        return editText?.text?.toString()?.trim()
    }

    private fun getAlipayName(): String? {
        val editText = findViewById<DormeVanEditText>(R.id.et_withdrawals_name)
        return editText?.text?.toString()?.trim()
    }

    /**
     * Fields are checked in the order ID, name, ID card, and only the first missing one is
     * reported per tap. For example, with the name and ID card both empty, only the name toast
     * appears.
     */
    private fun submit() {
        val alipayId = getAlipayId()
        if (alipayId.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请输入收款人支付宝账号")
            return
        }
        val alipayName = getAlipayName()
        if (alipayName.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请输入收款人姓名")
            return
        }
        val idCard = getIdCard()
        if (idCard.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请输入收款人身份证号")
            return
        }

        // These assignments happen only after all three checks pass, so a rejected tap leaves
        // accountBody as it was.
        accountBody.alipay_id = alipayId
        accountBody.alipay_name = alipayName
        accountBody.id_code = idCard

        ApiRepository
            .editAliPayAccount(applicationContext, accountBody)
            .subscribe(AccountSaveObserver(applicationContext, requireLoadingDialog()))
    }

    /**
     * Handles the lookup result. A successful response with content fills the three fields. A
     * successful response with null content leaves them as they are. An unsuccessful one shows the
     * server's message.
     */
    inner class AccountLookupObserver(context: Context, dialog: LoadingDialog?) : BaseObserver<BaseResponse<AliPayAccountEntity>>(context, dialog) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // After the base class handles the subscription, the Disposable is kept in the
            // activity's disposables.
            disposables.add(d)
        }

        /**
         * A failed lookup only logs and shows a toast, so the fields stay blank and can still be
         * filled in by hand.
         */
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "获取支付宝账号信息异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<AliPayAccountEntity>) {
            if (t.isSuccess) {
                val entity = t.content
                if (null != entity) {
                    val alipayIdEditText = findViewById<DormeVanEditText>(R.id.et_withdrawals_id)
                    alipayIdEditText?.setText(entity.aliPayAccount)
                    val alipayNameEditText = findViewById<DormeVanEditText>(R.id.et_withdrawals_name)
                    alipayNameEditText?.setText(entity.aliPayName)
                    val idCardEditText = findViewById<DormeVanEditText>(R.id.et_withdrawals_card_id)
                    idCardEditText?.setText(entity.idCard)
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }
    }

    /**
     * Handles the save result. Success shows a toast and closes the screen. A rejection shows the
     * server's message and keeps the user's input in place, so they can correct it and tap save
     * again.
     */
    inner class AccountSaveObserver(context: Context, dialog: LoadingDialog?) : BaseObserver<BaseResponse<AliPayAccountEntity>>(context, dialog) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "保存支付宝账户信息异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<AliPayAccountEntity>) {
            if (t.isSuccess) {
                ToastUtils.show(applicationContext, "保存成功")
                // The qualified this closes the enclosing activity from inside the inner observer
                // class.
                this@WithdrawalsEditAccountActivity.finishAfterTransition()
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }
    }
}
