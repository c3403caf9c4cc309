/*
 * Keeps app settings in a private SharedPreferences file, reached through one lazily created,
 * double-checked singleton; the only setting is whether the agreement dialog should be shown.
 */
package com.dormevan.app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 配置工具类
 */
class ConfigUtils private constructor(context: Context) {
    //SP
    private val prefs: SharedPreferences =
            context.getSharedPreferences("CONFIG_UTILS", Context.MODE_PRIVATE)

    /**
     * 单例模式
     */
    companion object {
        @Volatile
        private var instance: ConfigUtils? = null
        fun getInstance(context: Context): ConfigUtils {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside synchronized stops two racing threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: ConfigUtils(context).also { instance = it }
            }
        }
    }


    /**
     * 获取 是否显示 APP 使用协议和隐私政策
     */
    @Synchronized
    fun isShowAgreementDialog(): Boolean {
        // Defaults to true, so the dialog shows until false has been stored.
        return prefs.getBoolean("IS_SHOW_APP_AGREEMENT_DIALOG", true)
    }

    /**
     * 设置 是否显示 APP 使用协议和隐私政策
     */
    @Synchronized
    fun setShowAgreementDialog(isShow :Boolean) {
        // apply writes to disk asynchronously, but the in-memory value is readable at once.
        prefs.edit().putBoolean("IS_SHOW_APP_AGREEMENT_DIALOG", isShow).apply()
    }
}
