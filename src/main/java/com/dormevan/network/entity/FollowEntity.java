/*
 * One followed-user entry parsed by Gson: id, uid, nickname, avatar and the is_follow text, which
 * isFollow_2 reads as a boolean; fields and logic match FansEntity.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.text.StringsKt;

public final class FollowEntity extends Content implements Serializable {

    @SerializedName("logo_url")
    private String avatar;
    @SerializedName("id")
    private String id;
    @SerializedName("is_follow")
    private String isFollow;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("uid")
    private String uid;

    public final String getAvatar() {
        return avatar;
    }

    public final String getId() {
        return id;
    }

    /**
     * Raw is_follow string, possibly null; its setter is setFollow.
     */
    public final String isFollow() {
        return isFollow;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getUid() {
        return uid;
    }

    public final void setAvatar(String str) {
        this.avatar = str;
    }

    public final void setFollow(String str) {
        this.isFollow = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setNickname(String str) {
        this.nickname = str;
    }

    public final void setUid(String str) {
        this.uid = str;
    }

    /**
     * Returns false for null and true only when the text equals "on" ignoring case, so "On" gives
     * true and "yes" gives false.
     */
    public final boolean isFollow_2() {
        if (isFollow == null) {
            return false;
        }
        return StringsKt.equals(isFollow, "on", true);
    }
}
