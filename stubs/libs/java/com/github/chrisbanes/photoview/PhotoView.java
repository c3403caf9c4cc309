// Stand-in for PhotoView (com.github.chrisbanes.photoview): PhotoView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms: pinch to scale (1x to 3x), drag to pan while zoomed, double tap to
 * switch between 1x and 2x. Clicks and long clicks still reach their listeners.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private boolean zoomable = true;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 1x and 2x here, while PhotoView steps through 1x,
                // 1.75x and 3x and back.
                applyScale(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                float maxX = getWidth() * (scale - 1) / 2;
                float maxY = getHeight() * (scale - 1) / 2;
                setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            applyScale(1f);
        }
    }

    private void applyScale(float value) {
        scale = Math.max(1f, Math.min(MAX_SCALE, value));
        // This scales and moves the whole view rather than the image inside it, unlike PhotoView,
        // which transforms only the drawable through the image matrix.
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(scale > 1f);
            }
        }
        super.onTouchEvent(event);
        return true;
    }
}
