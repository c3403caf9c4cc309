/*
 * Gathers ten optional string fields, from accessory_id and album_id to token, type and uid, into
 * one mutable object with a getter and setter for each. Nothing is initialized, so every field is
 * null until its setter runs and a caller can fill just the fields one request needs. Price and
 * day are strings too, so any numeric check or formatting must happen before setPrice or setDay.
 */
package com.dormevan.network.body;

public final class RequestBody {
    private String accessory_id;
    private String album_id;
    private String day;
    private String id;
    /**
     * Kept as text, so a value such as "9.90" passes through unchanged, with none of the rounding
     * a float or double field could add.
     */
    private String price;
    private String pub_key;
    private String title;
    private String token;
    private String type;
    private String uid;

    public final String getAccessory_id() {
        return this.accessory_id;
    }

    public final String getAlbum_id() {
        return this.album_id;
    }

    public final String getDay() {
        return this.day;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getPub_key() {
        return this.pub_key;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setAccessory_id(String accessory_id) {
        this.accessory_id = accessory_id;
    }

    public final void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public final void setDay(String day) {
        this.day = day;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setPub_key(String pub_key) {
        this.pub_key = pub_key;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
