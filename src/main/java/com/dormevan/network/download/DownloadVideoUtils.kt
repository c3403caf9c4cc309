/*
 * Downloads a playlist file, takes each line that does not start with "#" as a segment, fetches
 * all the segments and joins them into one local video file, then copies that file into a public
 * pictures folder. download resets the shared cancel flag and listener, downloadM3u8 saves the
 * playlist and passes the segment list to downloadTs, and when that completes it calls
 * saveToGallery. Each stage is an Rx chain that hops across the io, computation and main threads
 * and checks canceled again after each hop. Both subscriptions go into one CompositeDisposable,
 * which cancel clears.
 */
package com.dormevan.network.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.dormevan.common.Tracker
import com.dormevan.common.util.FileUtils
import com.dormevan.network.update.UpdateRetrofitMethods
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.TimeUnit

object DownloadVideoUtils {

    private val TAG = DownloadVideoUtils::class.java.simpleName

    /**
     * Holds the playlist and segment subscriptions so cancel can dispose them together; clear()
     * rather than dispose() leaves the composite usable for the next download.
     */
    private val disposables = CompositeDisposable()
    /**
     * Single shared state: a new download call replaces the listener and resets canceled, so only
     * one download at a time is supported.
     */
    private var listener: DownloadCallback? = null
    /**
     * Read from io, computation and main-thread stages; once set, every filter drops its item, so
     * no further stage runs and no progress is reported.
     */
    private var canceled = false
    /**
     * Points at the playlist file of the current download and is read back in doOnNext after the
     * stream has been written to it.
     */
    private var m3u8File: File? = null

    fun cancel() {
        // The flag is set before the subscriptions are disposed, so a stage that is already
        // running sees it at its next filter.
        canceled = true
        disposables.clear()
    }

    fun download(context: Context, url: String?, listener: DownloadCallback) {
        // Must be reset before any chain starts, otherwise the flag left by an earlier cancel
        // would make every filter reject the new download.
        canceled = false
        this.listener = listener
        listener.onStart()
        // 下载m3u8
        downloadM3u8(context, url)
    }

    /**
     * A null or malformed url throws in the URL constructor here, on the caller's thread, before
     * any Rx chain exists, so neither onFailure nor onCancel is called for it.
     */
    private fun downloadM3u8(context: Context, url: String?) {

        // baseUrl
        val playlistUrl = URL(url)
        // The base URL is the playlist's directory, port included, so relative segment paths
        // resolve next to the playlist.
        val baseUrl: String = URL(playlistUrl, "./").toString()
        // m3u8文件
        val playlistPath = String.format("%s/download/video/%s", context.filesDir, "video.m3u8")
        // The playlist always lands at filesDir/download/video/video.m3u8, so each download
        // overwrites the previous playlist.
        val playlistFile: File = File(playlistPath)
        m3u8File = playlistFile
        // If the path has no parent, the method returns quietly after onStart with no further
        // callback.
        val parentFile: File = playlistFile.parentFile ?: return
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        val client: OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Filled on the computation thread in doOnNext, then handed through map to the main
        // thread; it starts empty for each playlist.
        val tsArray: ArrayList<String> = ArrayList()
        retrofit.create(UpdateRetrofitMethods::class.java)
            .download(url)
            .filter { response: ResponseBody -> !canceled }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .filter { body: ResponseBody -> !canceled }
            .map { body: ResponseBody -> body.byteStream() }
            .filter { stream: InputStream -> !canceled }
            .observeOn(Schedulers.computation())
            .filter { stream: InputStream -> !canceled }
            .map { stream: InputStream -> FileUtils.instance.writeStreamToFile(stream, m3u8File) }
            .filter { flag: Boolean -> !canceled }
            .doOnNext { m: Boolean ->
                if (m) {
                    // The file is read back from disk rather than from the response, so parsing
                    // sees exactly the bytes writeStreamToFile stored.
                    val m3u8Content: List<String>? = m3u8File?.readLines()
                    m3u8Content?.forEach {
                        Tracker.instance.logError(TAG, "line : $it")
                        // Blank lines do not start with "#", so they are kept as segment entries
                        // too.
                        if (!it.startsWith(prefix = "#", ignoreCase = true)) {
                            tsArray.add(it)
                        }
                    }
                } else {
                    // This runs on the computation thread, not the main thread, unlike the other
                    // listener calls.
                    listener?.onFailure()
                }
            }
            .map { tsArray }
            .observeOn(AndroidSchedulers.mainThread())
            .filter { tsItemList: ArrayList<String> ->
                !canceled
            }
            .subscribeBy(
                onNext = { m: ArrayList<String> ->
                    Tracker.instance.logError(TAG, "------------------------------------------------------------------------------------")
                    tsArray.forEach {
                        Tracker.instance.logError(TAG, "| ts : $it")
                    }
                    Tracker.instance.logError(TAG, "------------------------------------------------------------------------------------")
                    downloadTs(context, baseUrl, tsArray)
                },
                onComplete = {

                },
                onError = {
                    it.printStackTrace()
                    if (canceled) {
                        // onError checks canceled again because an error after cancel is reported
                        // as onCancel rather than onFailure.
                        listener?.onCancel()
                    } else {
                        listener?.onFailure()
                    }
                }
            ).addTo(disposables)
    }

