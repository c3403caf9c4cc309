/*
 * Builds one Retrofit instance per base URL, backed by an OkHttp client whose ProgressInterceptor
 * reports to the given DownloadListener, and download streams a response body into a
 * caller-supplied file. The body stream is obtained on the io scheduler, written on the
 * computation scheduler, and the chain ends on the main thread. Write failures and Rx errors both
 * reach the listener through onError, as a fixed name or the exception's simple class name.
 */
package com.dormevan.network.download

import com.dormevan.network.update.UpdateRetrofitMethods
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * 下载管理类
 */
class DownloadUtils constructor(baseUrl: String, private val listener: DownloadListener) {

    private val service: Retrofit

    /**
     * The client and Retrofit instance are built once and reused by every download call on this
     * object.
     */
    init {
        val interceptor = ProgressInterceptor(listener)
        val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build()
        service = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * Deletes any existing file first, then copies the stream in 1024-byte chunks until read
     * returns -1.
     */
    private fun writeStreamToFile(stream: InputStream, file: File) {
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            val buf = ByteArray(1024)
            while (true) {
                val length = stream.read(buf)
                if (length != -1) {
                    out.write(buf, 0, length)
                } else {
                    break
                }
            }
            stream.close()
            out.close()
        } catch (e: FileNotFoundException) {
            // Exceptions are reported and not rethrown, so the Rx chain carries on as if the write
            // had succeeded.
            listener.onError("FileNotFoundException")
        } catch (e: IOException) {
            listener.onError("IOException")
        }

    }

    /**
     * Nothing is returned and the subscription is not stored, so the outcome is visible only
     * through the listener.
     */
    fun download(url: String, file: File) {
        val lasObservable = service.create(UpdateRetrofitMethods::class.java)
                .download(url)

        lasObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map { it.byteStream() }
                .observeOn(Schedulers.computation())
                .doOnNext { writeStreamToFile(it, file) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            listener.onError(it.javaClass.simpleName)
                        },
                        onComplete = { },
                        onNext = { }
                )
    }

    companion object {

        private val logTag = DownloadUtils::class.java.simpleName

    }
}
