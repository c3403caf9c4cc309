/*
 * Wraps each response that passes through this OkHttp interceptor in a ProgressResponseBody, so
 * the listener learns the body's length and how many bytes have been read.
 */
package com.dormevan.network.download

import okhttp3.Interceptor
import okhttp3.Response

/**
 * <p>描述：下载拦截器，用于下载进度回调
 */
class ProgressInterceptor(private val downloadListener: DownloadListener) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
                .body(ProgressResponseBody.create(originalResponse.body!!, downloadListener))
                .build()
    }

}
