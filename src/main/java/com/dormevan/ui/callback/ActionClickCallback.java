package com.dormevan.ui.callback;

/**
 * @description : 通用点击操作回调
 */
public interface ActionClickCallback {

    /**
     * 点击回调
     */
    void onClick();
}
