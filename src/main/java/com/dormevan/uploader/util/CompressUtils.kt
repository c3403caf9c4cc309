/*
 * Shrinks a photo or a video before upload and returns the File that holds the result, placed in
 * the source's own directory. compressPhoto passes the source and a fresh target to
 * ImageCompressor. compressVideo reads size, rotation and bitrate with MediaMetadataRetriever and
 * works out a 540-wide frame with an even height and a bitrate tier. It then runs the argument
 * array from makeFFmpegCommand through RxFFmpegInvoke, which reports to the caller's listener.
 * Both methods name the output android_<uid>_<millis> from the user info in DataCache.
 */
package com.dormevan.uploader.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import com.dormevan.common.Tracker
import com.dormevan.common.util.ImageCompressor
import com.dormevan.common.util.TextHelper
import com.dormevan.network.auth.DataCache
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.io.IOException

object CompressUtils {
    private val TAG: String = CompressUtils::class.java.simpleName

    /**
     * 生成 FFmpeg 压缩命令
     *
     * @param inputFilePath  源文件路径
     * @param outputFilePath 压缩后的文件路径
     * @param videoWidth     视频宽度
     * @param videoHeight    视频高度
     * @param bitrate        码率
     *
     * @return command array
     */
    private fun makeFFmpegCommand(
        inputFilePath: String,
        outputFilePath: String,
        videoWidth: Int,
        videoHeight: Int,
        bitrate: String = "500k"
    ): Array<String> {
        // Arguments follow FFmpeg's order: -i and the input first, then output options, then the
        // output path last, so every option after the input applies to the encoded file.
        val commandList = RxFFmpegCommandList()
        // 输入文件路径
        commandList.append("-i")
        commandList.append(inputFilePath)
        commandList.append("-preset")
        commandList.append("superfast")
        commandList.append("-vf")
        commandList.append("fps=fps=25")

        // 设置比特率
        commandList.append("-b:v")
        commandList.append(bitrate)
        commandList.append("-s")
        // -s takes WIDTHxHEIGHT, for example 540x960 for a portrait 1080x1920 source.
        commandList.append("${videoWidth}x${videoHeight}")
        // 输出文件路径
        commandList.append(outputFilePath)
        return commandList.build()
    }

    /**
     * 压缩图片
     */
    @Throws(IOException::class)
    fun compressPhoto(context: Context, photoFile: File?): File? {
        // A null source, a path that does not exist, or a path that is not a regular file (such as
        // a directory) gives null rather than an exception.
        if (photoFile == null) {
            return null
        }
        if (!photoFile.exists()) {
            return null
        }
        if (!photoFile.isFile) {
            return null
        }

        val downloadDirectory = photoFile.parentFile

        val userInfo = DataCache.getInstance(context.applicationContext).userInfo
        val accountId = userInfo?.uid

        // A missing user or uid is formatted as the text null, giving names like
        // android_null_<millis>.jpg. The millisecond stamp keeps names apart across calls.
        val fileName = String.format("android_%s_%s.jpg", accountId, System.currentTimeMillis())
        val compressFile = File(downloadDirectory, fileName)

        Tracker.logEvent(TAG, "压缩前：compressFile = $compressFile" + "   " + compressFile.exists())
        // Removes any existing file with that name, so the compressor starts from an empty target.
        compressFile.delete()

        Tracker.logEvent(TAG, "srcFile = ${photoFile.absolutePath}" + "   compressFile = ${compressFile.absolutePath}")
        ImageCompressor.CompressorBuilder(context)
            .setSourceFile(photoFile)
            .setTargetFile(compressFile)
            .build()
            .compress()
        // The target path is returned once compress() has returned, and IOException is declared
        // for this method.
        return compressFile
    }

