/*
 * Top-level reply of the update check: a success flag plus a DataInfo that holds the version
 * record. The flag reader is getSuccess rather than isSuccess, and data stays null if never set.
 */
package com.dormevan.network.update;

import java.io.Serializable;

/**
 * description :  最新版本信息
 */
public final class LastAppInfo implements Serializable {

    /**
     * 请求结果
     */
    private boolean success;

    /**
     * 数据
     */
    private DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
