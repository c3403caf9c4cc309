package com.dormevan.common.util

object UrlHelper {

    @JvmStatic
    val instance: UrlHelper get() = this
    /**
     * 链接不以 http 开头时补充 https:// 前缀
     */
    fun ensureHttps(url: String?):String{
        val urlStringBuffer = StringBuffer()

        // A null url is not prefixed and is appended as "null".
        if (url != null && !url.startsWith("http", true)) {
            urlStringBuffer.append("https://")
        }

        urlStringBuffer.append(url)

        return urlStringBuffer.toString()
    }
}
