/*
 * Wraps the shortcuts list decoded by Gson. The getter returns null when the key is missing, and
 * otherwise the stored list itself.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class ShortcutsInfo implements Serializable {

    @SerializedName("shortcuts")
    private ArrayList<ShortcutEntity> shortcuts;

    public final ArrayList<ShortcutEntity> getShortcuts() {
        return this.shortcuts;
    }

}
