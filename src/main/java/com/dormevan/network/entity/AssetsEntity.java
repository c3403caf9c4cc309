/*
 * Snapshot of a user's account balances and running totals as read by Gson from a server response.
 * Every amount is a String, so callers must parse it before doing arithmetic, and an absent key
 * leaves its field null. Only getters are exposed, so code outside Gson cannot change a parsed
 * object through this class.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AssetsEntity extends Content implements Serializable {

    /**
     * 可提现金额
     */
    @SerializedName("is_reflect")
    private String canWithdrawalsAmount;
    /**
     * 当前余额
     */
    @SerializedName("balance")
    private String balance;
    /**
     * 当前金币余额
     */
    @SerializedName("balance_gold")
    private String coin;
    /**
     * 待入账
     */
    private String document;

    /**
     * 累计收益
     */
    private String income;

    /**
     * 累计消费
     */
    private String pay;

    /**
     * 累计提现金额
     */
    private String reflect;

    /**
     * 累计返利
     */
    private String rebate;

    /**
     *累计充值
     */

    private String recharge;

    /**
     * usable_blance has no annotation, so its JSON key is the field name exactly as spelled, like
     * the unannotated totals above it; is_reflect, by contrast, fills canWithdrawalsAmount.
     */
    private String usable_blance;

    public final String getUsable_blance() {
        return this.usable_blance;
    }

    public static /* synthetic */ void getUsable_blance$annotations() {
    }

    public final String getBalance() {
        return balance;
    }

    public final String getCanWithdrawalsAmount() {
        return canWithdrawalsAmount;
    }

    public final String getCoin() {
        return coin;
    }

    public final String getDocument() {
        return document;
    }

    public final String getIncome() {
        return income;
    }

    public final String getPay() {
        return pay;
    }

    public final String getRebate() {
        return rebate;
    }

    public final String getRecharge() {
        return recharge;
    }

    public final String getReflect() {
        return reflect;
    }
}
