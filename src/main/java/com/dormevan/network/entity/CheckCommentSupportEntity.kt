/*
 * Wraps the server's is_comment flag and reports comment support only when the value is exactly
 * "1".
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CheckCommentSupportEntity : Content(), Serializable {

    @SerializedName("is_comment")
    private var isCommentSupport: String? = null

    fun isCommentSupport(): Boolean {
        return "1" == isCommentSupport
    }

}
