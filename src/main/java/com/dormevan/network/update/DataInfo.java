/*
 * Wraps the app version record; Gson fills versionInfo from the JSON key "version", so renaming
 * the field keeps the wire name.
 */
package com.dormevan.network.update;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DataInfo implements Serializable {

    /**
     * app版本信息
     */
    @SerializedName("version")
    private AppVersionInfo versionInfo;

    public AppVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(AppVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
