package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import com.bjgroup.meizuji.R as MeizujiR
import com.dormevan.app.R
import com.dormevan.app.util.DialogUtils
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.common.event.LogoutEvent
import com.dormevan.network.ApiRepository
import com.dormevan.network.auth.LoginCache
import com.dormevan.ui.cache.GuideCache
import com.dormevan.ui.view.SettingItemView
import com.dormevan.ui.view.TextViewToolBar
import org.greenrobot.eventbus.EventBus

class DebugSettingActivity : BaseActivity() {

    companion object {
        private fun onSkipButtonClick(debugSettingActivity: DebugSettingActivity, view: View?) {
            // Defaults to 1 when the spinner is missing or has no selection.
            var selectedItem = 1
            // toInt throws NumberFormatException if a spinner entry is not a plain integer.
            debugSettingActivity.findViewById<AppCompatSpinner>(R.id.spinner)?.selectedItem?.toString()?.toInt()?.let {
                selectedItem = it
            }
            ToastUtils.show(debugSettingActivity.applicationContext, "签到进入下一天  selectedItem = $selectedItem")
            Tracker.logError("DebugSettingActivity", "selectedItem = $selectedItem")
            // Sends the chosen day count; the siv_sign_in_skip path passes null instead.
            debugSettingActivity.requestSkipSignIn(selectedItem)

        }

        fun start(from: Activity) {
            from.startActivity(Intent(from, DebugSettingActivity::class.java))
        }

        private fun skipSignInFromButton(debugSettingActivity: DebugSettingActivity, view: View?) {
            // Uses the default null times, leaving the day count to the server.
            debugSettingActivity.requestSkipSignIn()
        }

        private fun clearGuideFlag(debugSettingActivity: DebugSettingActivity, view: View?) {
            GuideCache.getInstance(debugSettingActivity.applicationContext).clear()
            com.dormevan.common.ToastUtils.show(debugSettingActivity.applicationContext, "清除成功，重启启动app显示引导")
        }

        private fun showUnregisterDialog(debugSettingActivity: DebugSettingActivity, view: View?) {
            // Account clearing only starts after the user confirms the dialog.
            DialogUtils.createUnregisterDialog(debugSettingActivity) {
                onUnregisterConfirmed(debugSettingActivity)
            }.show()
        }

        fun onUnregisterConfirmed(debugSettingActivity: DebugSettingActivity) {
            // Fetches the profile first; logout happens in ClearAccountCallback only when that
            // request succeeds.
            debugSettingActivity.requestClearAccount()
        }

        fun onClearAccountConfirmed(debugSettingActivity: DebugSettingActivity) {
            debugSettingActivity.logout()
        }

    }

    private fun logout() {
        // Local login data is cleared before the event is posted and login opens, so receivers and
        // the login screen see a logged-out state.
        LoginCache.getInstance(application).clear()
        EventBus.getDefault().post(LogoutEvent())
        LoginActivity.start(this)
        // Finishes this screen so back navigation does not return to debug settings after logout.
        finishAfterTransition()
    }

    private fun requestSkipSignIn(times: Int? = null) {
        // The loading dialog is handed to the observer, which owns showing and hiding it for this
        // request.
        ApiRepository.skipSignIn(applicationContext, times)
            .subscribe(SkipSignInCallback(this@DebugSettingActivity, applicationContext, requireLoadingDialog()))
    }

    private fun requestClearAccount() {
        ApiRepository.deleteAccount(applicationContext)
            .subscribe(ClearAccountCallback(this@DebugSettingActivity, applicationContext, requireLoadingDialog()))
    }

    /**
     * Returns false to turn off the base activity's login gate for this debug screen.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(MeizujiR.layout.activity_debug_setting)
        setNavigationBarColor2(Color.WHITE)
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        // Each view is looked up nullably, so a layout without that item just leaves the action
        // unwired.
        findViewById<SettingItemView>(R.id.siv_unregister)?.let {
            it.setOnClickListener {
                showUnregisterDialog(
                    this@DebugSettingActivity,
                    it
                )
            }
        }
        findViewById<SettingItemView>(R.id.siv_clear_guild_flag)?.let {
            it.setOnClickListener {
                clearGuideFlag(
                    this@DebugSettingActivity,
                    it
                )
            }
        }
        findViewById<SettingItemView>(R.id.siv_sign_in_skip)?.let {
            it.setOnClickListener {
                skipSignInFromButton(
                    this@DebugSettingActivity,
                    it
                )
            }
        }
        findViewById<AppCompatButton>(R.id.btn_skip)?.let {
            it.setOnClickListener {
                onSkipButtonClick(
                    this@DebugSettingActivity,
                    it
                )
            }
        }
    }
}
