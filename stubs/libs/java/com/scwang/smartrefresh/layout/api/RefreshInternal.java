// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshInternal.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What headers and footers have in common: a view, the layout's colours and its state changes. */
public interface RefreshInternal {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
