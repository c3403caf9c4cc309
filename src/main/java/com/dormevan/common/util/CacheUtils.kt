/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory as well. getCacheSize adds up both trees through the recursive
 * getDirSize and turns the byte total into short text with formatSize. clearCache walks the same
 * two roots through deleteRecursively.
 */
package com.dormevan.common.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object CacheUtils {

    private val TAG = CacheUtils::class.java.simpleName

    /**
     * 清除缓存目录下的所有文件
     */
    fun clearCache(context: Context) {
        // The internal cache is cleared every time, but the external one is cleared only while its
        // storage reports MEDIA_MOUNTED.
        deleteRecursively(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteRecursively(context.externalCacheDir)
        }
    }

    /**
     * 递归删除所有文件
     */
    private fun deleteRecursively(file: File?): Boolean {
        if (file == null) return false
        if (!file.exists()) return false
        // Children go first because File.delete fails on a directory that still has entries. The
        // root is removed too, and the result reflects only that final delete.
        if (file.isDirectory) {
            val childFiles = file.list()
            childFiles?.forEach {
                deleteRecursively(File(file, it))
            }
        }
        return file.delete()
    }

    /**
     * 计算目录大小
     */
    fun getDirSize(file: File?): Long {
        // Adds file lengths depth first. A null argument, an empty directory or a plain file
        // (whose listFiles is null) gives 0, and an exception returns the total counted so far.
        var size = 0L
        try {
            val files = file!!.listFiles()
            if (files == null || files.isEmpty())
                return 0

            for (child in files) {
                size += if (child.isDirectory) {
                    getDirSize(child)
                } else {
                    child.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }


    /**
     * 格式化文件大小
     *
     * @param fileSize 单位：Byte
     */
    private fun formatSize(fileSize: Double): String {
        var fileSizeString = ""
        // Each step divides by 1024, and the first unit whose value is below 1024 is used. For
        // example, 1536 bytes gives kb 1.5 and msg 0.0015, so the result is "1.50K", while
        // anything under 1024 bytes shows "0K".
        val kb = fileSize / 1024
        if (kb < 1) {
            fileSizeString = "0K"
        } else {
            val msg = kb / 1024
            if (msg < 1) {
                // The double goes through its string form into BigDecimal, then is rounded half up
                // to two decimal places.
                fileSizeString = BigDecimal(kb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K"
            } else {
                val gb = msg / 1024
                if (gb < 1) {
                    fileSizeString = BigDecimal(msg.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
                } else {
                    val tb = gb / 1024
                    if (tb < 1) {
                        fileSizeString = BigDecimal(gb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
                    } else {
                        fileSizeString = BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
                    }
                }
            }
        }
        return fileSizeString
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(context: Context): String {
        // Both sizes are summed in bytes before formatting, so the text covers internal and
        // external cache together.
        var size = getDirSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getDirSize(context.externalCacheDir)
        }
        return formatSize(size.toDouble())
    }

}
