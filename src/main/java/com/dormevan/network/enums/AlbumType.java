/*
 * Serializable enum pairing each album list kind with the fixed string getType returns; Java
 * serializes enums by name.
 */
package com.dormevan.network.enums;

import java.io.Serializable;

/**
 * 图片集合类型
 */
public enum AlbumType implements Serializable {

    //我的
    SELF("mylist"),

    //其他
    OTHER("list");

    private final String type;

    public String getType() {
        return type;
    }

    AlbumType(String type) {
        this.type = type;
    }
}
