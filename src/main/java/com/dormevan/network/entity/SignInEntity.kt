/*
 * One day's entry in the sign-in reward list, holding its day, reward type and gold amount.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SignInEntity : Content(), Serializable {

    @SerializedName("day")
    var day: String? = null //第几天

    @SerializedName("type")
    var type: String? = null //金币:1

    @SerializedName("gold")
    var coin: String? = null

    @SerializedName("id")
    var id: String? = null

    /**
     * Only the exact string "1" counts as an ordinary reward, so null or any other code reports a
     * surprise gift.
     */
    val isSurpriseGift: Boolean
        get() = "1" != type

}
