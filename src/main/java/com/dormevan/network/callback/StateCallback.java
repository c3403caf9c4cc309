package com.dormevan.network.callback;

/**
 * @description : 请求状态通知回调
 */
public interface StateCallback {

    /**
     * 重试回调
     */
    void onRetry();

    /**
     * 取消回调
     */
    void onCancel();
}
