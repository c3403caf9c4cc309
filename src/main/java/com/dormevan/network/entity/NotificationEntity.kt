/*
 * A Gson model of one notification item. Server keys map to fields through @SerializedName, and
 * the raw type code is turned into an enum on read.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotificationEntity : Content(), Serializable {
    @SerializedName("id")
    var commentId: String? = null

    @SerializedName("content")
    var commentContent: String? = null

    /**
     * The raw code stays private, so callers see only the enum below.
     */
    @SerializedName("type")
    private var type: String? = null

    @SerializedName("accessory_id")
    var discoverId: String? = null

    @SerializedName("logo_url")
    var avatar: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("create_at")
    var time: String? = null

    @SerializedName("to_user")
    var replyUserInfo: ReplyUserEntity? = null

    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("mold")
    var mold: String? = null

    enum class NotificationType {
        KISS, COMMENT, UNKNOWN
    }

    /**
     * "1" gives COMMENT and "2" gives KISS. Any other value, including null, gives UNKNOWN. The
     * enum's declared order does not follow these codes, so ordinals do not match them.
     */
    val notificationType: NotificationType
        get() = if ("1" == type) NotificationType.COMMENT else if ("2" == type) NotificationType.KISS else NotificationType.UNKNOWN
}
