/*
 * Pairs each category list kind with the fixed string getType returns; no two constants share a
 * string.
 */
package com.dormevan.network.enums;

/**
 * 分类类型
 */
public enum CateType {

    //图片分类列表
    PICTURE_CATE_LIST("list"),

    //图片选中分类
    PICTURE_CATE_SELECT_LIST("catelist"),

    //视频/小视频分类
    VIDEO_CATE_LIST("videocatelist"),

    SMALL_VIDEO_CATE_LIST("smallvideocatelist");

    private final String type;

    public String getType() {
        return type;
    }

    CateType(String type) {
        this.type = type;
    }
}
