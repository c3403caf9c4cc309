/*
 * Moves a small player window by rewriting its leftMargin and topMargin as the finger moves.
 * ACTION_DOWN records the start point and the gap between the finger and the window's margins.
 * Each ACTION_MOVE places the window at the finger minus that gap and clamps it between 0 and the
 * given maximum margins. ACTION_UP returns true when the finger travelled 5 px or more on either
 * axis, which consumes the release so the view does not take a drag as a click. The down point and
 * the offsets are the only state kept between events.
 */
package com.shuyu.gsyvideoplayer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 *
 * 是否可以拖动视频，这里加判断是判断是否是点击视频而不是点击全屏
 *
 */
public class SmallVideoTouch implements View.OnTouchListener {
    /**
     * Dragging only moves the player's FrameLayout margins, so its parent must lay it out with
     * FrameLayout.LayoutParams or the casts below fail.
     */
    private GSYBaseVideoPlayer player;
    private int             downX;//按下时的X坐标
    private int             downY;//按下时的Y坐标
    private int             offsetX;//左边距和手指点击位置的距离
    private int             offsetY;//上边距和手指点击位置的距离
    private int             maxLeftMargin; //距左边最大边距
    private int             maxTopMargin; //距上边最大边距

    /**
     * The caller chooses the maximum margins; the listener only clamps to them.
     */
    public SmallVideoTouch(GSYBaseVideoPlayer player, int maxLeftMargin, int maxTopMargin) {
        this.maxLeftMargin = maxLeftMargin;
        this.maxTopMargin = maxTopMargin;
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates do not shift as the window moves under the finger, as coordinates
        // relative to the view would.
        int ex = (int) event.getRawX(); //手指当前的X坐标
        int ey = (int) event.getRawY(); //手指当前的Y坐标

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) player.getLayoutParams();
                // Keeps the finger at the same point inside the window while dragging, e.g. touch
                // at 300 with leftMargin 250 gives offset 50.
                offsetX = ex - l.leftMargin;
                offsetY = ey - l.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                // The same LayoutParams object is changed in place and set back, which makes the
                // player lay out again.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) player.getLayoutParams();
                layoutParams.leftMargin = ex - offsetX;//现在手指的位置减去按下时手指与小窗边距的距离
                layoutParams.topMargin = ey - offsetY;
                // Upper bounds are applied before the zero floor, so when a max margin is negative
                // the window still ends up pinned at 0.
                if (layoutParams.leftMargin >= maxLeftMargin) {
                    layoutParams.leftMargin = maxLeftMargin;
                }
                if (layoutParams.topMargin >= maxTopMargin) {
                    layoutParams.topMargin = maxTopMargin;
                }
                //不允许小窗移出屏幕
                if (layoutParams.leftMargin <= 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.topMargin <= 0) {
                    layoutParams.topMargin = 0;
                }
                player.setLayoutParams(layoutParams); //重绘
                break;
            case MotionEvent.ACTION_UP:
                // Example: 3 px down and 2 px right returns false, so the view's own handling
                // still sees the release as a click.
                int endX = (int) event.getRawX(), endY = (int) event.getRawY();
                // 如果点击距离小于5，触发点击事件
                return Math.abs(downY - endY) >= 5 || Math.abs(downX - endX) >= 5;
        }
        // Down and move return false, so the view's own touch handling keeps running alongside the
        // drag.
        return false;
    }
}
