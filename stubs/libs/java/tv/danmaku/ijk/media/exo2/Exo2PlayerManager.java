// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2): Exo2PlayerManager.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/** The ExoPlayer engine choice; nothing is decoded by the stand-in. */
public class Exo2PlayerManager implements IPlayerManager {
}
