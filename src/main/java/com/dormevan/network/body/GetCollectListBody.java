/*
 * Holds a token and a type for a paged collect list request; is_page and page_rows are final and
 * fixed at 1 and 20 by the constructor, while page starts at 1.
 */
package com.dormevan.network.body;

public final class GetCollectListBody {
    private String token;
    private String type;
    private final int is_page;
    private int page;
    private final int page_rows;

    public GetCollectListBody() {
        this.is_page = 1;
        this.page = 1;
        this.page_rows = 20;
    }

    public final int getPage() {
        return this.page;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Only page is mutable among the paging fields, so stepping through results means calling
     * setPage with 1, 2, 3 and so on.
     */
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
