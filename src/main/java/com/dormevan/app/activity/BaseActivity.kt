/*
 * Provides a common base for screens: onCreate is final and runs shared setup (loading dialog,
 * light status bar, EventBus registration), sends users with no usable token or a visitor session
 * to LoginActivity, and only then calls the subclass's initContent. Requests started here pass
 * observers that add their Disposable to the shared disposables container, which onDestroy clears
 * before removing the EventBus registration. UpdateCheckObserver stores the dialog it builds in
 * updateDialog, and the UploadCallback methods forward a downloaded file to that dialog and
 * install a finished APK. Ad links and store links are opened through VIEW intents.
 */
package com.dormevan.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.common.event.InvalidLogin
import com.dormevan.common.event.ToLoginEvent
import com.dormevan.common.util.ApkInstaller
import com.dormevan.network.ApiRepository
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.enums.AdType
import com.dormevan.network.update.UpdateRetrofitManager
import com.dormevan.ui.callback.UploadCallback
import com.dormevan.ui.dialog.SignInDialog
import com.dormevan.ui.dialog.UpdateDialog
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.SignInView
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity(), UploadCallback {

    /**
     * Internal so the observers in this package can add their subscriptions; onDestroy clears it
     * rather than disposing it.
     */
    internal val disposables = CompositeDisposable()

    /**
     * Created at the start of onCreate, before the login check, so it is set even when the
     * activity finishes early; reading it through loadingDialog or requireLoadingDialog before
     * onCreate throws UninitializedPropertyAccessException.
     */
    protected lateinit var mLoading: LoadingDialog

    /**
     * Assigned by UpdateCheckObserver only when a newer version is found; while it is null,
     * onUploaded does nothing.
     */
    internal var updateDialog: UpdateDialog? = null

    /**
     * SignInObserver dismisses this after a successful sign-in; a null value is skipped by the
     * null-checked call.
     */
    internal var signInDialog: SignInDialog? = null

    val loadingDialog: LoadingDialog
        get() = mLoading

    fun requireLoadingDialog(): LoadingDialog = mLoading

    /**
     * Read once in onCreate; returning true closes the activity and opens LoginActivity when there
     * is no token or the session is a visitor.
     */
    abstract fun requiresLogin(): Boolean

    /**
     * Runs only when onCreate does not redirect to login, so subclasses can assume the login
     * requirement is met here.
     */
    abstract fun initContent(savedInstanceState: Bundle?)

    /**
     * Final so subclasses cannot bypass the login gate; their setup belongs in initContent.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        mLoading = LoadingDialog(this)
        mLoading.setCancelable(false)
        StatusBarUtil.setLightMode(this)
        // Registered before the login check so that onDestroy, which still runs after an early
        // finish, always has a matching registration to remove.
        EventBus.getDefault().register(this)
        if (requiresLogin()) {
            // True when loginInfo is null, token is null or token is empty: comparing with !=
            // false treats a null result of the chained calls like true.
            if (LoginCache.getInstance(applicationContext)
                    .loginInfo?.token?.isEmpty() != false
            ) {
                // finish comes before starting LoginActivity, and the return skips initContent, so
                // no subclass content is built for a redirected user.
                this.finish()
                LoginActivity.start(this)
                return
            } else if (LoginCache.getInstance(applicationContext).isVisitor) {
                this.finish()
                LoginActivity.start(this)
                return
            }
        }
        initContent(savedInstanceState)
    }

    override fun onDestroy() {
        // Disposes pending update-check and sign-in requests whose observers added themselves, so
        // those observers get no further results.
        disposables.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread to every registered instance; each clears the stored login,
     * opens LoginActivity and shows the expiry toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvalidLogin(invalidLogin: InvalidLogin) {
        LoginCache.getInstance(this.application).clear()
        LoginActivity.start(this)
        ToastUtils.show(applicationContext, "您的登录已过期，请重新登录。")
    }

    /**
     * Opens LoginActivity without clearing stored login data, unlike onInvalidLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToLoginEvent(toLoginEvent: ToLoginEvent) {
        LoginActivity.start(this)
    }

    /**
     * 设置状态栏颜色（当前为空实现）
     */
    protected fun setStatusBarColor(@ColorInt color: Int) {
    }

    /**
     * 设置虚拟导航栏颜色
     */
    protected fun setNavigationBarColor2(@ColorInt color: Int) {
        window.navigationBarColor = color
    }

    /**
     * 检查更新
     */
    protected fun checkUpdate() {
        // The observer adds its subscription to disposables and, when a newer version exists,
        // stores the built dialog in updateDialog.
        UpdateRetrofitManager.checkUpdate()
            .subscribe(UpdateCheckObserver(this, applicationContext))
    }

    /**
     * 签到
     */
    protected fun signIn(signInView: SignInView) {
        // SignInObserver updates signInView and dismisses signInDialog depending on the response.
        ApiRepository.signIn(applicationContext)
            .subscribe(SignInObserver(this, signInView, applicationContext))
    }

    /**
     * 打开广告链接并上报点击
     *
     * @param linkUrl     链接地址
     * @param adType      广告类型
     * @param adRelatedId 广告相关ID
     */
    fun openAdLink(linkUrl: String?, adType: AdType, adRelatedId: String?) {
        // A null link returns before anything is opened or reported.
        if (linkUrl == null) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(linkUrl)
        // Only http(s) and dormevan-scheme links are opened; the click is still reported for any
        // other non-null link.
        if (linkUrl.startsWith("http", true)) {
            this.startActivity(
                Intent.createChooser(
                    intent,
                    "请选择浏览器"
                )
            )
        } else if (linkUrl.startsWith("dormevan", true)) {
            this.startActivity(intent)
        }
        // The report is sent after any launch, with the application context, and its outcome is
        // not used.
        ApiRepository.reportAdClick(applicationContext, adType, adRelatedId)
            .subscribe(
                AdReportObserver(
                    applicationContext
                )
            )
    }

    protected fun openMarket(marketLink: String?) {
        // Null or empty ids return before any intent is built.
        if (marketLink.isNullOrEmpty()) return
        try {
            val market = "market://details?id=$marketLink"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(market)
            this.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onUploaded(md5: String?, target: File) {
        Tracker.logError(
            ActivityTag.getTag(),
            "onDownloadApp($md5, $target)"
        )
        // Argument order differs from this method's: the file comes before md5 here.
        updateDialog?.download(applicationContext, target, md5)
    }

    override fun onFileReady(apk: File) {
        Tracker.logError(ActivityTag.getTag(), "onInstallApp($apk)")
        // The install-permission check exists only from Android 8.0; earlier versions go straight
        // to installApk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageManager = packageManager
            if (!packageManager.canRequestPackageInstalls()) {
                //没有权限进行APK安装
                ApkInstaller.openInstallPermissionSettings(this)
                // Returning here leaves the APK uninstalled in this call; nothing here retries
                // after the user returns from settings.
                return
            }
        }
        ApkInstaller.installApk(applicationContext, apk)
    }
}
