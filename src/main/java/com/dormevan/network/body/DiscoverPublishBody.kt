/*
 * Request body for publishing discover content; the constructor's Type enum fixes the type code
 * that gets serialized, and content is serialized under the JSON key title.
 */
package com.dormevan.network.body

import com.google.gson.annotations.SerializedName

/**
 * 发现发布 body(视频 或 图集)
 */
class DiscoverPublishBody(type : Type) {

    /**
     * 1 图集 2视频
     */
    private val type: String = type.type
    var token: String? = null
    var gold: String? = null
    var nums: String? = null
    var freenum: String? = null

    @SerializedName("title")
    var content: String? = null
    var tag_id: String? = null
    var time: String? = null

    enum class Type(val type: String) {
        PHOTOS("1"),
        VIDEO("2")
    }
}
