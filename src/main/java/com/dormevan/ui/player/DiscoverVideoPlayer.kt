/*
 * Plays a video in a looping GSY StandardGSYVideoPlayer that can be limited to a preview.
 * setUpVideo picks a show type from the aspect ratio, enables or disables the seek bars and starts
 * playback. When the limit is on, setProgressAndTime notifies the unlock listener and resets the
 * player once currentTime reaches 6000. As a LifecycleObserver, the player pauses and resumes with
 * its owner's ON_PAUSE and ON_RESUME. The init block changes process-wide GSY and ENPlayView
 * settings.
 */
package com.dormevan.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.dormevan.ui.R
import com.dormevan.ui.callback.RefreshCallback
import moe.codeest.enviews.ENPlayView
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager
import tv.danmaku.ijk.media.exo2.ExoSourceManager

class DiscoverVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null) :
    StandardGSYVideoPlayer(context, attrs), LifecycleObserver {

    private val views = mutableMapOf<Int, View?>()

    fun <T : View> findCachedView(id: Int): T? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view as? T
    }

    /**
     * Set by setUpVideo; while it is true, the seek bars are disabled and playback stops at 6000.
     */
    private var progressDisabled = false

    /**
     * Stays null until setUnlockListener is called; without a listener, reaching the limit only
     * resets the player.
     */
    private var unlockListener: RefreshCallback? = null

    init {
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        CacheFactory.setCacheManager(ExoPlayerCacheManager::class.java)
        ExoSourceManager.setSkipSSLChain(false)

        // This is a static field, so it affects every ENPlayView created after this point.
        ENPlayView.DEFAULT_BG_LINE_WIDTH = 1
    }

    /**
     * 通过路径播放
     */
    fun setUpVideo(
        url: String,
        title: String,
        aspectWidth: Int,
        aspectHeight: Int,
        progressDisabled: Boolean
    ) {
        this.progressDisabled = progressDisabled

        // Both bars are set on every call, so an earlier setting does not carry over to the next
        // video.
        if (progressDisabled) {
            findCachedView<SeekBar>(R.id.progress)?.isEnabled = false
            findCachedView<ProgressBar>(R.id.bottom_progressbar)?.isEnabled = false
        } else {
            findCachedView<SeekBar>(R.id.progress)?.isEnabled = true
            findCachedView<ProgressBar>(R.id.bottom_progressbar)?.isEnabled = true
        }

        // Example: 1920x1080 and square videos get type 0, and 720x1280 gets 4. The type is
        // static, so it applies to all GSY players.
        if (aspectWidth >= aspectHeight) {
            GSYVideoType.setShowType(0)
        } else {
            GSYVideoType.setShowType(4)
        }
        // setUp must come before startPlayLogic so that the new url is the one loaded.
        setLooping(true)
        setUp(url, true, title)
        setIsTouchWiget(true)
        startPlayLogic()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_video_media_player
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFatherResume() {
        onVideoResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFatherPause() {
        onVideoPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // Clears the three gesture flags that super may have just set, so a move on the surface
        // leaves none of the position, volume or brightness gestures selected.
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

    override fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        // The check uses >=, so it fires at exactly 6000. The listener is notified before the
        // reset.
        if (progressDisabled && 6000 <= currentTime) {
            unlockListener?.onRefresh()
            onVideoReset()
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setUnlockListener(unlockListener: RefreshCallback) {
        this.unlockListener = unlockListener
    }
}
