/*
 * A Gson model of a user profile, which DataCache stores and reads back as JSON. Flags arrive as
 * strings, and the boolean helpers compare them with fixed codes, treating null as false. VIP
 * rights come from the nested VIP object, and every VIP check is false when that object is absent.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import com.dormevan.common.util.UrlHelper
import java.io.Serializable

class UserInfo : Content(), Serializable {
    /**
     * uid, token, gratis and vip have no annotation, so their JSON keys must equal these property
     * names.
     */
    var uid: String? = null
        private set

    @SerializedName("nickname")
    var nickname: String? = null
        private set

    @SerializedName("follow_num")
    var followCount: String? = null
        private set

    @SerializedName("fans_num")
    var fansCount: String? = null
        private set

    @SerializedName("sex")
    var sex: String? = null
        private set

    @SerializedName("is_follow")
    var isFollow: String? = null
        private set

    /**
     * Unlike most fields this one has a public setter, and isAnswered(Boolean) also writes it.
     */
    @SerializedName("is_answer")
    var isAnswered: String? = null

    @SerializedName("visitor")
    var visitor: String? = null
        private set

    @SerializedName("avatar_url")
    var avatar: String? = null
        private set

    @SerializedName("pub_key")
    var publicKey: String? = null

    @SerializedName("phone")
    var phoneNumber: String? = null
        private set

    @SerializedName("h5_url")
    var h5_url:String? = null
        private set

    var token: String? = null
        private set
    var gratis: String? = null
        private set
    var vip: VIP? = null
        private set

    /**
     * Writes "1" or "0", which hasAnswered reads back as true or false.
     */
    fun isAnswered(answered: Boolean) {
        isAnswered = if (answered) "1" else "0"
    }

    fun hasAnswered(): Boolean {
        return "1" == isAnswered
    }

    /**
     * The check ignores case, so "on", "ON" and "On" all mean following. Null gives false.
     */
    val isFollowing: Boolean
        get() = isFollow != null && isFollow.equals("on", ignoreCase = true)

    /**
     * With vip null, the safe call yields null, which never equals "1", so the result is false.
     */
    val isVip: Boolean
        get() = "1" == vip?.is_vip

    fun canPreviewVipAlbum(): Boolean {
        return "1" == vip?.is_photo
    }

    fun canPlayVipMedia(): Boolean {
        return "1" == vip?.is_video
    }

    val isVisitor: Boolean
        get() = "1" == visitor

    /**
     * Passes h5_url, which may be null, to UrlHelper and returns its result.
     */
    val personalHomePage: String
        get() = UrlHelper.instance.ensureHttps(h5_url)

    /**
     * A nested class, not an inner one, so it holds no reference to its UserInfo. Its flags are
     * compared with "1" by the owner's checks.
     */
    class VIP : Serializable {
        var is_vip: String? = null
            private set
        var vip_name: String? = null
            private set
        var color: String? = null
            private set
        var cover: String? = null
            private set
        var end_time: String? = null
            private set
        var is_photo: String? = null
            private set
        var is_video: String? = null
            private set
        @SerializedName("is_small_video")
        var isShowSmallVideo: String? = null
            private set
    }
}
