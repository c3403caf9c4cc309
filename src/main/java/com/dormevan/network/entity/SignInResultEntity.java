/*
 * Holds a sign-in result decoded by Gson: the gold amount, signed days, title, type, uid and vip
 * type, all strings with setters.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SignInResultEntity extends Content implements Serializable {

    /**
     * The gold key lands in a field named count, so getCount returns whatever gold held.
     */
    @SerializedName("gold")
    private String count;

    /**
     * clock_days fills signedDays and vip_type fills vipType below; both stay unparsed text.
     */
    @SerializedName("clock_days")
    private String signedDays;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("uid")
    private String uid;

    @SerializedName("vip_type")
    private String vipType;

    public final String getCount() {
        return count;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final String getSignedDays() {
        return signedDays;
    }

    public final void setSignedDays(String signedDays) {
        this.signedDays = signedDays;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getVipType() {
        return vipType;
    }

    public final void setVipType(String vipType) {
        this.vipType = vipType;
    }

}
