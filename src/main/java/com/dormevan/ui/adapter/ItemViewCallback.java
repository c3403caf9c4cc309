package com.dormevan.ui.adapter;

import android.view.View;

/**
 * @description :  多布局视图回调
 */

public interface ItemViewCallback {

    /**
     * 子布局类型
     */
    int getItemType();

    /**
     * 子布局视图绑定回调
     */
    void onBind(View view);
}