    /**
     * 压缩视频
     */
    fun compressVideo(context: Context, videoFile: File?, listener: RxFFmpegInvoke.IFFmpegListener): File? {
        // A null or absent file returns null before any metadata is read.
        if (videoFile == null || !videoFile.exists()) {
            return null
        }
        val metadataRetriever = MediaMetadataRetriever()

        metadataRetriever.setDataSource(videoFile.absolutePath)

        // Rotation 0 or 180 keeps the stored width and height. Any other value, including 90, 270
        // or missing metadata, swaps them so that width means the displayed width. For example, a
        // stream stored as 1920x1080 with rotation 90 is treated as 1080x1920.
        val rawRotation: String? = metadataRetriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION)
        val rawWidth: String?
        val rawHeight: String?
        if (rawRotation == "0" || rawRotation == "180") {
            rawWidth = metadataRetriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)
            rawHeight = metadataRetriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)
        } else {
            rawWidth = metadataRetriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)
            rawHeight = metadataRetriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)
        }
        val rawDuration = metadataRetriever.extractMetadata(METADATA_KEY_DURATION)
        // METADATA_KEY_BITRATE is given in bits per second, and the 1000k/500k choice below
        // compares against that unit.
        val rawBitrate = metadataRetriever.extractMetadata(METADATA_KEY_BITRATE)
        val bitrate = TextHelper.parseLong(rawBitrate, 0L)
        val width = TextHelper.parseInt(rawWidth, 0)
        val height = TextHelper.parseInt(rawHeight, 0)
        if (width == 0) {
            return null
        }

        // 压缩到540P
        val finalWidth = 540
        // Width is fixed at 540 and height keeps the source aspect ratio with integer division;
        // for example, a 1080x1920 portrait source gives 540 * 1920 / 1080 = 960. If the width
        // metadata is missing or unparsable, width is 0 and null is returned before this line.
        var finalHeight = 540 * height / width

        Tracker.logError(TAG, "finalHeight % 2 = ${finalHeight % 2}")
        // Odd heights are rounded up to an even number. A 1280x720 source gives 540 * 720 / 1280 =
        // 303, which is stored as 304.
        if (finalHeight % 2 != 0) {
            finalHeight += 1
        }

        Tracker.logError(
            TAG,
            "---------------------------------------------------------------------------"
        )
        Tracker.logError(TAG, "| 视频:" + videoFile.absolutePath)
        Tracker.logError(
            TAG,
            "---------------------------------------------------------------------------"
        )
        Tracker.logError(TAG, "| duration = $rawDuration")
        Tracker.logError(TAG, "| width = $rawWidth")
        Tracker.logError(TAG, "| height = $rawHeight")
        Tracker.logError(TAG, "| rotation = $rawRotation")
        Tracker.logError(TAG, "| bitrate = $bitrate")
        Tracker.logError(
            TAG,
            "---------------------------------------------------------------------------"
        )

        Tracker.logError(TAG, "| finalWidth = $finalWidth")
        Tracker.logError(TAG, "| finalHeight = $finalHeight")
        Tracker.logError(
            TAG,
            "---------------------------------------------------------------------------"
        )

        // Sources above 1,000,000 bps get 1000k. All others get 500k, including a bitrate of 0
        // from missing metadata. For example, 2,500,000 gives 1000k and 800,000 gives 500k.
        val finalBitrate = if (1000 * 1000L < bitrate) "1000k" else "500k"

        val downloadDirectory = videoFile.parentFile

        val userInfo = DataCache.getInstance(context.applicationContext).userInfo
        val accountId = userInfo?.uid
        // Same naming scheme as photos, with an .mp4 extension, in the directory of the source
        // video.
        val fileName = String.format("android_%s_%s.mp4", accountId, System.currentTimeMillis())
        val compressFile = File(downloadDirectory, fileName)
        Tracker.logEvent(TAG, "准备压缩：原视频：[${videoFile.absolutePath}]")
        Tracker.logEvent(TAG, "准备压缩：压缩后的视频：[${compressFile.absolutePath}]")
        Tracker.logEvent(TAG, "准备压缩：视频宽高：[${finalWidth}x${finalHeight}]")
        Tracker.logEvent(TAG, "准备压缩：波特率：[${finalBitrate}]")

        // Success or failure of the encode is reported only through the listener. The method
        // returns the output path whatever the outcome.
        RxFFmpegInvoke.getInstance().runCommand(
            makeFFmpegCommand(
                videoFile.absolutePath,
                compressFile.absolutePath,
                finalWidth,
                finalHeight,
                finalBitrate
            ),
            listener
        )
        return compressFile
    }
}
