/*
 * Stages media for one publish in the app's external files area, under Publish/<uid>/<discoverId>,
 * and keeps a JSON status record beside it. createInfoFile must run first for an id, since the
 * init and update methods only read and rewrite a record that already exists. initDiscoverVideo
 * and initDiscoverPhotos copy the media in and then mark the record as initialised. Each later
 * update reads the whole record, changes one flag and writes the whole record back.
 */
package com.dormevan.uploader

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.common.Tracker
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

object FileManager {
    private val TAG: String = FileManager::class.java.simpleName
    /**
     * One Gson instance both writes the record and reads it back, so both directions share the
     * same field mapping.
     */
    private val mGson: Gson = Gson()

    private const val IS_SD = false

    // 根目录
    private const val DORMEVAN_ROOT_FOLDER = "DormeVan"

    /**
     * Sits directly under the external files dir and holds one folder per uid, each holding one
     * folder per discoverId.
     */
    private const val DORMEVAN_PUBLISH_FOLDER = "Publish"

    /**
     * Holds one InfoEntity serialised as JSON, written by createInfoFile and rewritten by
     * writeInfoFile.
     */
    private const val INFO_FILE_NAME = "info.text"

    /**
     * The bytes written under this name come from bitmapToFile, so they are PNG-encoded despite
     * the .jpg name.
     */
    const val COVER_FILE_NAME = "cover.jpg"

    const val NOTIFICATION_ICON_NAME = "notification_icon.jpg"

    const val VIDEO_FILE_NAME = ""

    enum class Type {
        ALBUM, VIDEO
    }

