package com.dormevan.ui.callback;

/**
 * @description : 文本数据接口回调
 */
public interface TextCallback {

    /**
     * 获取文本数据回调
     */
    void onText(String text);
}
