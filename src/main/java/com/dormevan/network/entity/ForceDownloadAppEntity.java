/*
 * Describes an app to download, parsed by Gson: separate android and ios strings, the package name
 * and a version, all unchecked text with getters and setters.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ForceDownloadAppEntity extends Content implements Serializable {

    @SerializedName("android")
    private String android;
    @SerializedName("ios")
    private String ios;
    @SerializedName("package_name")
    private String packageName;
    /**
     * version is a string; comparing it as text orders "1.10" before "1.9", so split and parse its
     * parts for numeric order.
     */
    @SerializedName("version")
    private String version;

    public final String getAndroid() {
        return android;
    }

    public final String getIos() {
        return ios;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getVersion() {
        return version;
    }

    public final void setAndroid(String str) {
        this.android = str;
    }

    public final void setIos(String str) {
        this.ios = str;
    }

    public final void setPackageName(String str) {
        this.packageName = str;
    }

    public final void setVersion(String str) {
        this.version = str;
    }
}
