/*
 * Drives a phone-number login screen that uses an SMS captcha. Edits in the phone and captcha
 * fields turn the get-captcha and login buttons on or off, and each button click checks the fields
 * again before calling ApiRepository. A successful captcha send starts the countdown button. A
 * successful login fetches the user info and then opens MainActivity and closes this screen. Every
 * subscription, nested ones included, goes into the shared disposables collection, and the
 * agreement text is built in onPostCreate and its spans are cleared in onDestroy.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.hbb20.CountryCodePicker
import com.dormevan.app.R
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetCaptchaBody
import com.dormevan.network.body.LoginByCaptchaBody
import com.dormevan.network.entity.LoginInfo
import com.dormevan.network.entity.UserInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.CaptchaCountDownView
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.SpannableTextView
import com.dormevan.ui.view.DormeVanEditText
import io.reactivex.disposables.Disposable

class LoginActivity : BaseActivity(), DormeVanEditText.TextChangeListener {
    /**
     * The countdown starts only when the server reports success; a thrown error or a rejected
     * response only shows a toast, so the button stays clickable for another try.
     */
    private inner class CaptchaSendObserver(context: Context, loader: LoadingDialog) : BaseObserver<BaseResponse<Any>>(context, loader) {
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "请求短信验证码异常")
        }

        override fun onData(t: BaseResponse<Any>) {
            if (t.isSuccess) {
                ToastUtils.show(applicationContext, "短信已发送")
                findViewById<CaptchaCountDownView?>(R.id.btn_get_captcha)?.startCountDown()
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }

        /**
         * Keeps the subscription in the activity's shared disposables, as every observer in this
         * class does.
         */
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }
    }

    /**
     * Failure or a rejected response leaves the user on this screen with a toast; only a
     * successful response moves on to the user-info request.
     */
    private inner class LoginObserver(context: Context, loader: LoadingDialog) : BaseObserver<BaseResponse<LoginInfo>>(context, loader) {
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "登录异常")
        }

        override fun onData(t: BaseResponse<LoginInfo>) {
            if (t.isSuccess) {
                ToastUtils.show(applicationContext, "登录成功")
                Tracker.logError(TAG, "登录成功 uid = ${t.content?.uid}")

                // This result is not used because onFailure and onData are empty; moving on to the
                // main screen is placed in onFinish instead.
                ApiRepository.getUserInfo(applicationContext).subscribe(object : BaseObserver<BaseResponse<UserInfo>>(applicationContext, requireLoadingDialog()) {
                    override fun onFailure(e: Throwable) {

                    }

                    override fun onData(t: BaseResponse<UserInfo>) {

                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // finishAfterTransition takes this screen out of the back stack, so
                        // pressing back from the main screen does not return here.
                        MainActivity.start(this@LoginActivity)
                        this@LoginActivity.finishAfterTransition()
                    }
                })
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }
    }

    companion object {
        private val TAG = LoginActivity::class.java.simpleName

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    /**
     * This screen has to open without a session, because it is where the session gets created.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_login)
        setNavigationBarColor2(Color.WHITE)
        // The edit fields are added as lifecycle observers, so they receive this activity's
        // lifecycle events.
        lifecycle.addObserver(findViewById<DormeVanEditText>(R.id.et_phone_number))
        lifecycle.addObserver(findViewById<DormeVanEditText>(R.id.et_captcha))
        findViewById<DormeVanEditText?>(R.id.et_phone_number)?.setOnTextChangedListener(this)
        findViewById<DormeVanEditText?>(R.id.et_captcha)?.setOnTextChangedListener(this)
        // The captcha button stays disabled until onTextEdited finds a valid phone number.
        findViewById<CaptchaCountDownView?>(R.id.btn_get_captcha)?.isEnabled = false
        findViewById<CaptchaCountDownView?>(R.id.btn_get_captcha)?.setOnClickListener {
            onGetCaptchaClick(it)
        }
        findViewById<AppCompatButton?>(R.id.btn_login)?.setOnClickListener {
            onLoginClick(it)
        }
    }

    override fun onDestroy() {
        // The spans are cleared before super.onDestroy, while the view can still be found.
        findViewById<SpannableTextView?>(R.id.spannable_text_view)?.clearSpans()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initUserService()
    }

    /**
     * Both buttons are recomputed on each edit because either field can change the login state.
     * For example, a valid phone with an empty captcha enables get-captcha but leaves login
     * disabled.
     */
    override fun onTextEdited(dormeVanEditText: DormeVanEditText, text: String) {
        if (dormeVanEditText == findViewById<DormeVanEditText>(R.id.et_phone_number)) {
            findViewById<CaptchaCountDownView?>(R.id.btn_get_captcha)?.isEnabled = TextHelper.isPhoneNumber(text)
        } else if (dormeVanEditText == findViewById<DormeVanEditText>(R.id.et_captcha)) {
            // captcha edits only affect the login button state below
        }
        val phoneInput = getPhoneInput()
        val captchaInput = getCaptchaInput()
        findViewById<AppCompatButton?>(R.id.btn_login)?.isEnabled = TextHelper.isPhoneNumber(phoneInput) && TextHelper.isValidLength(captchaInput)
    }

    /**
     * Checks run in order and the first failure shows a toast and returns. The phone sent is the
     * country code and the number joined by an underscore, so country "1" and number "5551234567"
     * become "1_5551234567".
     */
    private fun requestCaptcha() {
        val countryCode = getCountryCode()
        if (countryCode.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请选择国家")
            return
        }
        val phoneInput = getPhoneInput()
        if (phoneInput.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请输入手机号")
            return
        }
        if (!TextHelper.isPhoneNumber(phoneInput)) {
            ToastUtils.show(applicationContext, "请输入正确手机号")
            return
        }
        ApiRepository.getCaptcha(
            applicationContext,
            GetCaptchaBody(phone = java.lang.String.format("%s_%s", countryCode, phoneInput))
        ).subscribe(CaptchaSendObserver(applicationContext, requireLoadingDialog()))
    }

    /**
     * Returns null if the picker is not in the layout, and the callers treat that like an empty
     * selection.
     */
    private fun getCountryCode(): String? {
        return findViewById<CountryCodePicker?>(R.id.ccp)?.selectedCountryCode
    }

    /**
     * Trimmed so that surrounding spaces do not count toward the length check.
     */
    private fun getCaptchaInput(): String? {
        return findViewById<DormeVanEditText?>(R.id.et_captcha)?.text?.toString()?.trim()
    }

    /**
     * Trimmed before validation and before the value goes into the request body.
     */
    private fun getPhoneInput(): String? {
        return findViewById<DormeVanEditText?>(R.id.et_phone_number)?.text?.toString()?.trim()
    }

    /**
     * Opened by the second clickable span in initUserService.
     */
    private fun openUserTerms() {
        WebViewActivity.start(
            this@LoginActivity,
            "http://protocol.example/apps/protocol/tiaokuan-android.html"
        )
    }

    /**
     * Opened by the first clickable span in initUserService.
     */
    private fun openServiceAgreement() {
        WebViewActivity.start(
            this@LoginActivity,
            "http://protocol.example/apps/protocol/xieyi-android.html"
        )
    }

    /**
     * Runs from onPostCreate, after initContent has set the layout. It adds a grey lead-in and two
     * orange clickable titles, and buildText has to come after all the addSpan calls.
     */
    private fun initUserService() {
        findViewById<SpannableTextView?>(R.id.spannable_text_view)?.apply {
            addSpan("登录注册代表同意", android.graphics.Color.parseColor("#4A4A4A"))
            addSpan("《服务协议》", android.graphics.Color.parseColor("#F5A623")) {
                openServiceAgreement()
            }
            addSpan("《隐私政策》", android.graphics.Color.parseColor("#F5A623")) {
                openUserTerms()
            }
            buildText()
        }
    }

    /**
     * Repeats the checks from requestCaptcha and adds a captcha length check, so a click reaches
     * the network only with a country code, a valid phone number and a captcha of valid length.
     * The phone uses the same underscore format as the captcha request.
     */
    private fun login() {
        val countryCode = getCountryCode()
        if (countryCode.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请选择国家")
            return
        }
        val phoneInput = getPhoneInput()
        if (phoneInput.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请输入手机号")
            return
        }
        if (!TextHelper.isPhoneNumber(phoneInput)) {
            ToastUtils.show(applicationContext, "请输入正确手机号")
            return
        }
        val captchaInput = getCaptchaInput()
        if (!TextHelper.isValidLength(captchaInput)) {
            ToastUtils.show(applicationContext, "请输入验证码")
            return
        }
        ApiRepository.loginByCaptchaFlowable(
            applicationContext,
            LoginByCaptchaBody(
                phone = java.lang.String.format("%s_%s", countryCode, phoneInput),
                captcha = captchaInput
            )
        ).subscribe(LoginObserver(applicationContext, requireLoadingDialog()))
    }

    /**
     * The tracking event is logged even when requestCaptcha returns early on a failed check.
     */
    private fun onGetCaptchaClick(view: View) {
        requestCaptcha()
        TrackLogger.trackEvent(TrackEventId.LOGIN_PAGE_GET_CAPTCHA)
    }

    /**
     * As with the captcha click, the event is logged whether or not login passed its checks.
     */
    private fun onLoginClick(view: View) {
        login()
        TrackLogger.trackEvent(TrackEventId.LOGIN_PAGE_LOGIN_BUTTON)
    }
}
