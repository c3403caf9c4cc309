// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2): ExoSourceManager.
package tv.danmaku.ijk.media.exo2;

/** Holds the ExoPlayer source settings. */
public class ExoSourceManager {
    private static boolean sSkipSSLChain;

    /** Whether HTTPS certificate chains are left unchecked. */
    public static void setSkipSSLChain(boolean skipSSLChain) {
        // Stored only; nothing in this stub reads it.
        sSkipSSLChain = skipSSLChain;
    }
}
