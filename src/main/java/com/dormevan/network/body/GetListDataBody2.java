/*
 * Serializable, non-final base holding id, token and uid strings plus paging fields; the
 * constructor sets is_page to 1 and page_rows to "20". Only id, token and uid have accessors, and
 * subclasses can extend the class.
 */
package com.dormevan.network.body;

import java.io.Serializable;

public class GetListDataBody2 implements Serializable {

    private String id;
    private String token;
    private String uid;
    private String page;
    private String page_rows;
    private int is_page;

    public GetListDataBody2() {
        this.is_page = 1;
        this.page_rows = "20";
    }

    public final String getId() {
        return this.id;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
