/*
 * Holds a user's Alipay account details mapped by Gson from the alipay_id, alipay_name, id_code
 * and uid keys; every value is a plain string with a matching getter and setter and no validation.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AliPayAccountEntity extends Content implements Serializable {

    @SerializedName("alipay_id")
    private String aliPayAccount;
    @SerializedName("alipay_name")
    private String aliPayName;
    /**
     * The id_code key lands in idCard; any of these values stays null when its key is absent from
     * the response.
     */
    @SerializedName("id_code")
    private String idCard;
    @SerializedName("uid")
    private String uid;

    public final String getAliPayAccount() {
        return aliPayAccount;
    }

    public final String getAliPayName() {
        return aliPayName;
    }

    public final String getIdCard() {
        return idCard;
    }

    public final String getUid() {
        return uid;
    }

    public final void setAliPayAccount(String str) {
        this.aliPayAccount = str;
    }

    public final void setAliPayName(String str) {
        this.aliPayName = str;
    }

    public final void setIdCard(String str) {
        this.idCard = str;
    }

    public final void setUid(String str) {
        this.uid = str;
    }
}
