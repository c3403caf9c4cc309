/*
 * Serializable enum pairing two video kinds with getType strings: LIVE gives "video", VIDEO gives
 * "small".
 */
package com.dormevan.network.enums;

import java.io.Serializable;

/**
 * 视频类型
 */
public enum MediaType implements Serializable {
    //直播视频
    LIVE("video"),

    //小视频
    VIDEO("small");

    private final String type;

    public String getType() {
        return type;
    }

    MediaType(String type) {
        this.type = type;
    }
}
