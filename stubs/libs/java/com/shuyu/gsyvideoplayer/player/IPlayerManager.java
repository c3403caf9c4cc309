// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): IPlayerManager.
package com.shuyu.gsyvideoplayer.player;

/** A playback engine that PlayerFactory can be told to use; the stand-in players decode nothing. */
public interface IPlayerManager {
}
