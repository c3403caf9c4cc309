// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshLayout.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** The refresh layout as its listeners and header creators see it. */
public interface RefreshLayout {
    /**
     * The library's RefreshLayout declares many more methods than these, such as setters for the
     * header, the footer and the drag rates.
     */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);

    RefreshLayout setPrimaryColors(int... primaryColors);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();
}
