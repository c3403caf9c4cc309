/*
 * Wraps the list of DiscoverPaidRecordEntity under key list; like its elements it is neither a
 * Content subtype nor Serializable.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class DiscoverPaidRecordInfo {

    @SerializedName("list")
    private ArrayList<DiscoverPaidRecordEntity> list;

    public final ArrayList<DiscoverPaidRecordEntity> getList() {
        return list;
    }

    public final void setList(ArrayList<DiscoverPaidRecordEntity> arrayList) {
        this.list = arrayList;
    }
}
