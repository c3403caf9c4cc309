/*
 * Read-only wrapper for the labels under JSON key list; no setter exists, so it is filled by Gson.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class LabelListInfo extends Content implements Serializable {

    @SerializedName("list")
    private ArrayList<LabelEntity> labelList;

    public final ArrayList<LabelEntity> getLabelList() {
        return labelList;
    }
}
