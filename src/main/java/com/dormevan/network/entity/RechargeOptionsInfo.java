/*
 * Pairs a single currency string with the list of recharge options, both decoded by Gson by field
 * name.
 */
package com.dormevan.network.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeOptionsInfo extends Content implements Serializable {

    private String currency;

    private ArrayList<RechargeOptionEntity> list;

    public final String getCurrency() {
        return currency;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Hands back the stored list, not a copy, so edits made through it change this object.
     */
    public final ArrayList<RechargeOptionEntity> getList() {
        return list;
    }

    public final void setList(ArrayList<RechargeOptionEntity> list) {
        this.list = list;
    }

}
