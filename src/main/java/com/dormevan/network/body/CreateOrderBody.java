/*
 * Holds the string fields of an order request: a callback URL, an id, a pay type, a token and a
 * type. Each field stays null until its setter runs, and Gson writes each under its own field name
 * except id.
 */
package com.dormevan.network.body;

import com.google.gson.annotations.SerializedName;

public final class CreateOrderBody {
    private String app_callback_url;
    /**
     * Gson reads and writes this field under the key album_id, so getId and setId work on the
     * value the JSON calls album_id.
     */
    @SerializedName(value = "album_id")
    private String id;
    private String pay_type;
    private String token;
    private String type;

    public final String getApp_callback_url() {
        return this.app_callback_url;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPay_type() {
        return this.pay_type;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    public final void setApp_callback_url(String app_callback_url) {
        this.app_callback_url = app_callback_url;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
