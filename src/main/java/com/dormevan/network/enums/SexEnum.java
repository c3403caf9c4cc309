/*
 * Pairs each sex with the string code getSex returns, "0" or "1".
 */
package com.dormevan.network.enums;

/**
 * description : 性别枚举
 */
public enum SexEnum {

    //男性
    MAN("0"),

    //女性
    WOMAN("1");

    private final String sex;

    SexEnum(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }
}
