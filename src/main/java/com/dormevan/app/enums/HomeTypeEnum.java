/*
 * Lists the two home content categories, album and video.
 */
package com.dormevan.app.enums;

public enum HomeTypeEnum {
    ALBUM("图册类", "ALBUM"),
    VIDEO("视频类", "VIDEO");

    HomeTypeEnum(String title, String value) {
    }
}
