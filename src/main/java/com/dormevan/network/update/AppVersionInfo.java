/*
 * Holds one app release's details, mostly as strings plus a numeric size, with setters so a mapper
 * or caller can fill it. The version code is kept as text: getVersionCode parses it into an int
 * for numeric use, while getVersionCodeString hands back the stored text unchanged.
 */
package com.dormevan.network.update;

import java.io.Serializable;

/**
 * description : App版本信息
 */
public final class AppVersionInfo implements Serializable {

    /**
     * 软件包名称
     */
    private String bundleId;

    /**
     * 版本号
     */
    private String versionCode;


    /**
     * 版本号字符串
     */
    private String versionStr;

    /**
     * APP 大小
     */
    private long size;

    /**
     * 版本更新内容
     */
    private String changelog;

    /**
     * 更新方式
     */
    private String updateMode;

    /**
     * APP版本安装地址
     */
    private String installUrl;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * 解析失败或为空时返回 -1
     */
    public int getVersionCode() {
        try {
            // Example: "42" gives 42; null skips parsing and gives -1; "4.2" or "abc" throws
            // NumberFormatException, which is printed below and also yields -1.
            return versionCode != null ? Integer.parseInt(versionCode) : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Returns the raw text, null included, for callers that need the unparsed value.
     */
    public String getVersionCodeString() {
        return versionCode;
    }


    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    /**
     * The unit of size is not fixed by this class; it is whatever the filler stored.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }
}