    private fun downloadTs(context: Context, baseUrl: String, tsArray: ArrayList<String>) {

        // Integer division: 4 segments give 25 each and reach 100; 3 give 33 and end at 99; more
        // than 100 segments give 0, so progress stays at 0.
        val factor: Int = if (tsArray.size > 0) {
            100 / tsArray.size
        } else {
            100
        }
        // Changed only in onNext on the main thread, so increments are not interleaved.
        var progress: Int = 0

        val client: OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // The joined video always goes to filesDir/download/video/video.mp4, beside the playlist.
        val base: String = String.format("%s/download/video/video.mp4", context.filesDir)
        val videoFile: File = File(base)
        val parentFile: File = videoFile.parentFile ?: return
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        if (videoFile.exists()) {
            videoFile.delete()
        }

        // One stream and one 1024-byte buffer are shared by every segment copy; the single
        // computation observeOn delivers streams one at a time, so copies do not interleave. The
        // stream is closed only in onComplete.
        val fos: FileOutputStream = FileOutputStream(videoFile)
        val buff: ByteArray = ByteArray(1024)

        Tracker.instance.logError(TAG, "准备下载 -----------------------------")

        // Shadows the outer downloadTs name and builds a service from the retrofit created above
        // for each segment.
        fun downloadTs(segmentUrl: String): Observable<ResponseBody> {
            return retrofit.create(UpdateRetrofitMethods::class.java)
                .download(segmentUrl)
        }

        // The stream argument is ignored; only the cancel flag decides.
        fun isActiveStream(stream: InputStream): Boolean {
            return !canceled
        }

        fun isActiveStreamAfterWrite(stream: InputStream): Boolean {
            return !canceled
        }

        // Copies one segment into the shared output in arrival order; a read error is rethrown so
        // the chain ends in onError, which reports cancel or failure.
        fun copyStream(stream: InputStream?) {
            try {
                while (true) {
                    // A null stream is treated as already at its end, so nothing is written for
                    // it.
                    val c = stream?.read(buff) ?: -1
                    if (c == -1) {
                        break
                    }
                    fos.write(buff, 0, c)
                }
                stream?.close()
            } catch (e1: Exception) {
                e1.printStackTrace()
                throw e1
            }

        }

        // flatMap subscribes to each segment request without waiting for earlier ones to finish.
        tsArray
            .toObservable()
            .flatMap { segmentUrl: String -> downloadTs(segmentUrl) }
            .filter { response: ResponseBody -> !canceled } // 取消下载
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .filter { body: ResponseBody -> !canceled }
            .map { body: ResponseBody -> body.byteStream() }
            .filter { stream: InputStream -> !canceled }
            .observeOn(Schedulers.computation())
            .filter { stream: InputStream -> !canceled }
            .doOnNext { stream: InputStream -> copyStream(stream) }
            .filter { stream: InputStream -> isActiveStream(stream) }
            .observeOn(AndroidSchedulers.mainThread())
            .filter { stream: InputStream -> isActiveStreamAfterWrite(stream) }
            .subscribeBy(
                onNext = {
                    progress += factor
                    listener?.onProgress(progress)
                },
                onComplete = {
                    try {
                        // The file is closed before its length is checked, so everything written
                        // has been flushed.
                        fos.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (canceled) {
                            listener?.onCancel()
                        } else {
                            listener?.onFailure()
                        }
                    }
                    if (videoFile.exists() && videoFile.length() > 0) {
                        // With an empty segment list nothing is written, the length check fails
                        // and this call is skipped.
                        saveToGallery(context, videoFile)
                    }
                },
                onError = {
                    it.printStackTrace()
                    if (canceled) {
                        listener?.onCancel()
                    } else {
                        listener?.onFailure()
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * Copies the joined video into a Pictoria folder under the external Pictures directory, names
     * it after the current time in milliseconds, asks the media scanner to index it and reports
     * the copy's path.
     */
    private fun saveToGallery(context: Context, file: File) {
        val base: File = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
        val galleryDir: File = File(base, "Pictoria")
        if (!galleryDir.exists()) {
            galleryDir.mkdirs()
        }
        val videoCopy: File = File(galleryDir, String.format("%s.mp4", System.currentTimeMillis()))
        if (videoCopy.exists()) {
            videoCopy.delete()
        }
        val copyFile: Boolean = FileUtils.instance.copyFile(file, videoCopy)
        if (copyFile) {
            Tracker.instance.logError(TAG, "视频已经保存到相册 : $copyFile")
            val uri: Uri = Uri.parse("file://" + videoCopy)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            listener?.onSuccess(videoCopy.absolutePath)
        } else {
            listener?.onFailure()
        }
    }

    /**
     * onStart runs on the thread that calls download; most other calls come from main-thread
     * subscribers, but a failed playlist write calls onFailure from the computation thread.
     */
    interface DownloadCallback {
        fun onStart()
        fun onSuccess(path: String)
        fun onFailure()
        fun onProgress(progress: Int)
        fun onCancel()
    }
}
