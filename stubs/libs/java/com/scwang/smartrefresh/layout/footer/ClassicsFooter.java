// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** Footer that names the load-more state in text, including "no more data". */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("上拉加载更多");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }

    /**
     * Gives text only: the library's footer also shows an arrow and a progress icon beside the
     * text, and this TextView has neither.
     */
    @Override
    protected String textFor(RefreshState state) {
        if (noMoreData) {
            return "没有更多数据了";
        }
        switch (state) {
            case None:
            case PullUpToLoad:
                return "上拉加载更多";
            case ReleaseToLoad:
                return "释放立即加载";
            case Loading:
                return "正在加载...";
            case LoadFinish:
                return "加载完成";
            default:
                return null;
        }
    }
}
