/*
 * Holds a recommended user's uid, avatar and nickname from Gson, plus a follow flag that callers
 * can set.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RecommendUserInfo extends Content implements Serializable {

    @SerializedName("uid")
    private String uid;

    /**
     * The avatar_url key fills avatar.
     */
    @SerializedName("avatar_url")
    private String avatar;

    @SerializedName("nickname")
    private String nickname;

    /**
     * Unannotated, so Gson reads it only from a key named isFollowing; when that key is missing
     * the primitive stays false.
     */
    private boolean isFollowing;

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final boolean isFollowing() {
        return isFollowing;
    }

    public final void setFollowing(boolean following) {
        isFollowing = following;
    }

}
