/*
 * One rebate earnings record mapped by Gson: a user's nickname and avatar, an album title kept as
 * describe, the price, the order number and the creation time, each a nullable string.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EarningRebateEntity extends Content implements Serializable {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("logo_url")
    private String avatar;
    /**
     * album_title lands in describe, so the annotation, not the field name, ties it to the server.
     */
    @SerializedName("album_title")
    private String describe;
    @SerializedName("price")
    private String price;
    /**
     * order_no is kept as orderId; treat it as an opaque string, since it is never parsed here.
     */
    @SerializedName("order_no")
    private String orderId;
    @SerializedName("create_at")
    private String time;

    public final String getAvatar() {
        return avatar;
    }

    public final String getDescribe() {
        return describe;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getPrice() {
        return price;
    }

    public final String getTime() {
        return time;
    }

    public final void setAvatar(String str) {
        this.avatar = str;
    }

    public final void setDescribe(String str) {
        this.describe = str;
    }

    public final void setNickname(String str) {
        this.nickname = str;
    }

    public final void setOrderId(String str) {
        this.orderId = str;
    }

    public final void setPrice(String str) {
        this.price = str;
    }

    public final void setTime(String str) {
        this.time = str;
    }
}
