/*
 * Downloads an image from a URL into app-private storage, copies it into a public Pictures
 * subfolder and asks the media scanner to index it, reporting start, progress, success or failure
 * through Callback. download splits the URL into a scheme-and-host base for Retrofit and passes
 * the full URL to the download call. The body is written to a cache file on the computation
 * scheduler, then copied, and the result is delivered on the main thread. A shared canceled flag,
 * checked between stages, and a shared CompositeDisposable let cancel stop work in flight.
 * download resets the flag, so a new call undoes an earlier cancel.
 */
package com.dormevan.network.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.dormevan.common.Tracker
import com.dormevan.common.util.FileUtils
import com.dormevan.network.update.UpdateRetrofitMethods
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

object DownloadImageUtils {

    private val logTag = DownloadImageUtils::class.java.simpleName

    private val disposables = CompositeDisposable()

    /**
     * Read by the filters in download's chain; set by cancel and reset at the start of each
     * download.
     */
    private var canceled = false

    fun cancel() {
        canceled = true
        // clear() rather than dispose() so later downloads can still be added
        disposables.clear()
    }

    fun download(context: Context, url: String?, listener: Callback) {
        canceled = false
        listener.onStart()

        // Parsing happens before the Rx chain, so a malformed or null url throws from download
        // itself instead of reaching the onError handler.
        val httpUrl = URL(url)
        val protocol = httpUrl.protocol
        val host = httpUrl.host
        val path = httpUrl.path
        // Only protocol and host form the base URL for Retrofit; the full url is still what is
        // requested.
        val baseUrl = String.format("%s://%s", protocol, host)
        Tracker.logError(logTag, "baseUrl = $baseUrl  path = $path")

        // Every call targets the same cache path, filesDir/download/image/download.jpg.
        val downloadFile = File(String.format("%s/download/image/%s", context.filesDir, "download.jpg"))
        // If there is no parent directory, download returns after onStart without any further
        // callback.
        val child = downloadFile.parentFile ?: return
        if (!child.exists()) {
            child.mkdirs()
        }

        // ProgressAdapter turns raw progress events into percentages for Callback.onProgress.
        val interceptor = ProgressInterceptor(ProgressAdapter(listener))
        val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build()
        val lasObservable = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UpdateRetrofitMethods::class.java)
                .download(url)

        // Once canceled is set, each filter drops the item, so no onSuccess or onFailure reaches
        // the listener; the chain then ends in the empty onComplete.
        val subscription = lasObservable
                .filter { !canceled }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map { it.byteStream() }
                .filter { !canceled }
                .observeOn(Schedulers.computation())
                .filter { !canceled }
                .map { FileUtils.writeStreamToFile(it, downloadFile) }
                .filter { !canceled }
                .map {
                    // A failed write skips the public copy and ends in onFailure.
                    if (!it) return@map false

                    var SDPath = Environment.getExternalStorageDirectory()
                    val keep = File(SDPath, Environment.DIRECTORY_PICTURES)
                    SDPath = File(keep, "SampleApp")
                    if (!SDPath.exists()) {
                        SDPath.mkdirs()
                    }
                    // The timestamp gives each saved copy its own name, so earlier saves are kept.
                    val file = File(SDPath, "${System.currentTimeMillis()}.jpg")
                    if (file.exists()) {
                        file.delete()
                    }
                    val success = FileUtils.copyFile(downloadFile, file)
                    if (success) {
                        // The broadcast asks the media scanner to index the new file so it shows
                        // up in the gallery.
                        val uri = Uri.parse("file://$file")
                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                    Tracker.logError(logTag, "复制文件【${downloadFile.absolutePath}】到【${file.absolutePath}】 $success")
                    return@map success
                }
                .filter { !canceled }
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !canceled }
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            listener.onFailure()
                        },
                        onComplete = { },
                        onNext = { isSaveSuccess -> if (isSaveSuccess) listener.onSuccess("") else listener.onFailure() }
                )

        // Kept here so cancel can clear this subscription.
        disposables.add(subscription)
    }

    class ProgressAdapter(private val callback: Callback) : DownloadListener {

        /**
         * Starts at 1 so that onStateChanged does not divide by zero if it runs before onProgress
         * has supplied a length.
         */
        private var contentLength: Long = 1

        override fun onError(message: String) {
            callback.onFailure()
        }

        override fun onStateChanged(state: Int) {
            // The division is done in Long, e.g. state 500 with contentLength 2000 gives
            // 500*100/2000 = 25 percent.
            val progress = (state * 100 / contentLength).toInt()
            callback.onProgress(progress)
        }

        override fun onFinished() {
        }

        /**
         * Stores the total length used as the divisor by onStateChanged.
         */
        override fun onProgress(length: Long) {
            contentLength = length
        }
    }

    interface Callback {

        fun onStart()

        fun onSuccess(path: String)

        fun onFailure()

        fun onProgress(progress: Int)
    }
}
