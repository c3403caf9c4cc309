// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): InternalClassics, the text of the classic header and footer.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A 60dp text row that names the state of the refresh layout. */
public abstract class InternalClassics extends TextView {
    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        setTextSize(14);
    }

    @NonNull
    public View getView() {
        return this;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }

    /** The text for a state, or null to keep the current one. */
    protected abstract String textFor(RefreshState state);

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        String text = textFor(newState);
        if (text != null) {
            setText(text);
        }
    }
}
