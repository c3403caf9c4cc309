package com.dormevan.ui.callback;

/**
 * @description : 播放器回调
 */
public interface PlayerCallback {

    /**
     * 播放状态回调
     */
    void onStart();

    /**
     * 停止状态回调
     */
    void onStop();
}
