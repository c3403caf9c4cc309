/*
 * Pairs each ad category with a string code; DISCOVER is "2" though declared last.
 */
package com.dormevan.network.enums;

/**
 * @description : 广告类型
 */
public enum AdType {

    VIP_ALBUM("1"),

    VIP_VIDEO("3"),

    DISCOVER("2");

    private final String type;

    AdType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
