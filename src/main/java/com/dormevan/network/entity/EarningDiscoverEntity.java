/*
 * One earnings record tied to a discover item, mapped by Gson. It holds the item id and its title
 * text, a user's nickname, avatar and uid, the price, a creation time and a type. All are nullable
 * strings with plain getters and setters, so parsing the price or formatting the time is left to
 * the caller.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EarningDiscoverEntity extends Content implements Serializable {

    @SerializedName("accessory_id")
    private String discoverId;
    /**
     * The JSON title key fills discoverContent, not a field called title.
     */
    @SerializedName("title")
    private String discoverContent;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("logo_url")
    private String avatar;
    /**
     * price is text; parse it before summing, since "1.50" and "2" joined as strings give "1.502".
     */
    @SerializedName("price")
    private String price;
    @SerializedName("uid")
    private String uid;
    @SerializedName("create_at")
    private String time;
    @SerializedName("type")
    private String type;


    public final String getAvatar() {
        return avatar;
    }

    public final String getDiscoverContent() {
        return discoverContent;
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

    public final void setDiscoverContent(String str) {
        this.discoverContent = str;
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
