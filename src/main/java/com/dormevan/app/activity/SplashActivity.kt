/*
 * Runs the launch screen. A second launcher instance that is not the task root is dropped.
 * Otherwise the agreement dialog is shown on first use, or a start ad is fetched and shown through
 * SplashAdView. The dialog callbacks, the end of the ad and the no-ad or failure paths all lead to
 * checkLoginThenEnter. That method logs in as a visitor when no token is cached and then calls
 * enterMain. enterMain refreshes user info after the given delay and opens MainActivity from
 * onFinish.
 */
package com.dormevan.app.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.bjgroup.meizuji.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.util.ConfigUtils
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.LoginInfo
import com.dormevan.network.entity.StartAdEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.AppAgreementDialog
import com.dormevan.ui.view.SplashAdView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.system.exitProcess

class SplashActivity : BaseActivity(), AppAgreementDialog.AgreementListener, SplashAdView.OnSplashShowCompleteListener {

    override fun requiresLogin(): Boolean {
        return false
    }

    public override fun initContent(savedInstanceState: Bundle?) {
        // 不是任务栈根且由桌面启动时直接关闭，防止出现双实例
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            // Only a launcher MAIN intent is dropped; other intents on a non-root instance
            // continue normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }

        setContentView(R.layout.activity_splash)
        setNavigationBarColor2(Color.WHITE)

        // The !! throws if the layout has no splash_ad_view; the view observes this activity's
        // lifecycle.
        lifecycle.addObserver(splash_ad_view!!)

        splash_ad_view?.setOnSplashShowCompleteListener(this)

        val config = ConfigUtils.getInstance(applicationContext)
        val isShowAgreement = config.isShowAgreementDialog()
        if (isShowAgreement) {
            AppAgreementDialog.Builder(supportFragmentManager)
                .setRightButtonBackground(R.drawable.selector_default_button_bg)
                .setListener(this)
                .build()
                .showIfNotShown()
            // The flag is cleared right after the dialog is shown, so later launches go straight
            // to loadStartAds.
            ConfigUtils.getInstance(applicationContext).setShowAgreementDialog(false)
        } else {
            loadStartAds()
        }
    }

    private fun loadStartAds() {
        ApiRepository.getStartAds(DormeVanApplication.application)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<StartAdEntity>>>(applicationContext) {

                override fun onData(t: BaseResponse<ArrayList<StartAdEntity>>) {
                    val ads = t.content
                    // With a null or empty ad list, the app enters after LAUNCH_INTERVAL_MILLIS
                    // (3000 ms), so the splash still stays visible.
                    if (ads.isNullOrEmpty()) {
                        checkLoginThenEnter(LAUNCH_INTERVAL_MILLIS)
                    } else {
                        // nextInt(size) returns a value from 0 to size-1. For 3 ads, the index is
                        // 0, 1 or 2.
                        val index = Random.nextInt(ads.size)
                        val ad = ads[index]
                        val url = ad.adCover
                        val interval = TextHelper.parseLong(ad.time, 5)
                        val targetUrl = ad.jumpUrl
                        splash_ad_view?.showSplash(url, interval, targetUrl)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    // A failed ad request is handled the same as an empty list.
                    checkLoginThenEnter(LAUNCH_INTERVAL_MILLIS)
                }
            })
    }

    override fun onAgree() {
        finish()
        exitProcess(0)
    }

    override fun onDisagree() {
        checkLoginThenEnter(0)
    }

    /**
     * No extra delay is added here, because the ad itself already took its display time.
     */
    override fun onSplashFinished() {
        checkLoginThenEnter(0)
    }

    /**
     * Opens the ad's jump URL through a chooser, so the user picks a browser.
     */
    override fun onAdClicked(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(Intent.createChooser(intent, "请选择浏览器"))
    }

    /**
     * 1. 检查登录状态
     * 2. 如果是未登录状态，登录游客
     * 3. 启动MainActivity
     *
     * @param delay 延迟时间
     */
    private fun checkLoginThenEnter(delay: Long) {
        val loginInfo = LoginCache.getInstance(applicationContext).loginInfo
        // A missing login record or an empty token triggers a visitor login. If that login fails,
        // only a toast appears and the app stays on the splash screen.
        if (loginInfo == null || loginInfo.token.isNullOrEmpty()) {
            ApiRepository.loginAsVisitor(DormeVanApplication.application)
                .subscribe(object : BaseObserver<BaseResponse<LoginInfo>>(applicationContext) {

                    override fun onData(t: BaseResponse<LoginInfo>) {
                        // onData does not check isSuccess, so any delivered response moves on to
                        // enterMain.
                        enterMain(delay)
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        ToastUtils.show(DormeVanApplication.application, "游客登录异常")
                    }
                })
        } else {
            enterMain(delay)
        }
    }

    /**
     * 跳转到 MainActivity
     *
     * @param delay 延迟时间
     */
    private fun enterMain(delay: Long) {
        // The delay is applied to the refresh result. For example, a delay of 3000 holds the
        // response for 3 s before the observer handles it.
        ApiRepository.refreshUserInfo(applicationContext)
            .delay(delay, TimeUnit.MILLISECONDS)
            .subscribe(object : BaseObserver<BaseResponse<Any>>(applicationContext) {

                override fun onData(t: BaseResponse<Any>) {
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onFinish() {
                    super.onFinish()
                    // MainActivity is started from onFinish rather than onData, and this activity
                    // is then closed.
                    MainActivity.start(this@SplashActivity)
                    finish()
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    override fun onUserServiceClick() {
        WebViewActivity.start(this, "http://docs.example/protocol/xieyi-android.html")
    }

    override fun onPrivacyPolicyClick() {
        WebViewActivity.start(this, "http://docs.example/protocol/tiaokuan-android.html")
    }

    private val splash_ad_view
            by lazy { findViewById<SplashAdView?>(com.dormevan.app.R.id.splash_ad_view) }

    companion object {
        /**
         * 程序的启动界面的显示时间
         */
        private const val LAUNCH_INTERVAL_MILLIS: Long = 3000
    }
}
