/*
 * Holds a token, a type and paging for a discover info request; page starts at 1 and changes
 * through setPage, while page_rows is final and always the string "20".
 */
package com.dormevan.network.body;

public final class GetDiscoverInfoBody {
    private String token;
    private String type;
    private int page;
    /**
     * Unlike page, page_rows is typed String, so any serialized form carries it as text, not as a
     * number.
     */
    private final String page_rows;

    public GetDiscoverInfoBody() {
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

    public final String getType() {
        return this.type;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
