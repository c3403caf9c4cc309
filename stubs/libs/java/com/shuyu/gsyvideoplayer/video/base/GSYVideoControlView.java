// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): GSYVideoControlView.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

/**
 * The controls of a player view: the "start" button plays and pauses, the "progress" seek bar
 * seeks, and a swipe on the surface is sorted into a position, volume or brightness change. The
 * views are found by their id names in the player's layout. While it plays, a progress timer on the
 * main looper moves the position on a second each second and reports it through setProgressAndTime
 * (the length is unknown: nothing is decoded, so it is 0).
 */
public abstract class GSYVideoControlView extends GSYVideoView implements SeekBar.OnSeekBarChangeListener {
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mIsTouchWiget = true;
    protected SeekBar mProgressBar;
    private float mDownX;
    private float mDownY;
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTimer = new Runnable() {
        @Override
        public void run() {
            mProgressHandler.postDelayed(this, 1000);
            mCurrentPosition += 1000;
            // Progress 0 without forceChange leaves the seek bar still; GSYVideoPlayer reads
            // position and length from the player and sets the bar as a percentage.
            setProgressAndTime(0, 0, (int) mCurrentPosition, 0, false);
        }
    };

    public GSYVideoControlView(Context context) {
        this(context, null);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View start = findViewById(idNamed("start"));
        if (start != null) {
            start.setOnClickListener(v -> clickStartIcon());
        }
        View progress = findViewById(idNamed("progress"));
        if (progress instanceof SeekBar) {
            mProgressBar = (SeekBar) progress;
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (!isInPlayingState()) {
            startPlayLogic();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mProgressHandler.removeCallbacks(mProgressTimer);
        if (state == CURRENT_STATE_PLAYING) {
            mProgressHandler.postDelayed(mProgressTimer, 1000);
        }
        resolveUIState(state);
    }

    protected abstract void resolveUIState(int state);

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchWiget) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(event.getX() - mDownX), Math.abs(event.getY() - mDownY));
                }
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /** Decides what a swipe changes: sideways the position, up or down the volume (right half) or brightness (left half). */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (absDeltaX > threshold || absDeltaY > threshold) {
            if (absDeltaX >= threshold && absDeltaX >= absDeltaY) {
                mChangePosition = true;
            } else if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    /** Shows progress (in the bar's own units) and the buffered part. */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressBar != null) {
            if (progress != 0 || forceChange) {
                mProgressBar.setProgress(progress);
            }
            if (secProgress > 0) {
                mProgressBar.setSecondaryProgress(secProgress);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar != null && isInPlayingState()) {
            // Seeks to the raw bar value; GSYVideoPlayer first turns the percentage into
            // milliseconds of the video's length.
            seekTo(seekBar.getProgress());
        }
    }
}
