/*
 * Holds album data that Gson maps from JSON. Most server values stay raw strings, and a few
 * derived read-only views sit on top of them: counts parsed to Int and flags compared against
 * fixed string codes. Fields without @SerializedName bind to JSON keys of the same name, so
 * renaming such a field changes which key it reads.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import com.dormevan.common.util.TextHelper
import java.io.Serializable

open class AlbumEntity : Content(), Serializable {
    var single_buy: Boolean? = null
    var uid: String? = null

    var isfree: String? = null

    var free_nums: String? = null

    @SerializedName("gold")
    var coin: String? = null

    var type: String? = null

    var isUnlock: String? = null

    var isbuy: String? = null

    private var share_num: String? = null

    var album_id: String? = null

    var album_title: String? = null

    var cover_url: String? = null

    var create_at: String? = null

    @SerializedName("download_num")
    private var downloadNum: String? = null

    private var collect_num: String? = null

    var nums: String? = null

    var upload: String? = null

    var blockchain_url: String? = null

    private var iscollect: String? = null

    var browse: String? = null

    @SerializedName("price")
    var price: String? = null

    @SerializedName("limit")
    private var limit: String? = null

    var nickname: String? = null

    var avatar_url: String? = null

    var h5_url: String? = null

    /**
     * Each count getter parses on every read and passes 0 to TextHelper.parseInt as the fallback.
     * For example, a collect_num of "12" gives 12.
     */
    val collectedCount: Int
        get() = TextHelper.instance.parseInt(collect_num, 0)

    val downloadCount: Int
        get() = TextHelper.instance.parseInt(downloadNum, 0)

    val sharedCount: Int
        get() = TextHelper.instance.parseInt(share_num, 0)

    /**
     * The match is case-sensitive: only the exact string "on" counts as collected, so "On", "1" or
     * null all give false.
     */
    val isCollected: Boolean
        get() = "on" == iscollect

    /**
     * This reads the separate limit key, not isfree: only "1" marks the album as free for a
     * limited time.
     */
    val isTimeLimitedFree: Boolean
        get() = "1" == limit
}
