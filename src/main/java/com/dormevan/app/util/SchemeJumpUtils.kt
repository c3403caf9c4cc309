/*
 * Inspects launch intents for the dormevan scheme. One method tells whether the URI is the push
 * discover-details link, and the other reads its discoverId query parameter. Both log what they
 * see and return false or null for another scheme or a missing URI.
 */
package com.dormevan.app.util

import android.content.Intent
import com.dormevan.common.Tracker

object SchemeJumpUtils {

    private val TAG = SchemeJumpUtils::class.java.simpleName

    /**
     * 是否是 PUSH 里发现签到 详情 SCHEMA
     * dormevan://push/discover/details?discoverId=xx
     */
    fun isPushDiscoverDetailsScheme(intent: Intent): Boolean {
        Tracker.logEvent(TAG, "checkPushDiscoverDetailsScheme scheme = ${intent.scheme}")
        // 是否是application的schema
        if ("dormevan" != intent.scheme) {
            return false
        }
        intent.data ?: return false
        //获取到host信息
        val host = intent.data?.host
        //获取到路径信息
        val path = intent.data?.path
        //获取到参数信息
        val discoverId = intent.data?.getQueryParameter("discoverId")
        Tracker.logEvent(TAG, "checkPushDiscoverDetailsScheme host = $host  path = $path  discoverId = $discoverId")

        // Matches exactly, case-sensitively, host push with path /discover/details; discoverId is
        // logged but not required.
        return ("push" == host && "/discover/details" == path)
    }

    /**
     * 获取 签到 获得ID
     */
    fun getDiscoverId(intent: Intent): String? {
        Tracker.logEvent(TAG, "checkPushDiscoverDetailsScheme scheme = ${intent.scheme}")
        // 是否是application的schema
        if ("dormevan" != intent.scheme) {
            return null
        }
        // Host and path are not checked here, so any dormevan URI with discoverId returns it, and
        // a URI without one returns null.
        intent.data ?: return null
        //获取到参数信息
        return intent.data?.getQueryParameter("discoverId")
    }

}
