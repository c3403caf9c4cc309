// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): StandardGSYVideoPlayer.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** The standard player; subclasses give their layout. Its start button hides while the video plays. */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Gives 0, so nothing is inflated; GSYVideoPlayer's standard player returns its own layout
        // here.
        return 0;
    }

    @Override
    protected void resolveUIState(int state) {
        View start = findViewById(getResources().getIdentifier("start", "id", getContext().getPackageName()));
        if (start != null) {
            start.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        }
    }
}
