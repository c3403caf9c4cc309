/*
 * Kiss summary from Gson: the count string from nums and the users from list as KissUserEntity
 * items.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class KissInfo extends Content implements Serializable {

    /**
     * kissCount is text and is not tied to the list length; either may be null when its key is
     * missing.
     */
    @SerializedName("nums")
    private String kissCount;
    @SerializedName("list")
    private ArrayList<KissUserEntity> kissUserInfoList;

    public final String getKissCount() {
        return kissCount;
    }

    public final ArrayList<KissUserEntity> getKissUserInfoList() {
        return kissUserInfoList;
    }

    public final void setKissCount(String str) {
        this.kissCount = str;
    }

    public final void setKissUserInfoList(ArrayList<KissUserEntity> arrayList) {
        this.kissUserInfoList = arrayList;
    }
}
