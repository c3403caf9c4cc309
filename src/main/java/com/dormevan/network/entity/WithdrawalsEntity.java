/*
 * Holds one withdrawal record decoded by Gson: the amount, status, time and title, all strings
 * with setters.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class WithdrawalsEntity extends Content implements Serializable {

    /**
     * reflect_price fills amount, create_at fills time and reflect_type fills title; only status
     * keeps its key's name.
     */
    @SerializedName("reflect_price")
    private String amount;

    /**
     * Status stays raw text, and nothing here maps it to fixed values.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("create_at")
    private String time;

    @SerializedName("reflect_type")
    private String title;

    public final String getAmount() {
        return amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
