/*
 * The sign-in status response: whether today is signed, a tip, a day count and the list of daily
 * rewards.
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SignInInfo : Content(), Serializable {
    @SerializedName("is_clock")
    var isSigned: String? = null

    @SerializedName("content")
    var tip: String? = null

    @SerializedName("clock_days")
    var signedDays: String? = null

    @SerializedName("list")
    var signInList: ArrayList<SignInEntity>? = null

    /**
     * Only the exact string "1" counts as signed, so null, "0" or anything else gives false.
     */
    val isSignedToday: Boolean
            get() = "1" == isSigned
}
