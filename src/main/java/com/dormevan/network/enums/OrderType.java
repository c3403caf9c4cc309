/*
 * Pairs each order kind with a numeric string code; the codes go from "4" to "6" without "5".
 */
package com.dormevan.network.enums;

/**
 * @description : 订单类型枚举
 */
public enum OrderType {

    ALBUM("1"),

    VIDEO("2"),

    VIP("3"),

    SMALL_VIDEO("4"),

    ACCOUNT_RECHARGE("6"),

    DISCOVER("7");

    private final String type;

    OrderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
