/*
 * Holds one video item from JSON, with price, purchase, collect and share data kept mostly as raw
 * strings. Boolean flags and Int counts are derived from those strings on each read.
 * getMediaScreenOrientation combines the server's angle override with the parsed width and height
 * to choose a MediaScreenOrientation, and logs its inputs through Tracker on every call. The
 * private purchase and gratis markers are read and written through is_buy/set_buy and
 * is_gratis/set_gratis.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import com.dormevan.common.Tracker
import com.dormevan.common.util.TextHelper
import com.dormevan.network.enums.MediaScreenOrientation
import java.io.Serializable

open class MediaEntity : Content(), Serializable {

    var objectKey: String? = null
    var id: String? = null

    /**
     * 0 收费 1 免费
     */
    var isfree: String? = null

    var vid: String? = null

    var title: String? = null

    var thumb: String? = null

    var see: String? = null

    /**
     * 0竖屏 1横屏
     */
    var angle: String? = null

    var h5_url: String? = null

    var url: String? = null

    var duration: String? = null

    var width: String? = null

    var height: String? = null

    var size: String? = null

    /**
     * 是否免费视频
     */
    private var is_gratis: String? = null

    /**
     * 是否折扣
     */
    private var is_discount: String? = null

    /**
     * 视频价格
     */
    @SerializedName("gold")
    var coin: String? = null

    /**
     * 是否开启单独购买
     */
    private var single_buy: Boolean? = null

    /**
     * 是否购买了视频 0 否 1 是
     */
    private var is_buy: String? = null

    /**
     * 是否收藏了该视频 on:已经收藏
     */
    private var iscollect: String? = null

    @SerializedName("limit")
    private var limit: String? = null

    // 0标识未删除，1表示删除
    private var is_delete: String? = null

    @SerializedName("price")
    var price: String? = null

    private var share_num: String? = null

    @SerializedName("download_num")
    private var downloadNum: String? = null

    private var collect_num: String? = null

    /**
     * Only "1" means bought; "0", null or any other string reads as not bought.
     */
    val isBought: Boolean
        get() = "1" == is_buy

    val isCollected: Boolean
        get() = "on" == iscollect

    // Only an explicit false disables single purchase
    val isSupportSingleBuy: Boolean
        get() = single_buy != false

    val isTimeLimitedFree: Boolean
        get() = "1" == limit

    val sharedCount: Int
        get() = TextHelper.instance.parseInt(share_num, 0)

    val downloadCount: Int
        get() = TextHelper.instance.parseInt(downloadNum, 0)

    val collectedCount: Int
        get() = TextHelper.instance.parseInt(collect_num, 0)

    /**
     * Only "1" marks the item deleted; null or any other value counts as present.
     */
    val isDeleted: Boolean
        get() = "1" == is_delete

    val isFree: Boolean
        get() = "1" == isfree

    /**
     * Returns true exactly when the server's is_discount flag is "1".
     */
    fun canUpgradeVip(): Boolean {
        return "1" == is_discount
    }

    fun getMediaScreenOrientation(): MediaScreenOrientation {
        var videoWidth: Int
        // Non-numeric text makes toInt throw NumberFormatException, which is caught here so a bad
        // width becomes 0; a null width also becomes 0 through the elvis operator.
        try {
            videoWidth = width?.toInt() ?: 0
        } catch (e: Exception) {
            videoWidth = 0
        }

        var videoHeight: Int
        try {
            videoHeight = height?.toInt() ?: 0
        } catch (e: Exception) {
            videoHeight = 0
        }

        // The raw width, height and angle strings are logged on every call, before the orientation
        // is decided.
        Tracker.instance.logError("MediaEntity",  "视频宽：" + width + "  视频高：" + height + "  后台是否设置了收到旋转：" + angle + " (0 竖屏 1 横屏)")
        var ret = MediaScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE
        // The angle override wins over the measured size: an angle equal to the LANDSCAPE_ANGLE
        // orientation code returns that value even for a 720x1280 video. Otherwise width must
        // strictly exceed height for landscape, so 1280x720 is LANDSCAPE, while 720x720, or 0x0
        // from two unreadable sizes, is PORTRAIT.
        if (angle == MediaScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE_ANGLE.orientation) {
            ret = MediaScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE_ANGLE
        } else if (videoWidth > videoHeight) {
            ret = MediaScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ret = MediaScreenOrientation.SCREEN_ORIENTATION_PORTRAIT
        }
        return ret
    }

    /**
     * Raw accessors for the private purchase marker. set_buy stores the string code unchanged, and
     * isBought later compares that code against "1".
     */
    fun is_buy(): String? {
        return is_buy
    }

    fun set_buy(is_buy: String) {
        this.is_buy = is_buy
    }

    fun is_gratis(): String? {
        return is_gratis
    }

    fun set_gratis(is_gratis: String) {
        this.is_gratis = is_gratis
    }

}
