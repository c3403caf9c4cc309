/*
 * One banner slot parsed by Gson from keys prefixed banner_. It holds an id, an image, a sort
 * value, a type, an owning uid, a target URL and album and discover ids. Each is a nullable string
 * with a plain getter and setter, so callers decide how type combines with url, albumid and
 * discoverId.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class BannerEntity extends Content implements Serializable {

    @SerializedName("banner_albumid")
    private String albumid;
    @SerializedName("banner_id")
    private String id;
    @SerializedName("banner_logo")
    private String image;
    /**
     * sort is text, so ordering by it as a string puts "10" before "2"; parse it first for numeric
     * order.
     */
    @SerializedName("banner_sort")
    private String sort;
    @SerializedName("banner_type")
    private String type;
    @SerializedName("banner_uid")
    private String uid;
    @SerializedName("banner_url")
    private String url;
    /**
     * banner_accessoryid is stored as discoverId, a name that does not echo the key.
     */
    @SerializedName("banner_accessoryid")
    private String discoverId;


    public final String getAlbumid() {
        return albumid;
    }

    public final String getDiscoverId() {
        return discoverId;
    }

    public final String getId() {
        return id;
    }

    public final String getImage() {
        return image;
    }

    public final String getSort() {
        return sort;
    }

    public final String getType() {
        return type;
    }

    public final String getUid() {
        return uid;
    }

    public final String getUrl() {
        return url;
    }

    public final void setAlbumid(String str) {
        this.albumid = str;
    }

    public final void setDiscoverId(String str) {
        this.discoverId = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setImage(String str) {
        this.image = str;
    }

    public final void setSort(String str) {
        this.sort = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setUid(String str) {
        this.uid = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }
}
