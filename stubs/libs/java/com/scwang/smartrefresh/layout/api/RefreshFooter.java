// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshFooter.
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while pulling up and loading more. */
public interface RefreshFooter extends RefreshInternal {
    /** Shows or clears the "no more data" state; returns true if the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
