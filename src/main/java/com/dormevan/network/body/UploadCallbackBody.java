/*
 * Collects nine mutable strings, among them accessory_id, an object key, photo_url, width, height,
 * time and a token. Width, height and time are strings, so callers convert numbers to text before
 * setting them, for example an image 1080 pixels wide is passed as "1080". Gson writes objectKey
 * under the key object and the rest under their own names.
 */
package com.dormevan.network.body;

import com.google.gson.annotations.SerializedName;

public final class UploadCallbackBody {
    private String accessory_id;
    private String height;
    /**
     * The JSON key object differs from the Java name objectKey, so renaming the field keeps the
     * wire key, but changing the annotation value changes what the receiver sees.
     */
    @SerializedName(value = "object")
    private String objectKey;
    private String photo_url;
    /**
     * sort is a plain string here with no default, unlike GetDiscoverCommentListBody, where sort
     * defaults to "1" and is sent as type.
     */
    private String sort;
    private String time;
    private String token;
    private String type;
    private String width;

    public final String getAccessory_id() {
        return this.accessory_id;
    }

    public final String getHeight() {
        return this.height;
    }

    public final String getObjectKey() {
        return this.objectKey;
    }

    public final String getPhoto_url() {
        return this.photo_url;
    }

    public final String getSort() {
        return this.sort;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    public final String getWidth() {
        return this.width;
    }

    public final void setAccessory_id(String accessory_id) {
        this.accessory_id = accessory_id;
    }

    public final void setHeight(String height) {
        this.height = height;
    }

    public final void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public final void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public final void setSort(String sort) {
        this.sort = sort;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setWidth(String width) {
        this.width = width;
    }

}
