/*
 * Carries a public key and a token as two mutable string fields with no defaults; the class is
 * Serializable, so instances can pass through Java serialization as they are.
 */
package com.dormevan.network.body;

import java.io.Serializable;

public class BindMiPanBody implements Serializable {

    private String pub_key;
    private String token;

    public final String getPub_key() {
        return this.pub_key;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setPub_key(String pub_key) {
        this.pub_key = pub_key;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
