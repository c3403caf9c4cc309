/*
 * Wraps a ResponseBody so that reading it reports to a DownloadListener. Construction reports the
 * content length, each read through the wrapped source reports the running byte total, and end of
 * stream reports onFinished. Content type and length are passed straight through from the wrapped
 * body.
 */
package com.dormevan.network.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val downloadListener: DownloadListener
) : ResponseBody() {

    private var bodySource: BufferedSource? = null

    private inner class ProgressSource(delegate: Source) : ForwardingSource(delegate) {
        // 当前读取字节数
        private var bytesRead = 0L
        /**
         * Only real reads add to the total; on -1 the total is unchanged and onFinished is called
         * instead of onStateChanged. The Long total is narrowed with toInt before it is reported.
         */
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytes = super.read(sink, byteCount)
            bytesRead += if (bytes != -1L) {
                bytes
            } else {
                0
            }
            this@ProgressResponseBody.downloadListener?.run {
                bytesRead.toInt().run {
                    if (bytes != -1L) {
                        this@ProgressResponseBody.downloadListener.onStateChanged(this)
                    } else {
                        this@ProgressResponseBody.downloadListener.onFinished()
                    }
                }
            }
            return bytes
        }

    }

    companion object {
        private val TAG = ProgressResponseBody::class.java.simpleName
        fun create(body: ResponseBody, listener: DownloadListener): ProgressResponseBody {
            return ProgressResponseBody(body, listener)
        }
    }

    /**
     * Runs when the interceptor builds the response, before any byte is read; contentLength is -1
     * when the length is unknown.
     */
    init {
        // 初始化onProgress回调
        downloadListener.onProgress(responseBody.contentLength())
    }

    //包装完成的BufferSource
    override fun source(): BufferedSource {
        // The wrapped source is built once and cached, so repeated source() calls share one byte
        // count.
        bodySource?.let {
            return it
        }
        this.bodySource = source(responseBody.source()).buffer()
        return this.bodySource!!
    }

    //重写调用实际的响应体的contentType
    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    //重写调用实际的响应体的contentLength
    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    private fun source(source: Source): Source {
        return ProgressSource(source)
    }

}
