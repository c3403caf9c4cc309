/*
 * Holds four string values decoded by Gson: the gold amount, title, type and uid, each with a
 * getter and a setter.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ReceiveAssignmentRewardEntity extends Content implements Serializable {

    /**
     * The JSON key is gold, but the field and its accessors say coin. Renaming the field leaves
     * the key intact, while changing the annotation does not.
     */
    @SerializedName("gold")
    private String coin;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("uid")
    private String uid;

    public final String getCoin() {
        return coin;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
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

}
