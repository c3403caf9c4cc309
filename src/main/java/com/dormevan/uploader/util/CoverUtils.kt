/*
 * Builds a short GIF preview from the start of a video with FFmpeg. makeGif checks the source and
 * prepares a download/gif folder under the app's files directory. It reads the displayed width and
 * height from metadata and scales to a frame 200 pixels wide with an even height. It then runs the
 * argument array from makeFFmpegCommand through RxFFmpegInvoke with the caller's listener. Every
 * call uses the same compress.gif path, so all calls share one output file.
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
import com.dormevan.common.util.TextHelper
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File

object CoverUtils {
    /**
     * 压缩文件名
     */
    private const val COMPRESS_VIDEO_FILE_NAME = "compress.gif"
    private val TAG: String = CoverUtils::class.java.simpleName

    /**
     * 生成 FFmpeg 转 Gif 命令
     *
     * @param inputFilePath  源文件路径
     * @param outputFilePath 生成的 Gif 文件路径
     * @param videoWidth     Gif 宽度
     * @param videoHeight    Gif 高度
     *
     * @return command array
     */
    private fun makeFFmpegCommand(
        inputFilePath: String,
        outputFilePath: String,
        videoWidth: Int,
        videoHeight: Int
    ): Array<String> {
        // -t 5 and -ss 00:00:00 come before -i, so they act as input options: reading starts at
        // the beginning and stops after five seconds.
        val commandList = RxFFmpegCommandList()
        // 截取开头 5 秒
        commandList.append("-t")
        commandList.append("5")
        commandList.append("-ss")
        commandList.append("00:00:00")
        // 输入文件路径
        commandList.append("-i")
        commandList.append(inputFilePath)
        // The fps filter resamples to 25 fps, and -r 10 then sets the output rate to 10 frames per
        // second. -b 1k sets a nominal bitrate, and the .gif extension of the output path selects
        // the GIF format.
        commandList.append("-vf")
        commandList.append("fps=fps=25")
        commandList.append("-r")
        commandList.append("10")
        commandList.append("-b")
        commandList.append("1k")

        commandList.append("-s")
        commandList.append("${videoWidth}x${videoHeight}")
        // 输出文件路径
        commandList.append(outputFilePath)
        return commandList.build()
    }

    /**
     * 从视频中截取封面
     */
    fun makeGif(context: Context, videoFile: File?, listener: RxFFmpegInvoke.IFFmpegListener): File? {
        if (videoFile == null || !videoFile.exists()) {
            return null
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

        // The path is fixed, so repeated or overlapping calls all target the same file.
        val gifPath = "${context.filesDir}/download/gif/$COMPRESS_VIDEO_FILE_NAME"

        val gifFile = File(gifPath)
        // parentFile is the download/gif folder, which is created along with its parents when it
        // does not yet exist.
        val gifParentDir = gifFile.parentFile ?: return null
        if (!gifParentDir.exists()) {
            gifParentDir.mkdirs()
        }

        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoFile.absolutePath)

        // Same rotation rule as video compression: only 0 and 180 keep the stored dimensions, and
        // any other value, including null, swaps them.
        val rotation = retriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION)
        val rawWidth: String?
        val rawHeight: String?
        if (rotation == "0" || rotation == "180") {
            rawWidth = retriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)
            rawHeight = retriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)
        } else {
            rawWidth = retriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)
            rawHeight = retriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)
        }
        val rawDuration = retriever.extractMetadata(METADATA_KEY_DURATION)
        val rawBitrate = retriever.extractMetadata(METADATA_KEY_BITRATE)
        val bitrate = TextHelper.parseLong(rawBitrate, 0L)
        val width = TextHelper.parseInt(rawWidth, 0)
        if (width == 0) {
            return null
        }
        val height = TextHelper.parseInt(rawHeight, 0)

        // 宽度缩放到 200，高度取偶数
        val finalWidth = 200
        // Width is fixed at 200 and height follows the aspect ratio; for example, 1080x1920 gives
        // 200 * 1920 / 1080 = 355, which is rounded up to the even 356. A width of 0 from missing
        // metadata has already returned null above.
        var finalHeight = 200 * height / width
        if (finalHeight % 2 != 0) {
            finalHeight += 1
        }


        // The GIF path is returned whatever the outcome; only the listener reports whether FFmpeg
        // produced the file.
        RxFFmpegInvoke.getInstance().runCommand(
                makeFFmpegCommand(
                        videoFile.absolutePath,
                        gifFile.absolutePath,
                        finalWidth,
                        finalHeight
                ),
                listener
        )
        return gifFile
    }
}
