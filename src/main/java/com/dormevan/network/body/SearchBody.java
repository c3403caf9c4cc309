/*
 * Holds a token and search text for a paged search; is_page and page_rows are final at 1 and 20,
 * and page starts at 1 as the only paging field with a setter.
 */
package com.dormevan.network.body;

public final class SearchBody {
    private String token;
    private String search;
    private final int is_page;
    private int page;
    private final int page_rows;

    public SearchBody() {
        this.is_page = 1;
        this.page = 1;
        this.page_rows = 20;
    }

    public final int getPage() {
        return this.page;
    }

    public final String getSearch() {
        return search;
    }

    public final String getToken() {
        return token;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setSearch(String search) {
        this.search = search;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
