/*
 * Sets up process-wide services when the app process starts and keeps the Application instance in
 * a static field for other code. onCreate stores itself first, registers memory-trim callbacks,
 * then initializes permissions, WeChat, logging, network monitoring, crash reporting and app
 * configuration. It also registers itself with the network monitor, so onNetWorkStateChange
 * receives state changes. The companion's init block installs SmartRefreshLayout's default header
 * and footer factories once, when the companion is first initialized.
 */
package com.dormevan.app

import android.app.Application
import com.kongqw.network.monitor.NetworkMonitorManager
import com.kongqw.permissionslibrary.XPermissionsManager
import com.kongqw.wechathelper.WeChatHelper
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.interfaces.NetworkMonitor
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport
import com.dormevan.app.util.ApplicationInitializer
import com.dormevan.app.util.ChannelUtils
import com.dormevan.common.ToastUtils
import com.dormevan.network.AppConfig

class DormeVanApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The field is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        DormeVanApplication.application = this

        // Permission library context
        XPermissionsManager.init(this)

        registerComponentCallbacks(MemoryTrimCallbacks(this))

        ApplicationInitializer.initialize(this)

        // WeChat helper
        WeChatHelper.getInstance(applicationContext).init(false)

        Logger.addLogAdapter(AndroidLogAdapter())

        // Network state monitoring
        NetworkMonitorManager.getInstance().init(this)
        // Registering this object lets the monitor deliver state changes to onNetWorkStateChange
        // through its @NetworkMonitor annotation.
        NetworkMonitorManager.getInstance().register(this)

        // Crash reporter
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        // App channel info
        val channelName = ChannelUtils.getChannelName(applicationContext)
        AppConfig.setAppInfo("1.0.0", channelName, false, "6")
        AppConfig.setServiceHost("https://api.app.example/")
        AppConfig.setUpdateService("https://download.app.example/", "meizuji")
    }

    @NetworkMonitor
    fun onNetWorkStateChange(networkState: NetworkState) {
        // Only NONE produces a toast, warning that there is no network and asking the user to
        // check the connection; every other state is ignored.
        when (networkState) {
            NetworkState.NONE -> ToastUtils.show(applicationContext, "当前无网络，请检查网络连接。")
            else -> {}
        }
    }

    companion object {
        lateinit var application: DormeVanApplication

        /**
         * True while MainActivity is alive.
         */
        @JvmStatic
        var isReady: Boolean = false

        init {
            // SmartRefreshLayout global config
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.darker_gray)
                ClassicsHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.darker_gray)
                ClassicsFooter(context)
            }
        }
    }
}
