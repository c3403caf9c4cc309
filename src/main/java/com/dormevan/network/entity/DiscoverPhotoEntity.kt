/*
 * Describes one photo in a discover post: the preview and full image URLs, a lock flag stored as
 * "1"/"0", and the pixel size. DiscoverEntity compares that size to pick a one-photo layout, and
 * width and height stay 0 when the JSON omits them.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class DiscoverPhotoEntity : Content(), Serializable {

    /**
     * 图片字段 m
     */
    @SerializedName("m_photo_url")
    var previewImg: String? = null

    /**
     * 底图图片字段
     */
    @SerializedName("photo_url")
    var originalImg: String? = null

    @SerializedName("height")
    var imgHeight: Int = 0

    @SerializedName("width")
    var imgWidth: Int = 0

    @SerializedName("is_lock")
    var isLock: String? = null

    /**
     * Writes the same "1"/"0" codes that isLock() compares against.
     */
    fun isLock(isLocked: Boolean) {
        this.isLock = if (isLocked) "1" else "0"
    }

    fun isLock(): Boolean {
        return "1" == isLock
    }

}
