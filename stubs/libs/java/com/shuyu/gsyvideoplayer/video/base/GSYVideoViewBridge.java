// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): GSYVideoViewBridge.
package com.shuyu.gsyvideoplayer.video.base;

/** What a player view reads from the manager that plays for it. */
public interface GSYVideoViewBridge {
    int getBufferedPercentage();

    int getVideoWidth();

    int getVideoHeight();
}
