// Stand-in for AVLoadingIndicatorView (com.wang.avi): AVLoadingIndicatorView.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

/** A loading indicator drawn as three dots; the smooth calls fade it while showing or hiding it at once. */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Makes the indicator visible with a fade-in. */
    public void smoothToShow() {
        startAnimation(fade(0f, 1f));
        setVisibility(VISIBLE);
    }

    /** Hides the indicator (GONE) with a fade-out. */
    public void smoothToHide() {
        startAnimation(fade(1f, 0f));
        setVisibility(GONE);
    }

    private static AlphaAnimation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(200);
        return animation;
    }

    /**
     * Draws three still dots; the library's default ball-pulse indicator animates them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
