/*
 * A selectable label: id and text from JSON, plus a chosen flag changed through setChosen.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LabelEntity extends Content implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String label;
    /*是否选中*/
    private boolean isChosen;

    /**
     * The flag starts false on a new object and has no annotation tying it to a server key.
     */
    public final void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public final String getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isChosen() {
        return this.isChosen;
    }
}
