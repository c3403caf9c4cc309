/*
 * Holds a user's nickname and uid, decoded by Gson from keys with the same names, with setters for
 * both.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ReplyUserEntity extends Content implements Serializable {

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("uid")
    private String uid;

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

}
