/*
 * Holds one advertisement parsed by Gson: the link the ad opens and its logo image URL, as plain
 * strings.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdEntity extends Content implements Serializable {

    /**
     * Keys come from the annotations, so renaming these fields does not change the JSON mapping.
     */
    @SerializedName("ad_url")
    private String jumpUrl;
    @SerializedName("logo_url")
    private String adCover;

    public final String getAdCover() {
        return adCover;
    }

    public final String getJumpUrl() {
        return jumpUrl;
    }

    public final void setAdCover(String str) {
        this.adCover = str;
    }

    public final void setJumpUrl(String str) {
        this.jumpUrl = str;
    }
}
