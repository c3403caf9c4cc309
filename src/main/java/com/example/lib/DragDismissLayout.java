/*
 * onInterceptTouchEvent records where each gesture begins and decides whether it becomes a drag.
 * Once it does, the gesture goes to onTouchEvent, which moves and scales the first child and
 * lightens the background from the same start point. On release the layout either springs back or
 * calls dismiss. dismiss animates the content to the rectangle from setDragBounds, or fades it
 * out, and finishActivity ends the hosting activity when the animation is over. downX, downY and
 * dragging are shared between the two touch methods and are reset on each ACTION_DOWN.
 */
package com.example.lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Full-screen preview container: dragging its content up or down moves and shrinks it and fades
 * the background. Let go past a sixth of the height and the content flies back to the rectangle it
 * was opened from (set by setDragBounds) and the activity finishes; otherwise it springs back.
 */
public class DragDismissLayout extends FrameLayout {
    private final int touchSlop;
    /**
     * originX and originY are screen coordinates; dismiss subtracts this layout's screen position
     * from them.
     */
    private int originX;
    private int originY;
    private int originWidth;
    private int originHeight;
    /**
     * Raw screen position of the gesture's ACTION_DOWN, recorded during interception and read by
     * onTouchEvent.
     */
    private float downX;
    private float downY;
    private boolean dragging;

    public DragDismissLayout(Context context) {
        this(context, null);
    }

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's slop, scaled to the screen density, is the least vertical travel that can
        // start a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The on-screen rectangle (left, top, width, height) of the view the preview was opened from;
     * all zero means none, and the content then just fades out.
     */
    public void setDragBounds(int x, int y, int width, int height) {
        originX = x;
        originY = y;
        originWidth = width;
        originHeight = height;
    }

    private View content() {
        // Only the first child is dragged; any other children stay where they are.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Each new gesture starts as a tap or a child's gesture until a move qualifies.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Only a one-finger, mostly vertical move starts a drag; sideways moves stay with
                // the pager and pinches with the photo view.
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent and sends ACTION_CANCEL to
        // the child that had it. With no content nothing is ever intercepted.
        return dragging && content() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        // Offsets are measured from the intercepted ACTION_DOWN, so the content jumps by the slop
        // already travelled when the drag begins.
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN only reaches here when no child took it; returning true keeps the
                // following events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The farther from the start, the smaller the content (down to half) and the
                // lighter the background.
                float progress = Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
                content.setTranslationX(dx);
                content.setTranslationY(dy);
                // With a height of 1200 and dy of 300, progress is 0.25, so the scale is 0.875 and
                // the background alpha 0.75. Progress caps at 1, so the scale never goes below
                // 0.5, and a zero height is treated as 1.
                content.setScaleX(1f - progress / 2);
                content.setScaleY(1f - progress / 2);
                setBackgroundAlpha(1f - progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a height of 1200, a vertical travel of more than 200 px in either direction
                // dismisses; horizontal travel does not count.
                if (Math.abs(dy) > getHeight() / 6f) {
                    dismiss(content);
                } else {
                    // Translation and scale animate back over 200 ms, while the background alpha
                    // returns to full at once.
                    content.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    setBackgroundAlpha(1f);
                }
                return true;
            default:
                return true;
        }
    }

    private void dismiss(View content) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The content's size is divided by below, so an unmeasured content also falls back to the
        // fade.
        if (originWidth > 0 && originHeight > 0 && content.getWidth() > 0 && content.getHeight() > 0) {
            // Scales are around the content's centre, so the centre goes to the origin's centre.
            float centerX = originX - location[0] + originWidth / 2f;
            float centerY = originY - location[1] + originHeight / 2f;
            // Example: with the layout at screen (0,0), an origin of (100,200) sized 200x100 and
            // content of 1080x1920 at (0,0), the centre target is (200,250), so the translation is
            // (-340,-710) and the scales are 200/1080 and 100/1920.
            content.animate()
                    .translationX(centerX - (content.getLeft() + content.getWidth() / 2f))
                    .translationY(centerY - (content.getTop() + content.getHeight() / 2f))
                    .scaleX((float) originWidth / content.getWidth())
                    .scaleY((float) originHeight / content.getHeight())
                    .setDuration(200)
                    .withEndAction(this::finishActivity)
                    .start();
        } else {
            content.animate().alpha(0f).setDuration(200).withEndAction(this::finishActivity).start();
        }
        // The background vanishes at once rather than animating with the content.
        setBackgroundAlpha(0f);
    }

    private void setBackgroundAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null) {
            // mutate lets the alpha change this drawable without changing others that share its
            // constant state.
            background.mutate().setAlpha((int) (alpha * 255));
        }
    }

    private void finishActivity() {
        Context context = getContext();
        // A view's context can be a wrapper around the activity, so the loop unwraps until it
        // reaches an Activity; if it finds none, nothing is finished.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
