/*
 * Read-only order details decoded by Gson without renaming annotations, so each JSON key must
 * equal its field name exactly, case included. Every value, price among them, stays a string that
 * nothing here parses or checks.
 */
package com.dormevan.network.entity;

import java.io.Serializable;

public final class OrderInfo extends Content implements Serializable {

    /**
     * The capital S is part of the key Gson matches, so the JSON must send buy_String spelled
     * exactly this way.
     */
    private String buy_String;
    private String callback_url;
    private String client_token;
    private String currency;
    private String order_id;
    private String order_number;
    private String pay_type;
    private String pay_url;
    private String price;
    private String product_id;

    public final String getBuy_String() {
        return buy_String;
    }

    public final String getCallback_url() {
        return callback_url;
    }

    public final String getClient_token() {
        return client_token;
    }

    public final String getCurrency() {
        return currency;
    }

    public final String getOrder_id() {
        return order_id;
    }

    public final String getOrder_number() {
        return order_number;
    }

    public final String getPay_type() {
        return pay_type;
    }

    public final String getPay_url() {
        return pay_url;
    }

    public final String getPrice() {
        return price;
    }

    public final String getProduct_id() {
        return product_id;
    }

}
