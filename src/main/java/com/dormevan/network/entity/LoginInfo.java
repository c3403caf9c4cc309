/*
 * Login result holding a token and uid, matched by field name since neither is annotated; getters
 * only.
 */
package com.dormevan.network.entity;

import java.io.Serializable;

public class LoginInfo extends Content implements Serializable {

    private String token;
    private String uid;

    public final String getToken() {
        return token;
    }

    public final String getUid() {
        return uid;
    }
}
