/*
 * Reads the channel name that Walle stores in the installed package, falling back to a fixed name.
 */
package com.dormevan.app.util

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

/**
 * 渠道获取工具类
 */
object ChannelUtils {

    /**
     * 获取渠道号
     */
    fun getChannelName(context: Context): String {
        // 尝试获取渠道
        val channelName = WalleChannelReader.getChannel(context.applicationContext)
        // A null or empty channel yields "official", so callers always get a non-null name.
        if (channelName.isNullOrEmpty()) {
            return "official"
        }
        return channelName
    }

}
