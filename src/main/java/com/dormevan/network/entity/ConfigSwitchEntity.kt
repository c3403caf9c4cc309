/*
 * Carries server feature switches from JSON. Each private string field is exposed only through a
 * Boolean function that is true when the server sent exactly "1".
 */
package com.dormevan.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigSwitchEntity : Content(), Serializable {

    /**
     * 回复按钮开关
     */
    @SerializedName("answer_button")
    private var isShowAnswerButton: String? = null

    /**
     * 是否支持单独购买
     */
    @SerializedName("is_buy")
    private var isSupportSingleBuy: String? = null


    fun isShowAnswerButton(): Boolean {
        return "1" == isShowAnswerButton
    }

    fun isSupportSingleBuy(): Boolean {
        return "1" == isSupportSingleBuy
    }

}
