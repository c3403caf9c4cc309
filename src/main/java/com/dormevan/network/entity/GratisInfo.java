/*
 * Holds the is_gratis string from JSON under its own field name; the accessors read and replace
 * it.
 */
package com.dormevan.network.entity;

import java.io.Serializable;

public class GratisInfo extends Content implements Serializable {
    private String is_gratis;

    public final String is_gratis() {
        return this.is_gratis;
    }

    public final void set_gratis(String str) {
        this.is_gratis = str;
    }
}
