/*
 * Holds one video of a discover post. Width and height arrive as strings and are parsed on each
 * read of videoWidth and videoHeight, which DiscoverEntity.getItemType compares to choose between
 * the plain, horizontal and vertical video layouts.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import com.dormevan.common.util.TextHelper
import java.io.Serializable

open class DiscoverVideoEntity : Content(), Serializable {

    @SerializedName("video_url")
    var url: String? = null

    @SerializedName("photo_url")
    var cover: String? = null

    /**
     * 是否上锁
     */
    @SerializedName("is_lock")
    var isLock: String? = null

    @SerializedName("height")
    private var height: String? = null

    @SerializedName("width")
    private var width: String? = null

    @SerializedName("time")
    var time: String? = null

    /**
     * Both getters pass 0 as the fallback, so when both sizes fall back they compare equal and the
     * post gets the plain MEDIA_VIDEO layout.
     */
    val videoHeight: Int
        get() = TextHelper.instance.parseInt(height, 0)

    val videoWidth: Int
        get() = TextHelper.instance.parseInt(width, 0)

    fun isLock(): Boolean {
        return "1" == isLock
    }

}
