package com.dormevan.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 文本工具类
 *
 */
object TextHelper {

    @JvmStatic
    val instance: TextHelper get() = this
    /**
     * 字符串长度为 4 至 6
     */
    fun isValidLength(text:String?):Boolean{
        text ?:return false
        val length = text.length
        return (length in 4..6)
    }


    /**
     * 是否是电话号码
     */
    fun isPhoneNumber(phoneNumber:String?):Boolean{
        phoneNumber ?:return false
        val length = phoneNumber.length
        // Only 11-character strings can pass.
        if(length == 11){
            // Any 11-character string starting with seven 1s is accepted without the regex check.
            if(phoneNumber.startsWith("1111111")){
                return true
            }
            // Requires a leading 1, a second digit 3 to 9, then nine digits.
            val expression = "^(1[3-9]\\d{9}$)"
            val pattern: Pattern = Pattern.compile(expression)
            val matcher: Matcher = pattern.matcher(phoneNumber)
            if(matcher.matches()){
                return true
            }
        }
        return false
    }

    /**
     * 手机号脱敏
     *
     * [channelExtInfo] -- 格式：前缀_手机号
     *
     * return -- 下划线后的第二段，长度为 11 时中间四位以 * 替代
     */
    fun maskPhoneNumber(channelExtInfo: String?): String? {
        if (channelExtInfo.isNullOrEmpty()) return null
        if (channelExtInfo.contains("_")) {
            // Only the second segment is taken, so "a_13812345678_x" yields "13812345678" before
            // masking, and "a_" yields an empty string.
            var phoneNumber = channelExtInfo.split("_").getOrNull(1)
            // Masks 11-character values as first three plus "****" plus last four, e.g.
            // "13812345678" becomes "138****5678"; other lengths are returned unmasked.
            if (phoneNumber?.length == 11) {
                phoneNumber = String.format(
                    "%s****%s",
                    phoneNumber.substring(0, 3),
                    phoneNumber.substring(7, 11)
                )
            }
            return phoneNumber
        }
        return null
    }

    /**
     * 提供字符串转 Double 的轮子，比如 String -> Double
     *
     * @param value 需要转换的值
     * @param defaultValue 默认值（如果parse失败，会取默认值）
     *
     * @return Double
     */
    fun parseDouble(value: String?, defaultValue: Double = 0.0): Double {
        try {
            // Null returns the default without logging; a malformed string logs the exception and
            // returns the default.
            if (value != null) return value.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }


    /**
     * 提供字符串转 Float 的轮子，比如 String -> Float
     *
     * @param value 需要转换的值
     * @param defaultValue 默认值（如果parse失败，会取默认值）
     *
     * @return Float
     */
    fun parseFloat(value: String?, defaultValue: Float = 0f): Float {
        try {
            if (value != null) return value.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }


    /**
     * 提供字符串转 Int 的轮子，比如 String -> Int
     *
     * @param value 需要转换的值
     * @param defaultValue 默认值（如果parse失败，会取默认值）
     *
     * @return Int
     */
    fun parseInt(value: String?, defaultValue: Int = 0): Int {
        try {
            if (value != null) return value.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * 提供字符串转 Long 的轮子，比如 String -> Long
     *
     * @param value 需要转换的值
     * @param defaultValue 默认值（如果parse失败，会取默认值）
     *
     * @return Long
     */
    @JvmOverloads
    fun parseLong(value: String?, defaultValue: Long = 0L): Long {
        try {
            if (value != null) return value.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }


    /**
     * 将 Html 文本 转为 Spanned
     *
     * [text] "&yen100" 或 "￥100" 日元符号的html标签是 "&yen"，解析后显示￥
     */
    fun fromHtml(text: String): Spanned {
        // The flagged overload exists from API 24; older versions use the deprecated
        // single-argument form with the same legacy behaviour.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
    }

    /**
     * 获取日元符号
     */
    fun getYen(): String {
        return fromHtml("&yen").toString()
    }

    /**
     * The day number of a sign-in entry as plain digits; null or unparsable gives "0".
     */
    fun formatDay(day: String?): String = parseInt(day).toString()





    fun copyToClipboard(context:Context,content:String?){
        val cmb: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The package name is used as the clip label; a null content gives an empty-text clip.
        val clipData = ClipData.newPlainText(context.packageName,content)

        cmb.setPrimaryClip(clipData)
    }
}
