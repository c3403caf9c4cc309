/*
 * Pairs each favourite category with a numeric string code, "1" to "4", one per constant.
 */
package com.dormevan.network.enums;

/**
 * 收藏类型
 */
public enum CollectType {

    ALBUM("1"),

    LIVE("2"),

    SMALL_VIDEO("3"),

    DISCOVER("4");

    private final String type;

    CollectType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
