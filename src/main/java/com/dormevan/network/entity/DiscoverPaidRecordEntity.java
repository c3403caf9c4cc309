/*
 * One paid record linked to a discover item, mapped by Gson. It holds a user's avatar, nickname
 * and uid, the item id and cover, the price, a gold amount, a type and a creation time. Unlike
 * most entities in this package it neither extends Content nor implements Serializable, so it
 * cannot be passed where those types are required.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

public final class DiscoverPaidRecordEntity {

    @SerializedName("logo_url")
    private String avatar;
    /**
     * coin (from gold) and price are separate strings; nothing here relates or converts one to the
     * other.
     */
    @SerializedName("gold")
    private String coin;
    @SerializedName("cover")
    private String cover;
    /**
     * accessory_id fills discoverId, the same way EarningDiscoverEntity maps that key.
     */
    @SerializedName("accessory_id")
    private String discoverId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("price")
    private String price;
    @SerializedName("create_at")
    private String time;
    @SerializedName("type")
    private String type;
    @SerializedName("uid")
    private String uid;

    public final String getAvatar() {
        return avatar;
    }

    public final String getCoin() {
        return coin;
    }

    public final String getCover() {
        return cover;
    }

    public final String getDiscoverId() {
        return discoverId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getPrice() {
        return price;
    }

    public final String getTime() {
        return time;
    }

    public final String getType() {
        return type;
    }

    public final String getUid() {
        return uid;
    }

    public final void setAvatar(String str) {
        this.avatar = str;
    }

    public final void setCoin(String str) {
        this.coin = str;
    }

    public final void setCover(String str) {
        this.cover = str;
    }

    public final void setDiscoverId(String str) {
        this.discoverId = str;
    }

    public final void setNickname(String str) {
        this.nickname = str;
    }

    public final void setPrice(String str) {
        this.price = str;
    }

    public final void setTime(String str) {
        this.time = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setUid(String str) {
        this.uid = str;
    }
}
