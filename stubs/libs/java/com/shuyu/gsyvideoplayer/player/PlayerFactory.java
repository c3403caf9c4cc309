// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): PlayerFactory.
package com.shuyu.gsyvideoplayer.player;

/** Remembers which playback engine the players are to use. */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayerManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        // Nothing here reads the stored class; GSYVideoPlayer builds its player from it.
        sPlayerManager = playManager;
    }
}
