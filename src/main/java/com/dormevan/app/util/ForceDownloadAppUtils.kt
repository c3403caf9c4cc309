/*
 * Downloads an APK into the app's external files directory with a progress notification, then
 * hands the file to a callback on the main thread. The constructor registers the notification
 * channel that the progress notifications use. downloadApk validates the link and returns an
 * existing file at once. Otherwise it splits the link into a base address and a path for
 * DownloadUtils and writes to a .part file. That file is renamed once the received count equals
 * the reported length, and the target is kept in downloadedFile for the callback.
 */
package com.dormevan.app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.bjgroup.meizuji.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.common.Tracker
import com.dormevan.network.download.DownloadListener
import com.dormevan.network.download.DownloadUtils
import java.io.File
import java.net.URI

/**
 * 强制下载
 */
class ForceDownloadAppUtils {

    //下载的文件
    private var downloadedFile: File? = null

    //管理器
    private val notificationManager: NotificationManager =
            DormeVanApplication.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    //主线程回调
    private val handler = Handler(Looper.getMainLooper())

    //初始化
    init {
        // Runs before any notification is posted, because on API 26+ a notification to an
        // unregistered channel is not shown.
        createNotificationChannel()
    }

    //创建通知渠道
    private fun createNotificationChannel() {
        // Channels exist only from API 26; older versions ignore the channel id passed to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    "CHANNEL_ID_NOTIFICATION_BASIC",
                    "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT
            ).also {
                //频道描述
                it.description = "消息通知渠道"
                //灯关闭
                it.enableLights(false)
                //震动关闭
                it.enableVibration(false)
                //震动什么都不做
                it.vibrationPattern = longArrayOf()
                //静音设置
                it.setSound(null, null)
            }

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * 从链接中分离出文件名称
     */
    private fun extractApkFileName(urlString: String?): String? {
        if (urlString.isNullOrEmpty()) {
            return null
        }
        // 检查 URL 是否以 http 或 https 开头
        if (!urlString.startsWith("http", ignoreCase = true)) {
            return null
        }
        // 检查 URL 是否以 .apk 结尾
        if (!urlString.endsWith(".apk", ignoreCase = true)) {
            return null
        }
        // 使用 File 类解析文件名
        val file = File(urlString)
        return file.name
    }


    //显示下载进度通知
    private fun showProgressNotification(progress: Int) {

        val notification = NotificationCompat.Builder(
                DormeVanApplication.application,
                "CHANNEL_ID_NOTIFICATION_BASIC"
        )
                // 图标
                .setSmallIcon(R.mipmap.ic_launcher)
                // 标题
                .setContentTitle("正在下载")
                // 内容
                .setContentText("进度：$progress %")
                // 优先级
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // 进度
                .setProgress(100, progress, false)
                .build()

        // notificationId is fixed, so each update replaces the same notification instead of adding
        // a new one.
        notificationManager.notify(notificationId, notification)
    }


    //执行下载
    fun downloadApk(context: Context, downloadLink: String?, downloadCompleteListener: (File) -> Unit) {
        Tracker.logEvent(tag, "downloadUrl = $downloadLink")
        val fileName = extractApkFileName(downloadLink)
        Tracker.logEvent(tag, "fileName = $fileName")
        //判断链接是否合法
        if (fileName.isNullOrEmpty()) {
            // An invalid link is only logged, and the callback is never called.
            Tracker.logEvent(tag, "下载路径不正确:$downloadLink")
            return
        }


        // 创建目标文件
        val destinationFile =
                File(String.format("%s/%s", context.getExternalFilesDir(null), fileName))
                        .also { downloadedFile = it }
        //未完成的临时文件
        val partFile = File("${destinationFile.path}.part")
        //判断文件是否存在
        if (destinationFile.exists()) {
            //直接返回文件
            downloadCompleteListener(destinationFile)
            // An existing destination counts as complete without any size check, and the callback
            // runs synchronously on the calling thread.
            return
        }

        // Clears partial data left by an earlier run before the new download writes to the same
        // path.
        partFile.delete()
        //长度
        var contentLength = 0L
        // 解析资源 URL
        val downloadUri = URI(downloadLink ?: "")
        // 获取协议（如 http 或 https）
        val scheme = downloadUri.scheme
        // 获取主机
        val hostAndPort = if (downloadUri.port != -1) "${downloadUri.host}:${downloadUri.port}" else downloadUri.host
        // 拼接基础地址
        val fullUrl = "$scheme://$hostAndPort"
        //创建一个下载类
        DownloadUtils(fullUrl, object : DownloadListener {
            // Receives the total length, which onStateChanged then uses as the divisor.
            override fun onProgress(length: Long) {
                //记录总长度
                contentLength = length
                Tracker.logError(tag, "开始下载，长度：$length")
            }

            override fun onStateChanged(i: Int) {
                // Gives progress as a percentage of the length; for example, 512 of 2048 gives 25.
                val progress = (i.toFloat() * 100 / contentLength).toInt()
                Tracker.logError(tag, "正在下载，进度：$i / $contentLength  $progress%")
                showProgressNotification(progress)
                //完成
                if (i.toLong() == contentLength) {
                    // Completion is detected when the count equals the length; the .part file then
                    // takes the final name and the notification is removed.
                    partFile.renameTo(destinationFile)
                    notificationManager.cancel(notificationId)
                    //返回
                    handler.post {
                        // Posted to the main looper so the callback runs on the UI thread;
                        // downloadedFile holds the destinationFile set above.
                        downloadCompleteListener(downloadedFile!!)
                    }
                }
            }

            override fun onFinished() {
            }

            override fun onError(error: String?) {
                // Errors are only logged: the last notification and the .part file stay, and the
                // callback is not called.
                Tracker.logError(tag, "下载失败：$error")
            }
        }).download(downloadUri.path, partFile)

    }


    //--------------------------------------

    companion object {
        //TAG
        private val tag = ForceDownloadAppUtils::class.java.simpleName
        //消息通知ID
        private var notificationId = 666
    }
}
