// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content view with a header above and a footer below it. Pulling the content down past
 * the header's height refreshes, pulling it up past the footer's height (or scrolling a list to its
 * end, with auto load-more) loads more; the listeners are called and the finish calls end it.
 * State changes happen at once; the spinner only animates.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollDrag = true;
    protected boolean mEnablePureScrollMode = false;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mEnableFooterTranslationContent = true;
    protected boolean mFooterNoMoreData = false;
    protected float mDragRate = 0.5f;
    protected int mReboundDuration = 300;
    protected int[] mPrimaryColors;
    protected RefreshState mState = RefreshState.None;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;

    private View mScrollable;
    private int mSpinner;
    private float mTouchY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private final RecyclerView.OnScrollListener mAutoLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The library throws when the layout has more than three children; this stub keeps any
        // extra children and ignores them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshContent == null) {
            onFinishInflate();
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addInternal(mRefreshHeader);
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addInternal(mRefreshFooter);
        }
        if (mPrimaryColors != null) {
            setPrimaryColors(mPrimaryColors);
        }
        mRefreshFooter.setNoMoreData(mFooterNoMoreData);
        mScrollable = findScrollable(mRefreshContent);
        if (mScrollable instanceof RecyclerView) {
            ((RecyclerView) mScrollable).removeOnScrollListener(mAutoLoadMore);
            ((RecyclerView) mScrollable).addOnScrollListener(mAutoLoadMore);
        }
    }

    private void addInternal(RefreshInternal internal) {
        View view = internal.getView();
        if (view.getParent() == null) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The view whose scrolling decides when a pull may start: the first list or scroll view inside the content. */
    private static View findScrollable(View view) {
        View found = findScrollableType(view);
        return found != null ? found : view;
    }

    private static View findScrollableType(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollableType(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean isInternal(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isInternal(child)) {
                int w = MeasureSpec.makeMeasureSpec(
                        Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()),
                        MeasureSpec.EXACTLY);
                child.measure(w, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
        }
    }

    // ---- dragging ----

    private int headerHeight() {
        return mRefreshHeader == null ? 0 : Math.max(1, mRefreshHeader.getView().getMeasuredHeight());
    }

    private int footerHeight() {
        return mRefreshFooter == null ? 0 : Math.max(1, mRefreshFooter.getView().getMeasuredHeight());
    }

    private boolean canLoadMore() {
        return mState == RefreshState.None && mEnableLoadMore && !mFooterNoMoreData && !mEnablePureScrollMode;
    }

    private boolean canDrag(float dy) {
        if (mState != RefreshState.None || mRefreshContent == null) {
            return false;
        }
        View target = mScrollable != null ? mScrollable : mRefreshContent;
        boolean bounce = mEnablePureScrollMode && mEnableOverScrollDrag;
        if (dy > 0) {
            return (mEnableRefresh || bounce) && !target.canScrollVertically(-1);
        }
        return (mEnableLoadMore || bounce) && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canDrag(dy)) {
                    mDragging = true;
                    mTouchY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mDragging) {
                    if (Math.abs(dy) <= mTouchSlop || !canDrag(dy)) {
                        return true;
                    }
                    mDragging = true;
                    mTouchY = ev.getY();
                    dy = 0;
                }
                // The pull here is a straight dy * mDragRate with no limit, while the library
                // damps the pull so that it slows down and stops at a maximum drag height.
                onDrag((int) (dy * mDragRate));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDrag(int spinner) {
        moveSpinner(spinner);
        if (mEnablePureScrollMode) {
            return;
        }
        if (spinner > 0 && mEnableRefresh) {
            notifyState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh, false);
        } else if (spinner < 0 && mEnableLoadMore) {
            notifyState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad, false);
        }
    }

    private void onRelease() {
        if (!mEnablePureScrollMode && mEnableRefresh && mSpinner >= headerHeight()) {
            startRefresh();
        } else if (!mEnablePureScrollMode && mSpinner <= -footerHeight() && canLoadMoreIgnoringState()) {
            startLoadMore();
        } else {
            // A pull that falls short goes straight back to None here, while the library first
            // passes through PullDownCanceled or PullUpCanceled.
            notifyState(RefreshState.None, true);
            animateSpinner(0);
        }
    }

    private boolean canLoadMoreIgnoringState() {
        return mEnableLoadMore && !mFooterNoMoreData;
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mRefreshContent != null) {
            boolean translate = spinner >= 0 ? mEnableHeaderTranslationContent : mEnableFooterTranslationContent;
            mRefreshContent.setTranslationY(translate || mEnablePureScrollMode ? spinner : 0);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(spinner, 0));
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    /** Moves to a new state and tells the header and footer; states of a finished drag return to None. */
    private void notifyState(RefreshState state, boolean force) {
        RefreshState old = mState;
        if (old == state && !force) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        // This stub goes straight to Refreshing, while the library first passes through
        // RefreshReleased. Headers and footers here only learn of a pull through onStateChanged.
        notifyState(RefreshState.Refreshing, false);
        animateSpinner(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        notifyState(RefreshState.Loading, false);
        animateSpinner(-footerHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // The library first animates the header down and calls onRefresh after a delay, while this
        // stub calls the listener at once.
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends a refresh; a refreshed list starts over, so the "no more data" mark is cleared. */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.PullDownToRefresh
                || mState == RefreshState.ReleaseToRefresh) {
            // The success flag is ignored here, while the library passes it to the header's
            // onFinish (so a failed refresh can show its own text) and waits for the delay that
            // onFinish returns before it springs back.
            notifyState(RefreshState.RefreshFinish, false);
            notifyState(RefreshState.None, false);
            animateSpinner(0);
        }
        resetNoMoreData();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad
                || mState == RefreshState.ReleaseToLoad) {
            // The success flag is ignored here, while the library passes it to the footer's
            // onFinish and waits for the delay that onFinish returns.
            notifyState(RefreshState.LoadFinish, false);
            notifyState(RefreshState.None, false);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mFooterNoMoreData = true;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(true);
        }
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        mFooterNoMoreData = false;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(false);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called before. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        mEnablePureScrollMode = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        return this;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        return setPrimaryColors(colors);
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(int... primaryColors) {
        mPrimaryColors = primaryColors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(primaryColors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(primaryColors);
        }
        return this;
    }
}
