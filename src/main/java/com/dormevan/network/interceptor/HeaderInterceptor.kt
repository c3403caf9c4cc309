/*
 * Adds client identification headers to every outgoing request. Device info, language and country
 * are read from the Context once, when the interceptor is built, and reused for each request.
 * Version, app version, channel, debug flag and flavor are read from AppConfig on every call. A
 * header whose source value is null is left out.
 */
package com.dormevan.network.interceptor

import android.content.Context
import com.dormevan.common.DeviceUtils
import com.dormevan.common.Tracker
import com.dormevan.network.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(context: Context) : Interceptor {

    private var language : String?
    private var country : String?
    private var deviceInfo : String?

    init {

        deviceInfo = DeviceUtils.getDeviceInfo(context)

        // Any language containing "zh" maps to CN and everything else to EN; e.g. "zh_TW" gives CN
        // and "en_US" gives EN. A null language omits the header.
        language = DeviceUtils.getLanguage(context)?.let {
            Tracker.logError(TAG, "language = $it")
            when {
                it.contains("zh") -> "CN"
                else -> "EN"
            }
        }

        country = DeviceUtils.getCountry(context)
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val builder = chain.request().newBuilder()
        // Always "android-v3", independent of the app's version name, which goes in appVersion.
        val currentVersion = String.format("android-%s", "v3")

        builder.addHeader("version", currentVersion)

        AppConfig.appVersionName?.let {
            builder.addHeader("appVersion", "android-$it")
        }

        AppConfig.channelName?.let {
            builder.addHeader("channel", it)
        }

        // Sent as the string "true" or "false" taken from AppConfig.isDebug.
        builder.addHeader("isanswer", AppConfig.isDebug.toString())

        deviceInfo?.let {
            builder.addHeader("deviceInfo", it)
        }

        language?.let {
            builder.addHeader("language", it)
        }

        country?.let {
            builder.addHeader("country", it)
        }

        // Unlike the other optional headers, flavorType is skipped when empty as well as when
        // null.
        AppConfig.flavorType?.let {
            if (it.isNotEmpty()) {
                builder.addHeader("apptype", it)
            }
        }


        // addHeader appends, so a header already present on the original request is sent twice
        // rather than replaced.
        return chain.proceed(builder.build())
    }

    companion object {
        private val TAG = HeaderInterceptor::class.java.simpleName
    }
}
