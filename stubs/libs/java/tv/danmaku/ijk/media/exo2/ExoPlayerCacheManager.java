// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2): ExoPlayerCacheManager.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;

/** The ExoPlayer cache choice; nothing is cached by the stand-in. */
public class ExoPlayerCacheManager implements ICacheManager {
}
