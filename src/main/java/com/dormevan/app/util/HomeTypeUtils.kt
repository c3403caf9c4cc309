/*
 * Picks the home page type, but the first comparison is of two equal literals, so getHomeType
 * always returns ALBUM.
 */
package com.dormevan.app.util

import com.dormevan.app.enums.HomeTypeEnum

object HomeTypeUtils {
    /**
     * 获取主页类型
     */
    fun getHomeType(): HomeTypeEnum {
        return if ("ALBUM" == "ALBUM") {
            HomeTypeEnum.ALBUM
        } else if ("VIDEO" == "ALBUM"){
            HomeTypeEnum.VIDEO
        } else {
            HomeTypeEnum.ALBUM
        }
    }
}
