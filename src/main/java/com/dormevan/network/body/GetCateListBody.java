/*
 * Holds a token with a getter and setter, and an int is_page that the constructor sets to 2.
 */
package com.dormevan.network.body;

public final class GetCateListBody {
    private String token;
    private int is_page;

    public GetCateListBody() {
        this.is_page = 2;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
