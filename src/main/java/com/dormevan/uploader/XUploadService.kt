/*
 * Uploads one locally prepared post folder, identified by a discover id, as either a photo album
 * or a video with a cover. onStartCommand stores the id and runs prepareUpload on an io thread.
 * prepareUpload reads the folder's info file and dispatches to uploadAlbum, or runs the video
 * steps (copy, compress, upload video, upload cover), whose flags are saved in the info file so a
 * later pass resumes where the last one stopped. Each upload method fetches a token, sends files
 * through OSSManager, reports to ApiRepository and, on error, calls prepareUpload again, bounded
 * by MAX_RETRY_COUNT. Every step checks uploadAble(), so a matching DeleteDiscoverEvent or
 * onDestroy halts further work. Progress goes both to the foreground notification and to
 * FloatWindowEvent posts.
 */
package com.dormevan.uploader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.IBinder
import com.dormevan.common.Tracker
import com.dormevan.common.event.DeleteDiscoverEvent
import com.dormevan.common.event.FloatWindowEvent
import com.dormevan.network.ApiRepository
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.UploadCallbackBody
import com.dormevan.uploader.room.UploadMediaInfo
import com.dormevan.uploader.util.CompressUtils
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XUploadService : Service() {

    /**
     * Counts prepareUpload passes for the current start command. It is reset to 0 in
     * onStartCommand and incremented before each pass, so passes 1 to 5 run and the sixth returns
     * at once.
     */
    private var mRetryCount = 0
    /**
     * Assigned the user's uid in onCreate, so the notification channel id is per user;
     * startForeground reads it on Android O and above.
     */
    private lateinit var mChannelId: String
    private var mLargeIcon: Bitmap? = null

    /**
     * 删除命令标识位:删除上传目录
     */
    private var isDeleted = false

    companion object {
        private val TAG = XUploadService::class.java.simpleName
        /**
         * Lives in the companion, so it is shared by every instance and readable from outside. It
         * becomes true only after onCreate finds a uid and false in onDestroy.
         */
        var isRunning = false
        private const val MAX_RETRY_COUNT = 5
        /**
         * Visible name of the channel; its id is mChannelId.
         */
        private const val CHANNEL_NAME = "discover_uploader"
        /**
         * Intent extra key that onStartCommand reads to choose which post folder to upload.
         */
        const val EXTRA_DISCOVER_ID = "DISCOVER_ID"
    }

    /**
     * Replaced by every start command, so only the latest id is tracked. onDeleteDiscoverEvent
     * compares against it and onDestroy clears it to "".
     */
    internal lateinit var mUploadingDiscoverId: String
    /**
     * Empty string when the login cache has no uid; onCreate stops the service in that case.
     */
    internal lateinit var mUid: String


    /**
     * The result is the value of isSuccess when CompressUtils.compressVideo returns, so it is true
     * only if onFinish ran before that call came back. onFinish also writes the compress flag to
     * the info file itself.
     */
    private fun compressVideo(context: Context, file: File): Boolean {
        Tracker.instance.logError(TAG, "压缩视频 srcVideo = ${file.absolutePath}")
        var isSuccess = false
        CompressUtils.compressVideo(context, file, object : RxFFmpegInvoke.IFFmpegListener {
            override fun onFinish() {
                isSuccess = true
                Tracker.instance.logError(TAG, "CompressUtils onFinish")
                EventBus.getDefault().post(FloatWindowEvent(FloatWindowEvent.Status.CLOSE))
                FileManager.updateInfoFileCompressSuccessStatus(applicationContext, mUid, mUploadingDiscoverId, true)
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                // Progress after a delete or destroy is dropped, so the notification and float
                // window are not brought back.
                if (!uploadAble()) return
                // A progress of 0 is skipped and leaves the previous text on screen.
                if (progress > 0) {
                    EventBus.getDefault().post(FloatWindowEvent(FloatWindowEvent.Status.UPLOADING, String.format("正在压缩视频：%s%s", progress, "%")))
                    startForeground(String.format("正在压缩视频：%s%s", progress, "%"))
                }
            }

            override fun onCancel() {
                isSuccess = false
                Tracker.instance.logError(TAG, "CompressUtils onCancel")
                EventBus.getDefault().post(FloatWindowEvent(FloatWindowEvent.Status.CLOSE))
            }

            // Unlike onCancel, no CLOSE event is posted here, so the float window keeps its last
            // text.
            override fun onError(message: String) {
                isSuccess = false
                Tracker.instance.logError(TAG, "CompressUtils onError")
            }
        })
        return isSuccess
    }

    /**
     * On O and above every call uses notification id 1, so each call replaces the same
     * notification; null content shows the default preparing text. Below O the method does
     * nothing.
     */
    fun startForeground(notificationContent: String? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, Notification.Builder(this, mChannelId)
                    .setSmallIcon(R.drawable.icon_notification_smallicon)
                    .setLargeIcon(mLargeIcon)
                    .setContentTitle("广场发布")
                    .setContentText(notificationContent ?: "正在准备上传")
                    .build())
        }
    }

    /**
     * Start-only service; binding is refused.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun stopService() {
        stopSelf()
    }

    /**
     * Null content is ignored. Any other text goes to both the float window and the notification,
     * so the two stay in step.
     */
    private fun updateNotification(content: String?) {
        if (content == null) {
            return
        }
        EventBus.getDefault().post(FloatWindowEvent(FloatWindowEvent.Status.UPLOADING, content))
        startForeground(content)
    }


    /**
     * Checked before every pipeline step and inside progress callbacks; work already started
     * finishes, but the next step is filtered out.
     */
    internal fun uploadAble() =
            !isDeleted && isRunning

    override fun onCreate() {
        super.onCreate()
        // Registration happens before the uid check, and onDestroy unregisters in both cases.
        EventBus.getDefault().register(this@XUploadService)
        mUid = LoginCache.getInstance(applicationContext).loginInfo?.uid ?: ""
        // With no uid, isRunning stays false, so uploadAble() is false and any prepareUpload pass
        // returns at once.
        if (mUid.isEmpty()) {
            stopService()
            return
        }
        mChannelId = mUid
        isRunning = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // Low importance with vibration off and a zero pattern keeps progress updates silent.
            val channel = NotificationChannel(mChannelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            channel.enableLights(true)
            channel.enableVibration(false)
            channel.vibrationPattern = longArrayOf(0)
            mNotificationManager?.createNotificationChannel(channel)
        }
        // Promotes the service straight away with the default text.
        startForeground()
    }

    /**
     * 删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteDiscoverEvent(deleteDiscoverEvent: DeleteDiscoverEvent) {
        // Events without an id are ignored.
        val discoverId = deleteDiscoverEvent.discoverId ?: return
        // Deletes for any other post are ignored; only the one being uploaded is stopped.
        if (mUploadingDiscoverId == deleteDiscoverEvent.discoverId) {
            // Set before the FFmpeg exit and stopService, so callbacks still in flight already see
            // uploadAble() as false.
            isDeleted = true
            RxFFmpegInvoke.getInstance().exit()
            stopService()
            EventBus.getDefault().post(FloatWindowEvent(FloatWindowEvent.Status.CLOSE))
            // The uid is read again from the login cache; if there is none, the folder is left on
            // disk.
            val uid = LoginCache.getInstance(applicationContext).loginInfo?.uid ?: return
            val folder = FileManager.getUserFolder(applicationContext, uid)
            val discoverFolder = File(folder, discoverId)
            // Removes the whole post folder, including partial copies and compressed files.
            val isDeleteSuccess = FileManager.deleteFile(discoverFolder)
            Tracker.instance.logError(TAG, "删除 【${discoverFolder.absolutePath}】 $isDeleteSuccess")
        }
    }

    override fun onDestroy() {
        // Clearing the id means a late delete event for the old post no longer matches.
        mUploadingDiscoverId = ""
        EventBus.getDefault().unregister(this@XUploadService)
        isRunning = false
        EventBus.getDefault().post(FloatWindowEvent(FloatWindowEvent.Status.CLOSE))
        super.onDestroy()
        // Removes the notification after the service is torn down.
        stopForeground(true)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tracker.instance.logError(TAG, "intent?.getStringExtra(EXTRA_DISCOVER_ID) = ${intent?.getStringExtra(EXTRA_DISCOVER_ID)}")
        // With no extra, no state changes and the default start result is returned.
        mUploadingDiscoverId = intent?.getStringExtra(EXTRA_DISCOVER_ID) ?: return super.onStartCommand(intent, flags, startId)
        mRetryCount = 0
        if (mUploadingDiscoverId.isNotEmpty()) {
            // prepareUpload runs off the main thread because it copies and compresses files.
            // stopSelf(startId) stops the service only when no newer start command has arrived, so
            // a later post keeps it alive.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .doOnNext { prepareUpload() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        it.printStackTrace()
                        stopSelf(startId)
                    }, onComplete = {
                        stopSelf(startId)
                    }, onNext = {})
        }
        // Returns the platform's default start mode.
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * 准备上传 : 主要是确定 封面, 视频, 还是 图集
     */
    private fun prepareUpload() {
        // Entry of every pass, including the ones called back from the upload methods.
        if (uploadAble().not()) {
            return
        }
        // Prefix increment: with a limit of 5, the sixth call returns, so at most five passes run
        // per start command.
        if (MAX_RETRY_COUNT < ++mRetryCount) {
            return
        }
        // 发布动态文件夹
        val discoverFolder = FileManager.getDiscoverFolder(applicationContext, mUid, mUploadingDiscoverId)
        // 读取配置文件信息
        val infoFile = FileManager.getInfoFile(applicationContext, mUid, mUploadingDiscoverId)
        // Without an info file there is nothing to resume, so the folder is removed.
        if (infoFile == null) {
            Tracker.instance.logError(TAG, "\u914d\u7f6e\u6587\u4ef6\u4e0d\u5b58\u5728 \u76f4\u63a5\u5220\u9664\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b")
            FileManager.deleteFile(discoverFolder)
            return
        }
        val type = infoFile.type
        if (type == FileManager.Type.ALBUM) {
            Tracker.instance.logError(TAG, "\u4e0a\u4f20\u56fe\u518c\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b")
            // Keeps non-empty .jpg files (case-insensitive) whose names contain neither "compress"
            // nor "notification_icon". Successfully reported photos are deleted, so each later
            // pass sees only the ones still pending.
            val photoFiles = discoverFolder.listFiles { dir: File, name: String ->
                return@listFiles name.endsWith(".jpg", true) &&
                        !name.contains("compress") &&
                        !name.contains("notification_icon") &&
                        File(dir, name).length() > 0
            }
            // An empty scan means every photo is done, or none exist, and ends the album by
            // deleting the folder.
            if (photoFiles.isNullOrEmpty()) {
                Tracker.instance.logError(TAG, "\u6ca1\u6709\u9700\u8981\u4e0a\u4f20\u7684\u6587\u4ef6\u4e86 \u628a\u6587\u4ef6\u5939\u5220\u6389  \u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b")
                FileManager.deleteFile(discoverFolder)
                return
            }
            uploadAlbum(photoFiles.toList())
        } else if (type == FileManager.Type.VIDEO) {
            Tracker.instance.logError(TAG, "\u4e0a\u4f20\u89c6\u9891\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b")
            // 上传视频
            if (infoFile.isVideoUpload.not()) {
                // The copy into the upload folder runs once; the init flag saved at 245 skips it
                // on later passes.
                if (infoFile.isInitSuccess.not()) {
                    val localVideo = infoFile.localVideo
                    // A null path becomes an empty path, whose File does not exist, so both cases
                    // take the deletion branch.
                    val srcVideo = File(infoFile.localVideo?.path ?: "")
                    Tracker.instance.logError(TAG, "准备将视频拷贝到上传目录，本地路径：【${srcVideo.absolutePath}】")
                    if (localVideo == null || !srcVideo.exists()) {
                        Tracker.instance.logError(TAG, "本地视频已不存在，删除上传目录 -> ${FileManager.deleteFile(discoverFolder)}")
                        return
                    }
                    Tracker.instance.logError(TAG, "正在拷贝视频【${srcVideo.absolutePath}】到上传目录...")
                    updateNotification("正在视频预处理...")
                    val initDiscoverVideoSuccess = FileManager.initDiscoverVideo(applicationContext, mUid, mUploadingDiscoverId, localVideo)
                    Tracker.instance.logError(TAG, "视频拷贝完成 -> $initDiscoverVideoSuccess")
                    if (initDiscoverVideoSuccess.not()) {
                        Tracker.instance.logError(TAG, "视频拷贝失败，删除上传目录 -> ${FileManager.deleteFile(discoverFolder)}")
                        return
                    }
                    Tracker.instance.logError(TAG, "拷贝完成，在配置文件更新标志 -> ${FileManager.updateInfoFileInitStatus(applicationContext, mUid, mUploadingDiscoverId, true)}")
                }
                // First non-empty file whose name contains "video". The listing order is whatever
                // the file system returns.
                var srcVideo = discoverFolder.listFiles { dir: File, name: String ->
                    return@listFiles File(dir, name).length() > 0 && name.contains("video")
                }?.firstOrNull()
                // Compression is skipped once its flag is stored, so a retry after a failed upload
                // goes straight to the upload.
                if (infoFile.isVideoCompressSuccess.not()) {
                    Tracker.instance.logError(TAG, "准备压缩视频【${srcVideo?.absolutePath}】以备上传使用 >>>>>>>>>>>>>")
                    if (srcVideo == null || !srcVideo.exists()) {
                        val deleteFolder = FileManager.deleteFile(discoverFolder)
                        Tracker.instance.logError(TAG, "准备压缩的视频【${srcVideo?.absolutePath}】不存在，删除上传目录 -> $deleteFolder")
                        return
                    }
                    Tracker.instance.logError(TAG, "开始压缩视频...")
                    val compressVideoSuccess = compressVideo(applicationContext, srcVideo)
                    Tracker.instance.logError(TAG, "视频压缩完成 -> $compressVideoSuccess")
                    if (compressVideoSuccess.not()) {
                        Tracker.instance.logError(TAG, "视频压缩失败，删除上传目录 -> ${FileManager.deleteFile(discoverFolder)}")
                        return
                    }
                    Tracker.instance.logError(TAG, "压缩完成，在配置文件更新标志 -> ${FileManager.updateInfoFileCompressSuccessStatus(applicationContext, mUid, mUploadingDiscoverId, true)}")
                }
                // The upload file is the first non-empty name starting with "android"
                // (case-insensitive) and ending in ".mp4".
                val compressVideo = discoverFolder.listFiles { dir: File, name: String ->
                    return@listFiles File(dir, name).length() > 0 && name.startsWith("android", true) && name.endsWith(".mp4", true)
                }?.firstOrNull()
                Tracker.instance.logError(TAG, "准备上传视频【${compressVideo?.absolutePath}】")
                uploadVideo(srcVideo, compressVideo)
            }
            // 上传封面
            if (infoFile.isVideoCoverUpload.not()) {
                // Only a non-empty file named exactly "cover.jpg" qualifies.
                val cover = discoverFolder.listFiles { dir: File, name: String ->
                    return@listFiles File(dir, name).length() > 0 && name == "cover.jpg"
                }?.firstOrNull()
                Tracker.instance.logError(TAG, "准备上传封面【${cover?.absolutePath}】 >>>>>>>>>>>>>")
                if (cover == null || !cover.exists()) {
                    Tracker.instance.logError(TAG, "封面【${cover?.absolutePath}】不存在")
                    // The folder is kept here, unlike the video failures, so a later pass can
                    // still send the video.
                    return
                }
                Tracker.instance.logError(TAG, "准备上传封面【${cover.absolutePath}】")
                uploadVideoCover(cover)
            }

            // The info file is read again because the upload methods update its flags. The folder
            // is removed only when both the video and cover flags already read true.
            val infoFile1 = FileManager.getInfoFile(applicationContext, mUid, mUploadingDiscoverId)
            if (infoFile1?.isVideoUpload == true
                    && infoFile1.isVideoCoverUpload) {
                Tracker.instance.logError(TAG, "上传完成，删除上传目录 -> ${FileManager.deleteFile(discoverFolder)}")
            }

        } else {
            // 文件夹类型不正确
            FileManager.deleteFile(discoverFolder)
        }
    }

    private fun uploadAlbum(photoFiles: List<File>?) {
        if (!uploadAble()) return
        // Each photo's share of 100; for example, 4 photos give 25F. An empty or null list gives
        // 0, which avoids dividing by zero.
        val percentage = if ((photoFiles?.size ?: 0) <= 0) 0F else 100F / (photoFiles?.size ?: 0)
        var uploadProgress = 0F
        // These locals are shared across the operators below. concatMap handles one photo at a
        // time, so they always describe the current photo.
        var ossManager: OSSManager? = null
        var mSrcPhoto: File? = null
        var mCompressPhoto: File? = null
        var sort: String? = null
        var objectKey: String? = null
        // A failed token response is filtered out, so the chain completes empty and onComplete
        // starts another pass.
        ApiRepository.getUploadToken(applicationContext, mUploadingDiscoverId)
                .filter { uploadBean -> uploadBean.isSuccess }
                .map { uploadBean -> uploadBean.content }
                .doOnNext { uploadBean ->
                    if (uploadBean != null) {
                        ossManager = OSSManager(applicationContext, uploadBean)
                        Tracker.instance.logError(TAG, "[${mUploadingDiscoverId}]获取上传令牌成功")
                    }
                }
                .filter { ossManager != null }
                .concatMap { _ -> photoFiles?.toObservable() }
                .filter { this@XUploadService.uploadAble() }
                .doOnNext { srcPhoto ->
                    mSrcPhoto = srcPhoto
                    mCompressPhoto = CompressUtils.compressPhoto(applicationContext, srcPhoto)
                    Tracker.instance.logError(TAG, "[${mUploadingDiscoverId}]原图[${mSrcPhoto?.absolutePath}]压缩成功")
                    // The key is the post id plus the file name without its extension; for
                    // example, "3.jpg" gives sort "3" and objectKey "<id>/3".
                    sort = srcPhoto.nameWithoutExtension
                    objectKey = "$mUploadingDiscoverId/$sort"
                }
                .filter { this@XUploadService.uploadAble() }
                .doOnNext { uploadAlbumPhoto(ossManager, objectKey, mCompressPhoto, mSrcPhoto, percentage, uploadProgress) }
                .filter { this@XUploadService.uploadAble() }
                .concatMap {
                    val body = UploadCallbackBody()
                    body.accessory_id = mUploadingDiscoverId
                    body.type = UploadMediaInfo.MediaType.ALBUM.type.toString()
                    body.sort = sort
                    body.objectKey = objectKey
                    // Bounds-only decode reads the compressed photo's size without loading its
                    // pixels.
                    val opts = BitmapFactory.Options()
                    opts.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(mCompressPhoto?.absolutePath, opts)
                    body.width = opts.outWidth.toString()
                    body.height = opts.outHeight.toString()
                    return@concatMap ApiRepository.reportUploadCallback(applicationContext, body)
                }
                .doOnNext {
                    // Files are removed only on a successful callback, so a failed photo stays in
                    // the folder and is picked up by the next pass.
                    if (it.isSuccess) {
                        FileManager.deleteFile(mSrcPhoto)
                        FileManager.deleteFile(mCompressPhoto)
                        Tracker.instance.logError(TAG, "[${mSrcPhoto?.absolutePath}][${mCompressPhoto?.absolutePath}][${mUploadingDiscoverId}]上传回调成功")
                    }
                }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    prepareUpload()
                }, onComplete = {
                    prepareUpload()
                }, onNext = {
                    uploadProgress += percentage
                })
    }

    /**
     * The album pass's upload step: puts the compressed photo under objectKey and shows its share
     * of the progress on top of uploadProgress, the share of the photos already done.
     */
    internal fun uploadAlbumPhoto(ossManager: OSSManager?, objectKey: String?, mCompressPhoto: File?, mSrcPhoto: File?, percentage: Float, uploadProgress: Float) {
        ossManager?.upload(objectKey, mCompressPhoto?.absolutePath
        ) { _, currentSize, totalSize ->
            if (this@XUploadService.uploadAble()) {
                // For example, with percentage 25, currentSize 512 and totalSize 1024:
                // 512·100/1024 = 50, then 25·50/100 = 12.5. Added to an uploadProgress of 25, this
                // gives 37.5, shown as 37.
                val percent = percentage.times(currentSize.times(100).div(totalSize)).div(100)
                updateNotification(String.format("已上传：%s%s", (uploadProgress + percent).toInt(), "%"))
            }
        }
        // Logged once upload returns.
        Tracker.instance.logError(TAG, "[${mUploadingDiscoverId}]原图[${mSrcPhoto?.absolutePath}]的压缩图[${mCompressPhoto?.absolutePath}]上传成功")
    }

    /**
     * Only an error starts another pass; a successful chain ends here, and the cover step and
     * cleanup remain with prepareUpload.
     */
    private fun uploadVideo(srcVideo: File?, compressVideo: File?) {
        if (uploadAble().not()) {
            return
        }
        var ossManager: OSSManager? = null
        var objectKey = ""
        ApiRepository.getUploadToken(applicationContext, mUploadingDiscoverId)
                .filter { uploadBean -> uploadBean.isSuccess }
                .map { uploadBean -> uploadBean.content }
                .doOnNext { uploadBean ->
                    if (uploadBean != null) {
                        ossManager = OSSManager(applicationContext, uploadBean)
                        Tracker.instance.logError(TAG, "上传视频：[${mUploadingDiscoverId}]获取上传令牌成功")
                        // The key is the token's ossFolder followed by
                        // "android_<uid>_<millis>.mp4", so every attempt gets a new key.
                        objectKey = String.format("%sandroid_%s_%s.mp4", uploadBean.ossFolder, mUid, System.currentTimeMillis())
                    }
                }
                .filter { ossManager != null }
                .filter { this@XUploadService.uploadAble() }
                .map { compressVideo }
                .filter { this@XUploadService.uploadAble() }
                .doOnNext {
                    ossManager?.upload(objectKey, compressVideo?.absolutePath) { _, currentSize, totalSize ->
                        if (this@XUploadService.uploadAble()) {
                            // The percentage is computed as currentSize·100/totalSize.
                            updateNotification(String.format("正在上传视频：%s%s", currentSize.times(100).div(totalSize), "%"))
                        }
                    }
                    Tracker.instance.logError(TAG, "上传视频：[${mUploadingDiscoverId}]原视频[${srcVideo?.absolutePath}]的压缩视频[${compressVideo?.absolutePath}]上传成功 objectKey[${objectKey}]")
                }
                .filter { this@XUploadService.uploadAble() }
                .map {
                    // Metadata is read from the compressed file, which is the one that was
                    // uploaded.
                    val mediaRetriever = MediaMetadataRetriever()
                    mediaRetriever.setDataSource(compressVideo?.absolutePath)
                    val rotation = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    val width: String?
                    val height: String?
                    if (rotation == "0" || rotation == "180") {
                        width = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        height = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    } else {
                        width = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        height = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    }
                    // The duration is passed on as the raw metadata string.
                    val duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val body = UploadCallbackBody()
                    body.accessory_id = mUploadingDiscoverId
                    body.type = UploadMediaInfo.MediaType.VIDEO.type.toString()
                    body.objectKey = objectKey
                    body.time = duration
                    body.width = width
                    body.height = height
                    return@map body
                }
                .concatMap {
                    ApiRepository.reportUploadCallback(applicationContext, it)
                }
                .doOnNext {
                    // On success both video files are deleted and the video flag is set, which
                    // lets prepareUpload's final check remove the folder once the cover is also
                    // done.
                    if (it.isSuccess) {
                        Tracker.instance.logError(TAG, "上传视频：[${mUploadingDiscoverId}][${srcVideo?.absolutePath}][${compressVideo?.absolutePath}]上传回调成功")
                        Tracker.instance.logError(TAG, "上传视频：上传完成，删除原视频 -> ${FileManager.deleteFile(srcVideo)}   删除压缩视频 -> ${FileManager.deleteFile(compressVideo)}")
                        Tracker.instance.logError(TAG, "上传视频：标记已经上传成功 -> ${FileManager.updateInfoFileVideoUploadStatus(applicationContext, mUid, mUploadingDiscoverId, true)}")
                    }
                }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    prepareUpload()
                }, onComplete = {}, onNext = {})
    }

    private fun uploadVideoCover(cover: File) {
        if (uploadAble().not()) {
            return
        }
        var ossManager: OSSManager? = null
        var objectKey = ""

        // Same pattern as uploadVideo, except the token call passes true as its third argument.
        ApiRepository.getUploadToken(applicationContext, mUploadingDiscoverId, true)
                .filter { uploadBean -> uploadBean.isSuccess }
                .map { uploadBean -> uploadBean.content }
                .doOnNext { uploadBean ->
                    if (uploadBean != null) {
                        ossManager = OSSManager(applicationContext, uploadBean)
                        Tracker.instance.logError(TAG, "上传封面：[${mUploadingDiscoverId}]获取上传令牌成功")
                        objectKey = String.format("%sandroid_%s_%s.jpg", uploadBean.ossFolder, mUid, System.currentTimeMillis())
                    }
                }
                .filter { ossManager != null }
                .filter { this@XUploadService.uploadAble() }
                .map { cover }
                .filter { this@XUploadService.uploadAble() }
                .doOnNext {
                    ossManager?.upload(objectKey, cover.absolutePath) { _, currentSize, totalSize ->
                        if (this@XUploadService.uploadAble()) {
                            updateNotification(String.format("正在上传封面：%s%s", currentSize.times(100).div(totalSize), "%"))
                        }
                    }
                    Tracker.instance.logError(TAG, "上传封面：[${mUploadingDiscoverId}]原视频封面[${cover.absolutePath}]的压缩视频封面[${cover.absolutePath}]上传成功 objectKey[${objectKey}]")
                }
                .filter { this@XUploadService.uploadAble() }
                .map {
                    val body = UploadCallbackBody()
                    body.accessory_id = mUploadingDiscoverId
                    body.type = UploadMediaInfo.MediaType.VIDEO_COVER.type.toString()
                    // The cover's key is sent in photo_url, not in objectKey.
                    body.photo_url = objectKey
                    return@map body
                }
                .concatMap {
                    ApiRepository.reportUploadCallback(applicationContext, it)
                }
                .doOnNext {
                    // On success the cover file is deleted and the cover flag is set; on failure
                    // both stay for the next pass.
                    if (it.isSuccess) {
                        Tracker.instance.logError(TAG, "上传封面：[${mUploadingDiscoverId}][${cover.absolutePath}][${cover.absolutePath}]上传回调成功")
                        Tracker.instance.logError(TAG, "上传封面：删除封面原图 -> ${FileManager.deleteFile(cover)}")
                        Tracker.instance.logError(TAG, "上传封面：封面上传成功，修改标记 -> ${FileManager.updateInfoFileVideoCoverUploadStatus(applicationContext, mUid, mUploadingDiscoverId, true)}")
                    }
                }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    prepareUpload()
                }, onComplete = {}, onNext = {})
    }
}
