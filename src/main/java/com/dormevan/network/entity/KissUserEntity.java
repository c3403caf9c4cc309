/*
 * One user in a kiss list, parsed by Gson: a uid and an avatar URL, both nullable strings.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class KissUserEntity extends Content implements Serializable {

    /**
     * The same logo_url key other entities here map to avatar.
     */
    @SerializedName("logo_url")
    private String avatar;
    @SerializedName("uid")
    private String uid;

    public final String getAvatar() {
        return avatar;
    }

    public final String getUid() {
        return uid;
    }

    public final void setAvatar(String str) {
        this.avatar = str;
    }

    public final void setUid(String str) {
        this.uid = str;
    }
}
