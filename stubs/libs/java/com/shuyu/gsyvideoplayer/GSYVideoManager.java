// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): GSYVideoManager.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * The one player of the process: it knows which player view plays now and stops it when another
 * starts or all are released. No video is decoded, so the size and the buffered share stay 0.
 */
public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager videoManager;
    private GSYVideoView listener;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Stops whichever player view plays now. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoView current = manager.listener;
        manager.listener = null;
        if (current != null) {
            current.onCompletion();
        }
    }

    /** Makes the view the one that plays; the view that played before is stopped. */
    public void setListener(GSYVideoView view) {
        if (listener != null && listener != view) {
            releaseAllVideos();
        }
        listener = view;
    }

    public GSYVideoView listener() {
        return listener;
    }

    /** No sound is played (nothing is decoded), so muting changes nothing. */
    public void setNeedMute(boolean needMute) {
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
