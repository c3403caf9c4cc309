// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): ICacheManager.
package com.shuyu.gsyvideoplayer.cache;

/** A video cache that CacheFactory can be told to use. */
public interface ICacheManager {
}
