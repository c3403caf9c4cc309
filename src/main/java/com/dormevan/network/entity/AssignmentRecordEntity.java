/*
 * One record of a task history mapped by Gson: creation time, gold count, title, type and VIP
 * type, each a raw string.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AssignmentRecordEntity extends Content implements Serializable {

    /**
     * create_at is stored unparsed in time, so any date formatting happens in callers.
     */
    @SerializedName("create_at")
    private String time;
    /**
     * The gold key fills count; it is text, so parse it before adding amounts.
     */
    @SerializedName("gold")
    private String count;
    @SerializedName("title")
    private String title;
    /**
     * type and vipType are free strings; no code here restricts their values.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("vip_type")
    private String vipType;

    public final String getCount() {
        return count;
    }

    public final String getTime() {
        return time;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final String getVipType() {
        return vipType;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setTime(String str) {
        this.time = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setVipType(String str) {
        this.vipType = str;
    }
}
