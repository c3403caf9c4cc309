/*
 * Wraps one list of photos with the album, gratis data and user that come with it, as decoded by
 * Gson; fields missing from the JSON stay null.
 */
package com.dormevan.network.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class PhotoListEntity extends Content implements Serializable {

    private AlbumEntity album_info;
    private GratisInfo gratis;
    private ArrayList<PhotoEntity> list;
    private UserInfo user;

    public final AlbumEntity getAlbum_info() {
        return album_info;
    }

    public final GratisInfo getGratis() {
        return gratis;
    }

    public final ArrayList<PhotoEntity> getList() {
        return list;
    }

    public final UserInfo getUser() {
        return user;
    }

}
