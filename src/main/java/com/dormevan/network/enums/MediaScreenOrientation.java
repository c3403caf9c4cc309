/*
 * Pairs each screen orientation with a string code; both landscape constants share "1", so the
 * code alone cannot tell them apart.
 */
package com.dormevan.network.enums;

/**
 * @description : 视频屏幕方向
 */
public enum MediaScreenOrientation {

    //竖屏
    SCREEN_ORIENTATION_PORTRAIT("0"),

    //横屏
    SCREEN_ORIENTATION_LANDSCAPE("1"),

    //横屏（根据手机方向）
    SCREEN_ORIENTATION_LANDSCAPE_ANGLE("1");

    private final String orientation;

    public String getOrientation() {
        return orientation;
    }

    MediaScreenOrientation(String orientation) {
        this.orientation = orientation;
    }
}
