/*
 * One task entry parsed by Gson: its id, completion flag, name, description and the action string
 * to run, all plain strings with getters and setters.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AssignmentEntity extends Content implements Serializable {

    @SerializedName("id")
    private String id;
    /**
     * is_accomplish is kept as raw text; nothing here turns it into a boolean.
     */
    @SerializedName("is_accomplish")
    private String status;
    /**
     * The mapping is crossed: JSON name fills title while JSON title fills des, so keep the two
     * annotations paired when editing.
     */
    @SerializedName("name")
    private String title;
    @SerializedName("title")
    private String des;
    @SerializedName("action")
    private String scheme;

    public final String getDes() {
        return des;
    }

    public final String getId() {
        return id;
    }

    public final String getScheme() {
        return scheme;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDes(String str) {
        this.des = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setScheme(String str) {
        this.scheme = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
