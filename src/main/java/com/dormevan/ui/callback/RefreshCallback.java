package com.dormevan.ui.callback;

/**
 * description :  刷新事件
 */
public interface RefreshCallback {

    /**
     * 刷新数据
     */
    void onRefresh();
}
