// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseViewHolder.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Holds one row, caches the views looked up in it and routes child clicks to its adapter. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    /** Clicks on these child views reach the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) {
                continue;
            }
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                    int position = dataPosition();
                    // A row whose adapter position lies among the headers gives a negative index,
                    // and this stub drops that click, unlike the library, which passes the
                    // negative index on.
                    if (position >= 0) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                    }
                }
            });
        }
        return this;
    }

    /** Long clicks on these child views reach the adapter's OnItemChildLongClickListener. */
    public BaseViewHolder addOnLongClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) {
                continue;
            }
            if (!view.isLongClickable()) {
                view.setLongClickable(true);
            }
            view.setOnLongClickListener(v -> {
                if (adapter == null || adapter.getOnItemChildLongClickListener() == null) {
                    return false;
                }
                int position = dataPosition();
                return position >= 0
                        && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, position);
            });
        }
        return this;
    }

    private int dataPosition() {
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? -1 : position - adapter.getHeaderLayoutCount();
    }
}
