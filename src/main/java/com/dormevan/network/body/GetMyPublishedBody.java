/*
 * Holds a token and a uid for fetching published items page by page. page starts at 1 and changes
 * through setPage; page_rows is final, set once to the string "20", and has only a getter.
 */
package com.dormevan.network.body;

public final class GetMyPublishedBody {
    private String token;
    private String uid;
    private int page;
    private final String page_rows;

    public GetMyPublishedBody() {
        this.page = 1;
        this.page_rows = "20";
    }

    public final int getPage() {
        return this.page;
    }

    public final String getPage_rows() {
        return this.page_rows;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
