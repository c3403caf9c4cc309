/*
 * Models one discover feed post mapped from JSON. As a MultiItemEntity, it tells a multi-type list
 * adapter which layout to use. getItemType reads the post type together with the nested photo or
 * video info to pick a DiscoverItemType, and the adapter receives that type's int code. Flags
 * arrive as strings, either "1"/"0" or "On"/"Off", and are read through Boolean functions. The
 * follow and kiss setters write the same string codes back, and the kiss setter also adjusts the
 * nested kiss count.
 */
package com.dormevan.network.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.UrlHelper
import java.io.Serializable

open class DiscoverEntity : Content(), Serializable, MultiItemEntity {

    @SerializedName("accessory_id")
    var discoverId: String? = null

    /**
     * 用户id
     */
    @SerializedName("uid")
    var uid: String? = null

    /**
     * 昵称
     */
    @SerializedName("nickname")
    var nickname: String? = null

    /**
     * 发现内容
     */
    @SerializedName("title")
    var content: String? = null

    /**
     * 发现时间
     */
    @SerializedName("create_at")
    var createTime: String? = null

    @SerializedName("gold")
    var coin: String? = null

    /**
     * 发现类型 type     1，图片2，视频
     */
    @SerializedName("type")
    var discoverType: String? = null

    @SerializedName("have")
    var uploadCount: String? = null

    @SerializedName("price")
    var price: String? = null

    /**
     * 需要vip权限的图标
     */
    @SerializedName("vip_cover")
    var vipIcon: String? = null

    /**
     * 1是否推荐 1是0否
     */
    @SerializedName("is_recommend")
    private var isRecommend: String? = null

    @SerializedName("is_top")
    private var isTop: String? = null // 1是顶置 0否

    @SerializedName("video")
    var video: DiscoverVideoEntity? = null

    @SerializedName("comment")
    var commentInfo: CommentInfo? = null

    @SerializedName("is_kiss")
    private var isKiss: String? = null // On,Off

    @SerializedName("is_follow")
    private var isFollow: String? = null // On,Off

    @SerializedName("kiss")
    var kissInfo: KissInfo? = null

    @SerializedName("h5_url")
    private var h5_url: String? = null

    /**
     * This is declared val with a null initializer, so it is read-only from Kotlin code; Gson
     * still fills it by reflection during parsing.
     */
    @SerializedName("status")
    val status: String? = null

    @SerializedName("logo_url")
    var avatar: String? = null

    /**
     * 图片
     */
    @SerializedName("photo")
    var discoverPhotoInfo: DiscoverPhotoInfo? = null

    /**
     * Returns h5_url after passing it through UrlHelper.ensureHttps rather than returning the raw
     * stored value.
     */
    fun getDiscoverUrl(): String? {
        return UrlHelper.instance.ensureHttps(h5_url)
    }

    /**
     * The result starts as UNKNOWN, so any discoverType other than "1" or "2", including null,
     * yields -1.
     */
    override fun getItemType(): Int {
        var discoverItemType: DiscoverItemType? = DiscoverItemType.UNKNOWN
        if ("1" == discoverType) {
            val photoCount = discoverPhotoInfo?.photoCount
            // A missing photo count becomes -1, which no numbered branch matches, so it falls to
            // PHOTO_MORE (10), as do 0 and any count above 9.
            val photoCountInt = photoCount ?: -1
            when (photoCountInt) {
                1 -> {
                    // Missing sizes count as 0, and a tie counts as horizontal. For example,
                    // 800x800 gives PHOTO_1_HORIZONTAL and 600x900 gives PHOTO_1_VERTICAL; with no
                    // first photo both sides are 0, so the result is horizontal.
                    val isHorizontal =
                        ((discoverPhotoInfo?.photos?.firstOrNull()?.imgWidth
                            ?: 0) >= (discoverPhotoInfo?.photos?.firstOrNull()?.imgHeight
                            ?: 0))
                    discoverItemType =
                        if (isHorizontal) DiscoverItemType.PHOTO_1_HORIZONTAL else DiscoverItemType.PHOTO_1_VERTICAL
                }
                2 -> discoverItemType = DiscoverItemType.PHOTO_2
                3 -> discoverItemType = DiscoverItemType.PHOTO_3
                4 -> discoverItemType = DiscoverItemType.PHOTO_4
                5 -> discoverItemType = DiscoverItemType.PHOTO_5
                6 -> discoverItemType = DiscoverItemType.PHOTO_6
                7 -> discoverItemType = DiscoverItemType.PHOTO_7
                8 -> discoverItemType = DiscoverItemType.PHOTO_8
                9 -> discoverItemType = DiscoverItemType.PHOTO_9
                else -> discoverItemType = DiscoverItemType.PHOTO_MORE
            }
        } else if ("2" == discoverType) {
            discoverItemType =
                when {
                    // The elvis operator binds tighter than == and >, so each side defaults to 0
                    // before the comparison. Equal sizes, including a null video, give MEDIA_VIDEO
                    // (11). A 1280x720 video gives 12 and a 720x1280 video gives 13.
                    video?.videoWidth ?: 0 == video?.videoHeight ?: 0 -> {
                        DiscoverItemType.MEDIA_VIDEO
                    }
                    video?.videoWidth ?: 0 > video?.videoHeight ?: 0 -> {
                        DiscoverItemType.MEDIA_VIDEO_HORIZONTAL
                    }
                    else -> {
                        DiscoverItemType.MEDIA_VIDEO_VERTICAL
                    }
                }
        }
        // Every path assigns a non-null constant, so the !! here never throws.
        return discoverItemType!!.type
    }

    /**
     * The int codes are the view types handed to the adapter. UNKNOWN is -1, and for photo counts
     * 2 to 9 the code equals the count.
     */
    enum class DiscoverItemType(val type: Int) {
        UNKNOWN(-1),
        PHOTO_1_HORIZONTAL(0), PHOTO_1_VERTICAL(1),
        PHOTO_2(2), PHOTO_3(3), PHOTO_4(4), PHOTO_5(5), PHOTO_6(6), PHOTO_7(7), PHOTO_8(8), PHOTO_9(9), PHOTO_MORE(10),
        MEDIA_VIDEO(11), MEDIA_VIDEO_HORIZONTAL(12), MEDIA_VIDEO_VERTICAL(13),
    }

    /**
     * Stores the follow state as "On" or "Off", the same case-sensitive form that isFollow() reads
     * back.
     */
    fun isFollow(follow: Boolean) {
        isFollow = if (follow) "On" else "Off"
    }

    fun isFollow(): Boolean {
        return "On" == isFollow
    }

    /**
     * Sets the flag and, if kissInfo exists, moves its count by one in the matching direction: "5"
     * becomes "6" on kiss and "4" on un-kiss. The previous state is not checked, so two calls with
     * true add two, and "0" becomes "-1" on un-kiss.
     */
    fun isKiss(isKiss: Boolean) {
        this.isKiss = if (isKiss) "On" else "Off"
        kissInfo?.let {
            var oriKiss: Int = TextHelper.instance.parseInt(it.kissCount, 0)
            oriKiss = if (isKiss) ++oriKiss else --oriKiss
            it.kissCount = oriKiss.toString()
        }
    }

    fun isKiss(): Boolean {
        return "On" == isKiss
    }

    fun isRecommend(): Boolean {
        return "1" == isRecommend
    }

    fun isTop(): Boolean {
        return "1" == isTop
    }
}
