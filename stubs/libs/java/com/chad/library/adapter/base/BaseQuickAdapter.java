// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter that keeps a list of items, inflates one layout per item and binds it in
 * {@link #convert}. Header views share one row at adapter position 0, footer views one row at the
 * end, and the empty view takes the place of the items while there are none.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;
    /** Load animation: rows fade in as they appear. */
    public static final int ALPHAIN = 0x00000001;

    protected List<T> mData;
    protected int mLayoutResId;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    private int mLoadAnimation;
    private boolean mFirstOnly = true;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(@IntRange(from = 0) int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        // The library's setNewData also resets the last animated position to -1, but this stub
        // keeps it. With isFirstOnly(true), rows of the new data at positions that were already
        // faded in are not animated again.
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        // The library's addData(T) notifies only the inserted row (notifyItemInserted), while this
        // stub refreshes the whole list, so no insert animation runs.
        notifyDataSetChanged();
    }

    public void addData(@IntRange(from = 0) int position, @NonNull T data) {
        mData.add(position, data);
        // The library notifies only the row inserted at the header count plus position, while this
        // stub refreshes the whole list.
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        }
    }

    public void remove(@IntRange(from = 0) int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(getHeaderLayoutCount() + position);
            notifyItemRangeChanged(getHeaderLayoutCount() + position, mData.size() - position);
        }
    }

    // ---- header, footer and empty view ----

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    /** Adds the view to the header row at index (-1 or past the end appends). */
    public int addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newLinearLayout(header.getContext(), LinearLayout.VERTICAL);
        }
        detach(header);
        index = index < 0 || index > mHeaderLayout.getChildCount() ? mHeaderLayout.getChildCount() : index;
        mHeaderLayout.addView(header, index);
        notifyDataSetChanged();
        return index;
    }

    /** Puts the view at index of the header row, replacing the view there, or appends it. */
    public int setHeaderView(View header, int index) {
        if (mHeaderLayout != null && header.getParent() == mHeaderLayout) {
            if (mHeaderLayout.indexOfChild(header) == index) {
                return index;
            }
            mHeaderLayout.removeView(header);
        }
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index || index < 0) {
            return addHeaderView(header, index);
        }
        detach(header);
        mHeaderLayout.removeViewAt(index);
        mHeaderLayout.addView(header, index);
        return index;
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout != null && header.getParent() == mHeaderLayout) {
            mHeaderLayout.removeView(header);
            notifyDataSetChanged();
        }
    }

    /** Adds the view to the footer row; orientation is LinearLayout.HORIZONTAL or VERTICAL. */
    public int addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = newLinearLayout(footer.getContext(), orientation);
        }
        detach(footer);
        index = index < 0 || index > mFooterLayout.getChildCount() ? mFooterLayout.getChildCount() : index;
        mFooterLayout.addView(footer, index);
        notifyDataSetChanged();
        return index;
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        detach(emptyView);
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private static LinearLayout newLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        boolean vertical = orientation == LinearLayout.VERTICAL;
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // While the empty view shows, this stub still counts the header and footer rows. In the
        // library they are hidden then unless setHeaderAndEmpty or setHeaderFooterEmpty turns them
        // on.
        int items = getEmptyViewCount() == 1 ? 1 : mData.size();
        return getHeaderLayoutCount() + items + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (getEmptyViewCount() == 1) {
            return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        return index < mData.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            holder = createBaseViewHolder(wrapper(mHeaderLayout));
        } else if (viewType == FOOTER_VIEW) {
            holder = createBaseViewHolder(wrapper(mFooterLayout));
        } else if (viewType == EMPTY_VIEW) {
            holder = createBaseViewHolder(wrapper(mEmptyLayout));
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    /** A fixed row keeps its layout; a recycled holder may still carry it, so it is detached first. */
    private static View wrapper(View layout) {
        detach(layout);
        return layout;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This always builds a plain BaseViewHolder and casts it to K, so a subclass given as K
        // fails with a ClassCastException where it is used as that subclass. The library instead
        // creates K by reflection and falls back to BaseViewHolder.
        return (K) new BaseViewHolder(view);
    }

    /** A row takes taps only for a registered listener, so a row's own listener stays in place. */
    private void bindViewClickListener(final BaseViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                return mOnItemLongClickListener != null && position >= 0
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (!isFixedViewType(holder.getItemViewType())) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        boolean fixed = isFixedViewType(holder.getItemViewType());
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && fixed) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
        int position = holder.getLayoutPosition();
        if (!fixed && mLoadAnimation == ALPHAIN && (!mFirstOnly || position > mLastAnimatedPosition)) {
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
            mLastAnimatedPosition = Math.max(mLastAnimatedPosition, position);
        }
    }

    /** Animates rows as they appear; ALPHAIN fades them in (other types are not stood in). */
    public void openLoadAnimation(int animationType) {
        mLoadAnimation = animationType;
    }

    /** true: only rows appearing for the first time are animated; false: every time a row appears. */
    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    @Nullable
    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
