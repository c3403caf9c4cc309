/*
 * Carries album_id and token strings for an album list request, plus the int is_page, which the
 * constructor sets to 2.
 */
package com.dormevan.network.body;

public final class GetAlbumListBody {
    private String album_id;
    private String token;
    private int is_page;

    public GetAlbumListBody() {
        this.is_page = 2;
    }

    public final String getAlbum_id() {
        return this.album_id;
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * The int field is read through is_page() and written through set_page(int), names that differ
     * from the get/set pattern of the other accessors.
     */
    public final int is_page() {
        return this.is_page;
    }

    public final void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void set_page(int is_page) {
        this.is_page = is_page;
    }
}
