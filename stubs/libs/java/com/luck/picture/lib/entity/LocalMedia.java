// Stand-in for PictureSelector 2.x (com.luck.picture.lib): LocalMedia.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked picture or video: its path, the paths of its compressed and cropped copies, and its duration in ms. */
public class LocalMedia implements Parcelable {
    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        duration = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only these four fields, in the order the Parcel constructor reads them back, so
        // both must change together; the library's LocalMedia parcels many more, such as the mime
        // type and the picture size.
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
