/*
 * Holds a token, an optional status and paging for a transaction record request; page starts at 1
 * and page_rows at 20, and unlike the other list bodies here both can be changed with setters.
 */
package com.dormevan.network.body;

public final class GetTransactionRecordBody {
    private String token;
    private int page;
    private int page_rows;
    /**
     * Boxed Integer, so status stays null until setStatus runs, letting a request carry no status
     * value at all.
     */
    private Integer status;

    public GetTransactionRecordBody() {

        this.page = 1;
        this.page_rows = 20;
    }

    public final int getPage() {
        return this.page;
    }

    public final int getPage_rows() {
        return this.page_rows;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setPage_rows(int page_rows) {
        this.page_rows = page_rows;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
