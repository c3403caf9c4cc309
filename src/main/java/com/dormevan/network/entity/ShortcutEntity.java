/*
 * One shortcut's content, icon, id and url, decoded by Gson.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ShortcutEntity implements Serializable {

    @SerializedName("content")
    private final String content;

    @SerializedName("icon")
    private String icon;

    @SerializedName("id")
    private String id;

    @SerializedName("url")
    private String url;

    /**
     * Gson uses this no-argument constructor, so content starts empty and stays so when the JSON
     * has no content key; the other fields stay null.
     */
    public ShortcutEntity() {
        content = "";
    }

    public final String getContent() {
        return this.content;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

}
