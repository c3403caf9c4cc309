/*
 * Read-only transaction record decoded by Gson, with every value kept as a string.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TransactionEntity extends Content implements Serializable {

    @SerializedName("nickname")
    private String nickname;

    /**
     * Several keys are renamed: order_no fills orderId, create_at fills time and album_title fills
     * title, so search the JSON by key, not by field name.
     */
    @SerializedName("order_no")
    private String orderId;

    @SerializedName("price")
    private String price;

    @SerializedName("create_at")
    private String time;

    @SerializedName("album_title")
    private String title;

    @SerializedName("type")
    private String type;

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

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

}
