/*
 * Describes one recharge option decoded by Gson: its gold amount, store product id, its own id and
 * its price, all as strings with setters.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RechargeOptionEntity extends Content implements Serializable {

    /**
     * The gold key fills coin, as in the other entities here that read gold.
     */
    @SerializedName("gold")
    private String coin;

    /**
     * product_id fills this field, which is distinct from id below; two separate keys feed them.
     */
    @SerializedName("product_id")
    private String googlePlayProductId;

    @SerializedName("id")
    private String id;

    @SerializedName("price")
    private String price;

    public final String getCoin() {
        return coin;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final String getGooglePlayProductId() {
        return googlePlayProductId;
    }

    public final void setGooglePlayProductId(String googlePlayProductId) {
        this.googlePlayProductId = googlePlayProductId;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getPrice() {
        return price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

}
