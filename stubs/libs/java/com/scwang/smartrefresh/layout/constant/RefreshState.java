// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshState.
package com.scwang.smartrefresh.layout.constant;

/** What a SmartRefreshLayout is doing; headers and footers show it. */
public enum RefreshState {
    /**
     * Fewer states than the library, which also has released and two-level states.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
