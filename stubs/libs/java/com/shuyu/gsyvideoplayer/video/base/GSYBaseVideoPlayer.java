// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): GSYBaseVideoPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

/** Base of the ready-made players (full screen and small windows are not stood in). */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {
    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
