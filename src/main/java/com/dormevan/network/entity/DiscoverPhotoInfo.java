/*
 * Photo page from Gson: photos from list and the count from nums; the class is not final, so it
 * can be extended.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscoverPhotoInfo extends Content implements Serializable {

    @SerializedName("list")
    private ArrayList<DiscoverPhotoEntity> photos;
    /**
     * An int, unlike the string counts elsewhere: a missing nums key leaves it 0.
     */
    @SerializedName("nums")
    private int photoCount;

    public final int getPhotoCount() {
        return photoCount;
    }

    public final ArrayList<DiscoverPhotoEntity> getPhotos() {
        return photos;
    }

    public final void setPhotoCount(int i) {
        this.photoCount = i;
    }

    public final void setPhotos(ArrayList<DiscoverPhotoEntity> arrayList) {
        this.photos = arrayList;
    }
}
