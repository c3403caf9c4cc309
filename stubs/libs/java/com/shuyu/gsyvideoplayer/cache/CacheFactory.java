// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): CacheFactory.
package com.shuyu.gsyvideoplayer.cache;

/** Remembers which video cache the players are to use. */
public class CacheFactory {
    private static Class<? extends ICacheManager> sCacheManager;

    /**
     * Nothing here reads the stored class; GSYVideoPlayer builds its cache from it.
     */
    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }
}
