/*
 * Stores one final album id, given at construction, as its only state.
 */
package com.dormevan.common.event;

import java.io.Serializable;

public final class UnlockVipAlbumEvent implements Serializable {

    private final String albumId;

    public UnlockVipAlbumEvent(String albumId) {
        this.albumId = albumId;
    }

}
