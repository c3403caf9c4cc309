/*
 * Shrinks an image file into a new compressed file on disk. compressToFile creates the
 * destination's parent directories and opens an output stream, then calls decodeSampledBitmap.
 * That method reads only the image bounds, picks a power-of-two sample size, decodes at that
 * reduced size and rotates the result by the EXIF orientation tag. The bitmap is then written to
 * the stream with the chosen format and quality.
 */
package com.dormevan.common.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapCompressUtils {

    /**
     * Doubles the factor while both halved dimensions, divided by it, still reach the request, so
     * the decoded image stays at least as large as requested on both sides. Example: 4000x3000
     * with a 612x816 request gives halves 2000x1500; at 2 the check fails because 750 < 816, so 2
     * is returned.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun compressToFile(imageFile: File, reqWidth: Int, reqHeight: Int, compressFormat: Bitmap.CompressFormat?, quality: Int, destinationPath: String): File {

        var fileOutputStream: FileOutputStream? = null

        val file = File("$destinationPath").parentFile
        if (file != null && file.exists().not()) {
            file.mkdirs()
        }
        try {
            fileOutputStream = FileOutputStream("$destinationPath")
            // write the compressed bitmap at the destination specified by destinationPath.
            decodeSampledBitmap(imageFile, reqWidth, reqHeight).compress(compressFormat, quality, fileOutputStream)
        } finally {
            // The stream is flushed and closed even when decoding or compressing throws, and the
            // exception still reaches the caller.
            if (fileOutputStream != null) {
                fileOutputStream.flush()
                fileOutputStream.close()
            }
        }
        return File(destinationPath)
    }


    fun decodeSampledBitmap(imageFile: File, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false

        var scaledBitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
            ?: throw IOException("Unable to decode image: ${imageFile.absolutePath}")
        val exif = ExifInterface(imageFile.absolutePath)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        val matrix = Matrix()
        // The standard EXIF orientation values 3, 6 and 8 mean a 180, 90 and 270 degree turn. Any
        // other value, including the default 0, leaves the matrix as identity.
        when (orientation) {
            3 -> matrix.postRotate(180f)
            8 -> matrix.postRotate(270f)
            6 -> matrix.postRotate(90f)
        }

        // Applies the matrix over the whole decoded bitmap, with filtering enabled by the last
        // argument.
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)

        return scaledBitmap
    }
}
