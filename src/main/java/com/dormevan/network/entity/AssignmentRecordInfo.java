/*
 * Page of task records from Gson: a count string and a list of AssignmentRecordEntity items.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class AssignmentRecordInfo extends Content implements Serializable {

    /**
     * count comes as text and is not checked against the list size; either may be null if its key
     * is missing.
     */
    @SerializedName("count")
    private String count;
    @SerializedName("list")
    private ArrayList<AssignmentRecordEntity> list;

    public final String getCount() {
        return count;
    }

    public final ArrayList<AssignmentRecordEntity> getList() {
        return list;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setList(ArrayList<AssignmentRecordEntity> arrayList) {
        this.list = arrayList;
    }
}
