/*
 * Builds the settings screen in initContent and wires each row. Most rows only open another
 * screen, while the cache row, unregister and logout act here. Unregister and logout each go
 * through a confirmation dialog first. Unregister calls the server and logs out only after a
 * successful reply. Logout always ends by opening the login screen and finishing this one.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.app.util.DialogUtils
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.LogoutEvent
import com.dormevan.common.util.CacheUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.SettingItemView
import com.dormevan.ui.view.TextViewToolBar
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * Settings, opened from the mine tab: phone number, cache, feedback, about, debug settings,
 * unregister, logout and the version.
 */
class SettingActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar>(R.id.text_view_tool_bar) }
    private val siv_current_phone_number by lazy { findViewById<SettingItemView>(R.id.siv_current_phone_number) }
    private val siv_clear_cache by lazy { findViewById<SettingItemView>(R.id.siv_clear_cache) }

    /**
     * Not gated on login, so userInfo may be absent and the phone row then passes null to
     * maskPhoneNumber.
     */
    override fun requiresLogin(): Boolean = false

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_setting)
        lifecycle.addObserver(text_view_tool_bar)
        text_view_tool_bar.setOnLeftButtonClickListener { finishAfterTransition() }

        siv_current_phone_number.setSubtitle(
            TextHelper.maskPhoneNumber(DataCache.getInstance(applicationContext).userInfo?.phoneNumber)
        )
        siv_clear_cache.setSubtitle(CacheUtils.getCacheSize(applicationContext))
        siv_clear_cache.setOnClickListener {
            // The size is measured again after clearing, so the subtitle shows what is actually
            // left rather than an assumed zero.
            CacheUtils.clearCache(applicationContext)
            siv_clear_cache.setSubtitle(CacheUtils.getCacheSize(applicationContext))
            ToastUtils.show(applicationContext, "缓存已清除")
        }
        findViewById<SettingItemView>(R.id.siv_feedback).setOnClickListener {
            TrackLogger.trackEvent(TrackEventId.SETTING_FEEDBACK)
            FeedbackActivity.start(this)
        }
        findViewById<SettingItemView>(R.id.siv_about_us).setOnClickListener { AboutActivity.start(this) }
        findViewById<SettingItemView>(R.id.siv_debug_setting).setOnClickListener { DebugSettingActivity.start(this) }
        findViewById<SettingItemView>(R.id.siv_unregister).setOnClickListener {
            DialogUtils.createUnregisterDialog(this) { clearAccount() }.show()
        }
        findViewById<AppCompatButton>(R.id.btn_logout).setOnClickListener {
            DialogUtils.createLogoutDialog(supportFragmentManager) { logout() }.show()
        }
        // The version name comes from this package's own PackageInfo and is shown with a V prefix.
        findViewById<AppCompatTextView>(R.id.tv_version_name).text =
            String.format("V%s", packageManager.getPackageInfo(packageName, 0).versionName)
    }

    /**
     * The same request and outcome as the debug screen's unregister: the account is cleared on the
     * server, then the user is logged out.
     */
    private fun clearAccount() {
        // The reply decides the outcome. Success logs out and then toasts. Any other status shows
        // the server's message, and a transport error shows a retry toast. In both failure cases
        // the user stays on this screen.
        ApiRepository.deleteAccount(applicationContext)
            .subscribe(object : BaseObserver<BaseResponse<Any>>(applicationContext, requireLoadingDialog()) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onData(t: BaseResponse<Any>) {
                    if (t.isSuccess) {
                        // logout runs before the toast; the toast uses applicationContext, so it
                        // does not depend on this activity, which logout finishes.
                        logout()
                        ToastUtils.show(applicationContext, "账号已清除")
                    } else {
                        ToastUtils.show(applicationContext, t.message)
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(applicationContext, "清除账号信息异常，请稍后重试。")
                }
            })
    }

    /**
     * As DebugSettingActivity logs out: local login data first, then the event, then the login
     * screen.
     */
    private fun logout() {
        // Cleared before the event is posted, so subscribers reacting to LogoutEvent already find
        // no login data.
        LoginCache.getInstance(application).clear()
        EventBus.getDefault().post(LogoutEvent())
        LoginActivity.start(this)
        finishAfterTransition()
    }
}
