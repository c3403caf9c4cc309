package com.dormevan.ui.util

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * 图片文件加载工具
 */
object ImageFileLoader {
    /**
     * 获取图片文件的缓存或下载文件
     * @param view 任意 View，用于获取 Context（Glide 实例）
     * @param url 图片地址
     * @return 本地文件，失败返回 null
     */
    fun getCachedFile(view: View, url: String?): File? {
        // submit().get() blocks until the file is ready, so this must not be called on the main
        // thread.
        return try {
            Glide.with(view)
                .asFile()
                .load(url)
                .apply(RequestOptions().onlyRetrieveFromCache(true))
                .submit()
                .get()
        } catch (e: Exception) {
            // Any load failure or interruption is reported as null, never thrown.
            null
        }
    }
}
