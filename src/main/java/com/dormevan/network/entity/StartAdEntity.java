/*
 * Holds an ad's cover image, link and time decoded by Gson, each with a setter.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class StartAdEntity extends Content implements Serializable {

    /**
     * logo_url fills adCover and ad_url fills jumpUrl; both are returned as received.
     */
    @SerializedName("logo_url")
    private String adCover;

    @SerializedName("ad_url")
    private String jumpUrl;

    /**
     * Kept as the raw string; its unit and format are not checked here.
     */
    @SerializedName("time")
    private String time;

    public final String getAdCover() {
        return adCover;
    }

    public final void setAdCover(String adCover) {
        this.adCover = adCover;
    }

    public final String getJumpUrl() {
        return jumpUrl;
    }

    public final void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

}
