/*
 * Adds a sort value and a discover id to the fields inherited from GetListDataBody, and is
 * Serializable. Gson writes sort under the key type and discoverId under accessory_id; sort
 * defaults to the string "1".
 */
package com.dormevan.network.body;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class GetDiscoverCommentListBody extends GetListDataBody implements Serializable {
    @SerializedName(value = "type")
    private String sort;
    @SerializedName(value = "accessory_id")
    private String discoverId;

    public GetDiscoverCommentListBody() {
        this.sort = "1";
    }

    public final String getDiscoverId() {
        return this.discoverId;
    }

    public final String getSort() {
        return this.sort;
    }

    public final void setDiscoverId(String discoverId) {
        this.discoverId = discoverId;
    }

    public final void setSort(String sort) {
        this.sort = sort;
    }

}
