/*
 * Collects compression settings through chainable setters and passes them to
 * BitmapCompressUtils.compressToFile when compress is called. The defaults are JPEG, 612x816
 * bounds, quality 80, and an images folder under the app cache directory.
 */
package com.dormevan.common.compress

import android.content.Context
import android.graphics.Bitmap
import java.io.File

class CompressBuilder(context: Context) {
    private var compressFormat = Bitmap.CompressFormat.JPEG
    private var maxWidth = 612
    private var maxHeight = 816
    private var quality = 80
    private var destinationPath: String

    init {
        // The default folder is resolved once from the context at construction, and
        // setDestinationPath can replace it later.
        destinationPath = context.cacheDir.path + File.separator + "images"
    }

    fun setMaxWidth(maxWidth: Int): CompressBuilder {
        this.maxWidth = maxWidth
        return this
    }

    fun setMaxHeight(maxHeight: Int): CompressBuilder {
        this.maxHeight = maxHeight
        return this
    }

    fun setCompressFormat(compressFormat: Bitmap.CompressFormat): CompressBuilder {
        this.compressFormat = compressFormat
        return this
    }

    fun setQuality(quality: Int): CompressBuilder {
        this.quality = quality
        return this
    }

    fun setDestinationPath(destinationDirectoryPath: String): CompressBuilder {
        destinationPath = destinationDirectoryPath
        return this
    }

    /**
     * The target path is the destination directory joined with the file name, so repeated calls
     * with the same name write to the same file.
     */
    fun compress(imageFile: File, compressedFileName: String): File {
        return BitmapCompressUtils.compressToFile(imageFile, maxWidth, maxHeight, compressFormat, quality, destinationPath + File.separator + compressedFileName)
    }

}
