/*
 * One payment method's settings decoded by Gson under the unannotated field names: balance, switch
 * flag, logo, type and payment, all kept as strings and all replaceable through setters.
 */
package com.dormevan.network.entity;

import java.io.Serializable;

public class PayTypeSwitchInfo extends Content implements Serializable {
      private String  balance;
      private String  is_switch;
      private String  logo;
      private String  pay_type;
      private String  payment;

    public final String getBalance() {
        return balance;
    }

    public final void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns the raw flag text, not a boolean, so callers compare it themselves; its setter is
     * named set_switch.
     */
    public final String is_switch() {
        return is_switch;
    }

    public final void set_switch(String is_switch) {
        this.is_switch = is_switch;
    }

    public final String getLogo() {
        return logo;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final String getPay_type() {
        return pay_type;
    }

    public final void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public final String getPayment() {
        return payment;
    }

    public final void setPayment(String payment) {
        this.payment = payment;
    }
}
