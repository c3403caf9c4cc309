// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): GSYVideoType.
package com.shuyu.gsyvideoplayer.utils;

/** The process-wide show type of the video surface (0 = default size, 4 = fill and crop). */
public class GSYVideoType {

    /** Nothing is decoded, so there is no video surface to size: the type changes nothing. */
    public static void setShowType(int type) {
    }
}
