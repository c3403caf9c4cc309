/*
 * One photo record decoded by Gson, exposing several image addresses, the size and a lock state,
 * all as unparsed strings; only the lock state can be changed after decoding.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PhotoEntity extends Content implements Serializable {

    private String height;
    private String objectKey;
    /**
     * Separate from photoUrl below: this field reads the key photo_url, while photoUrl reads
     * img_photo_url, and each has its own getter.
     */
    private String photo_url;
    private String v_photo_url;
    private String width;
    private String isUnlock;
    @SerializedName("img_photo_url")
    private String photoUrl;
    @SerializedName("t_photo_url")
    private String thumbnailPhotoUrl;

    public final String getHeight() {
        return height;
    }

    public final String getObjectKey() {
        return objectKey;
    }

    public final String getPhotoUrl() {
        return photoUrl;
    }

    public final String getPhoto_url() {
        return photo_url;
    }

    public final String getThumbnailPhotoUrl() {
        return thumbnailPhotoUrl;
    }

    public final String getV_photo_url() {
        return v_photo_url;
    }

    public final String getWidth() {
        return width;
    }

    /**
     * Returns text, not a boolean; setUnlock replaces it.
     */
    public final String isUnlock() {
        return isUnlock;
    }

    public final void setUnlock(String unlock) {
        isUnlock = unlock;
    }

}