    /**
     * Writes the cover, the notification icon and a copy of the video into the discover folder,
     * then sets isInitSuccess. It returns false at the first failed step, and files already
     * written stay in place.
     */
    fun initDiscoverVideo(
        context: Context,
        uid: String,
        discoverId: String,
        localMedia: LocalMedia,
        cover: Bitmap? = null
    ): Boolean {
        val discoverFolder = getDiscoverFolder(context, uid, discoverId)

        var currentCover = cover

        if (currentCover == null) {
            currentCover =
                MediaMetadataRetriever().run {
                    setDataSource(localMedia.path)
                    getFrameAtTime(
                        0,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                }
        }
        // This stops the method before any file is written, so the folder is left empty.
        if (currentCover == null) {
            return false
        }
        val fileCover = File(discoverFolder, COVER_FILE_NAME)
        Tracker.instance.logError(TAG, "保存封面[$currentCover]到[${fileCover.absolutePath}]")
        val isCopyCoverSuccess = bitmapToFile(currentCover, fileCover)
        // The icon's result is ignored; only the cover copy decides whether the method goes on.
        bitmapToFile(currentCover, File(discoverFolder, NOTIFICATION_ICON_NAME))

        Tracker.instance.logError(
            TAG,
            "保存封面[$currentCover]到[${fileCover.absolutePath}] -> [$isCopyCoverSuccess]"
        )
        if (!isCopyCoverSuccess) {
            return false
        }

        val originVideoFile = File(localMedia.path)
        // For a source named clip.mp4 the suffix is ".mp4", so the copy becomes video.mp4; a
        // source without an extension becomes plain video.
        val videoFileName = String.format("%s%s", "video", getSuffixName(originVideoFile))
        val fileVideo = File(discoverFolder, videoFileName)
        Tracker.instance.logError(
            TAG,
            "把源视频[${originVideoFile.absolutePath}]拷贝到[${fileVideo.absolutePath}]"
        )
        val isCopySuccess = copy(originVideoFile, fileVideo)
        Tracker.instance.logError(
            TAG,
            "把源视频[${originVideoFile.absolutePath}]拷贝到[${fileVideo.absolutePath}] -> [$isCopySuccess]"
        )
        if (!isCopySuccess) {
            return false
        }


        // Returns false if the info record is missing or unreadable, even though the media files
        // were copied.
        return updateInfoFileInitStatus(context, uid, discoverId, true)
    }

    /**
     * Copies bytes in 1024-byte chunks and overwrites any existing target. It returns false for a
     * missing or non-regular source, a target with no parent, or an IOException.
     */
    private fun copy(originFile: File?, newFile: File): Boolean {
        val buf = 1024

        if (originFile == null || !originFile.exists() || !originFile.isFile) {
            return false
        }

        val fileDir = newFile.parentFile ?: return false

        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }

        return try {
            FileInputStream(originFile).use { inputStream ->
                FileOutputStream(newFile).use { outputStream ->
                    val betyArray = ByteArray(buf)
                    while (true) {
                        val len = inputStream.read(betyArray)
                        if (len == -1) {
                            break
                        }
                        outputStream.write(betyArray, 0, len)
                        outputStream.flush()
                    }
                }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Only replaces a record that already exists; a missing file gives false rather than creating
     * one. FileOutputStream truncates the file first, so the old JSON is fully replaced.
     */
    private fun writeInfoFile(
        context: Context,
        uid: String,
        discoverId: String,
        entity: InfoEntity
    ): Boolean {
        val discoverFolder = getDiscoverFolder(context, uid, discoverId)
        val file = File(discoverFolder, INFO_FILE_NAME)

        if (!file.exists()) {
            return false
        }

        try {
            BufferedOutputStream(FileOutputStream(file)).use { outputStream ->
                outputStream.write(mGson.toJson(entity).toByteArray())
                outputStream.flush()
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Compresses to PNG whatever the target's name; PNG is lossless, so the quality value of 100
     * has no effect. It creates missing parent folders first.
     */
    fun bitmapToFile(bitmap: Bitmap, outputFile: File): Boolean {
        val fileParent = outputFile.parentFile ?: return false
        if (!fileParent.exists()) {
            fileParent.mkdirs()
        }
        try {
            FileOutputStream(outputFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * createNewFile returns false when the file already exists, so this never overwrites an
     * existing record and gives false for a second call on the same id.
     */
    fun createInfoFile(
        context: Context,
        uid: String,
        discoverId: String,
        infoEntity: InfoEntity
    ): Boolean {
        val discoverFolder = getDiscoverFolder(context, uid, discoverId)
        val file = File(discoverFolder, INFO_FILE_NAME)

        try {
            if (!file.createNewFile()) {
                return false
            }
            BufferedOutputStream(FileOutputStream(file)).use { outputStream ->
                outputStream.write(mGson.toJson(infoEntity).toByteArray())
                outputStream.flush()
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Deletes a directory's children depth-first and ignores their results. The returned value
     * comes only from deleting the file itself, which fails for a directory if any child is left.
     */
    fun deleteFile(file: File?): Boolean {
        if (file == null) {
            return false
        }

        if (!file.exists()) {
            return false
        }

        if (file.isDirectory) {
            file.list()?.forEach { filePath ->
                deleteFile(File(file, filePath))
            }
        }

        return file.delete()
    }

    /**
     * Creates the user and discover folders on demand, so every call to a method that takes an id
     * may create folders as a side effect.
     */
    fun getDiscoverFolder(context: Context, uid: String, discoverId: String): File {
        val userFolder = getUserFolder(context, uid)

        val file = File(userFolder, discoverId)
        if (!file.exists()) {
            file.mkdirs()
        }

        return file
    }

    /**
     * Gives null when the record is missing, unreadable or not valid JSON. A missing file leaves
     * the text empty, and Gson returns null for empty input.
     */
    fun getInfoFile(context: Context, uid: String, discoverId: String): InfoEntity? {
        val discoverFolder = getDiscoverFolder(context, uid, discoverId)
        val file = File(discoverFolder, INFO_FILE_NAME)

        val sb = StringBuilder()
        if (file.exists()) {
            try {
                BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8")).use { buffer ->
                    buffer.forEachLine { line ->
                        sb.append(line)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return try {
            mGson.fromJson(sb.toString(), InfoEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * nameWithoutExtension is always a prefix of name, so the substring is the dot and extension:
     * "a.b.jpg" gives ".jpg" and "a" gives "".
     */
    fun getSuffixName(file: File): String? {
        val filename = file.name
        val namePre = file.nameWithoutExtension
        return try {
            filename.substring(namePre.length)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getUserFolder(context: Context, uid: String): File {
        val rootFolder = getRootFolder(context)
        val file = File(File(rootFolder, DORMEVAN_PUBLISH_FOLDER), uid)
        if (!file.exists()) {
            file.mkdirs()
        }

        return file
    }

    private fun getRootFolder(context: Context): File {
        return context.getExternalFilesDir(null) ?: File("")
    }

    /**
     * Copies each selected image into the discover folder by its position, then sets
     * isInitSuccess. A null or empty list copies nothing but still marks the record as
     * initialised.
     */
    fun initDiscoverPhotos(
        context: Context,
        uid: String,
        discoverId: String,
        selectList: List<LocalMedia>?
    ): Boolean {
        val discoverFolder = getDiscoverFolder(context, uid, discoverId)

        selectList?.forEachIndexed { index, localMedia ->
            val originPhotoFile = File(localMedia.path)
            // Files are named by index: 0.jpg, 1.jpg and so on, whatever their source format.
            val photoFile = File(discoverFolder, String.format("%s.jpg", index))

            Tracker.instance.logError(
                TAG,
                "把源图片[${originPhotoFile.absolutePath}]拷贝到[${photoFile.absolutePath}]"
            )
            val copySuccess = copy(originPhotoFile, photoFile)
            // Only the first image also becomes the notification icon, and the result of that copy
            // is ignored.
            if (index == 0) {
                copy(originPhotoFile, File(discoverFolder, NOTIFICATION_ICON_NAME))
            }

            Tracker.instance.logError(
                TAG,
                "把源图片[${originPhotoFile.absolutePath}]拷贝到[${photoFile.absolutePath}] -> [$copySuccess]"
            )
            // Stops at the first failed copy; images copied earlier remain and isInitSuccess is
            // left unchanged.
            if (!copySuccess) {
                return false
            }

        }
        Tracker.instance.logError(
            TAG,
            "广场[$discoverId]的所有图片已经处理完成《《《《《《《《《"
        )


        return updateInfoFileInitStatus(context, uid, discoverId, true)
    }

    fun initDormeVanFolder(context: Context) {
        context.getExternalFilesDir(null)
    }

    /**
     * Like the other update methods, this gives false only when the record cannot be read. The
     * result of writeInfoFile is not checked.
     */
    fun updateInfoFileCompressSuccessStatus(
        context: Context,
        uid: String,
        discoverId: String,
        status: Boolean
    ): Boolean {
        val infoFile = getInfoFile(context, uid, discoverId)
        if (infoFile == null) {
            return false
        }
        infoFile.isVideoCompressSuccess = status

        writeInfoFile(context, uid, discoverId, infoFile)

        return true
    }

    fun updateInfoFileInitStatus(
        context: Context,
        uid: String,
        discoverId: String,
        status: Boolean
    ): Boolean {
        val infoFile = getInfoFile(context, uid, discoverId)
        if (infoFile == null) {
            return false
        }
        infoFile.isInitSuccess = status

        writeInfoFile(context, uid, discoverId, infoFile)

        return true
    }

    fun updateInfoFileVideoCoverUploadStatus(
        context: Context,
        uid: String,
        discoverId: String,
        status: Boolean
    ): Boolean {
        val infoFile = getInfoFile(context, uid, discoverId)
        if (infoFile == null) {
            return false
        }
        infoFile.isVideoCoverUpload = status

        writeInfoFile(context, uid, discoverId, infoFile)

        return true
    }

    fun updateInfoFileVideoUploadStatus(
        context: Context,
        uid: String,
        discoverId: String,
        status: Boolean
    ): Boolean {
        val infoFile = getInfoFile(context, uid, discoverId)
        if (infoFile == null) {
            return false
        }
        infoFile.isVideoUpload = status

        writeInfoFile(context, uid, discoverId, infoFile)

        return true
    }


    /**
     * Serialised as a whole by Gson, including the full LocalMedia object, so renaming a field
     * changes the stored JSON keys. All four flags start as false until an update method sets
     * them.
     */
    class InfoEntity(var type: Type? = null, var localVideo: LocalMedia? = null) {
        var isInitSuccess: Boolean = false
        var isVideoCompressSuccess: Boolean = false
        var isVideoCoverUpload: Boolean = false
        var isVideoUpload: Boolean = false
    }
}
