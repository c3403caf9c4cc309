/*
 * Reports the free bytes on the volume that holds the app's external files directory, logging the
 * figure in KB.
 */
package com.dormevan.common.util

import android.content.Context
import android.os.StatFs
import com.dormevan.common.Tracker

/**
 * 存储工具类
 *
 */
object StorageUtils {

    /**
     * 获取剩余存储大小
     *
     * @param context 上下文
     * @return 剩余存储大小（byte），获取失败返回null
     */
    fun getAvailableSpace(context: Context): Long? =
        try {
            val statFs = StatFs(context.getExternalFilesDir(null)?.path)
            val blockSizeLong = statFs.blockSizeLong //每个block 字节大小
            val blockCountLong = statFs.blockCountLong //block 总数
            val availableBlocksLong = statFs.availableBlocksLong //剩余block 个数
            // Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes give
            // 4096000. Any exception yields null.
            val MBytes = availableBlocksLong * blockSizeLong //剩余字节数

            Tracker.logEvent("EnvironmentUtils", "剩余空间大小：" + MBytes / 1024 + " KB")
            MBytes

        } catch (e: Exception) {
            e.toString()
            null
        }
}
