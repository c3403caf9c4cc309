/*
 * Holds a source and a target image file and passes them to CompressBuilder, set to a 1080 by 1080
 * limit, quality 100 and JPEG output. The output goes into the target's directory under the
 * target's name. Instances come only from the nested CompressorBuilder, whose setters can run in
 * any order before build.
 */
package com.dormevan.common.util

import android.content.Context
import android.graphics.Bitmap
import com.dormevan.common.Tracker
import com.dormevan.common.compress.CompressBuilder
import java.io.File
import java.io.IOException

/**
 * 图片压缩工具类，目前仅支持压缩本地图片
 */
class ImageCompressor private constructor(
    private val context:Context,
    private var sourceFile: File?,
    private var targetFile: File?
) {

    @Throws(IOException::class)
    fun compress(){
        // If either file was never set, compress returns without doing anything or logging.
        sourceFile ?:return
        // The local copy gives one non-null reference for reading the parent and name.
        val targetFile = targetFile ?:return
        val compressBuilder = CompressBuilder(context)
        Tracker.logEvent(TAG,"正在压缩原图...")
        Tracker.logEvent(TAG,"正在压缩原图...  parent = ${targetFile.parent}  localFile = ${sourceFile?.absolutePath}  name = ${targetFile.name}")
        compressBuilder.setMaxWidth(1080)
            .setMaxHeight(1080)
            .setQuality(100)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .setDestinationPath(targetFile.parent)
            .compress(sourceFile!!, targetFile.name)
    }

    companion object{
        private val TAG = ImageCompressor::class.java.simpleName
    }

    class CompressorBuilder(private val context:Context){

        private var sourceFile: File? = null

        private var targetFile: File? = null

        fun setSourceFile(localFile: File): CompressorBuilder {
            this.sourceFile = localFile
            return this
        }


        fun setTargetFile(compressOriginalFile:File):CompressorBuilder{
            this.targetFile = compressOriginalFile
            return this
        }

        fun build():ImageCompressor{
            return ImageCompressor(context,sourceFile, targetFile)
        }

    }
}
