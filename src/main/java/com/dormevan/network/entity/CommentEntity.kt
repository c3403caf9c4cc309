/*
 * Maps one comment from JSON through Gson, renaming server keys such as content, like and
 * create_at to clearer property names. The nested to_user object becomes a ReplyUserEntity.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CommentEntity : Content(), Serializable {

    /**
     * 回复内容
     */
    @SerializedName("content")
    var commentContent: String? = null

    /**
     * 点赞数
     */
    @SerializedName("like")
    var likeCount: String? = null

    /**
     * 是否点赞过这条评论
     */
    @SerializedName("is_like")
    var isLike: String? = null

    /**
     * 回复时间
     */
    @SerializedName("create_at")
    var time: String? = null

    /**
     * accessory_id is the same JSON key that DiscoverEntity maps to its own discoverId.
     */
    @SerializedName("accessory_id")
    var discoverId: String? = null

    /**
     * 评论创建者id
     */
    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("logo_url")
    var avatar: String? = null

    @SerializedName("to_user")
    var replyUserInfo: ReplyUserEntity? = null

    @SerializedName("nickname")
    var nickname: String? = null

    /**
     * 回复Id
     */
    @SerializedName("id")
    var commentId: String? = null

    /**
     * Only the exact string "1" reads as liked; null or any other value gives false.
     */
    fun isLike(): Boolean {
        return "1" == isLike
    }

}
