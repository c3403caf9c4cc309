/*
 * Plays a url in a looping GSY StandardGSYVideoPlayer and fits the display to the video's shape
 * once the size is known. playUrl logs the url and starts playback. Each progress tick calls
 * applyScreenShape, which waits until the shared GSYVideoManager reports a nonzero width and
 * height, then sets the show type and applies it to the texture view once for this instance.
 * Getters expose the loading, start and click views and the current video size. As a
 * LifecycleObserver, it pauses and resumes with its owner.
 */
package com.dormevan.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.dormevan.common.Tracker
import com.dormevan.ui.R
import com.dormevan.ui.view.LoadingView
import moe.codeest.enviews.ENPlayView
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager
import tv.danmaku.ijk.media.exo2.ExoSourceManager

class VipVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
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
     * Becomes true after the first successful applyScreenShape and is never reset, so later
     * playUrl calls keep the first video's shape.
     */
    private var sizeApplied = false

    init {
        // Static settings, shared by every GSY player in the process.
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        CacheFactory.setCacheManager(ExoPlayerCacheManager::class.java)
        ExoSourceManager.setSkipSSLChain(false)
    }

    /**
     * Reads the size from the shared manager, so it describes whichever video the manager
     * currently holds.
     */
    val videoWidth: Int get() {
        return GSYVideoManager.instance().videoWidth
    }

    val videoHeight: Int get() {
        return GSYVideoManager.instance().videoHeight
    }

    /**
     * 通过路径播放
     */
    fun playUrl(url: String?) {
        // Logged through logError on every call, even when url is null.
        Tracker.instance.logError("VipMediaPlayer", "mediaUrl = $url")
        setLooping(true)
        setUp(url, true, "")
        setIsTouchWiget(true)
        startPlayLogic()
    }

    /**
     * 加载中
     */
    val loadingView: LoadingView get() = findCachedView(R.id.loading)!!

    /**
     * 开始
     */
    val startView: ENPlayView get() = findCachedView(R.id.start)!!

    /**
     * 点击事件
     */
    val clickView: View get() = findCachedView(R.id.click_view)!!

    override fun getLayoutId(): Int {
        return R.layout.view_vip_video_media_player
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

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // Clearing these flags after super means a move on the surface starts no seek, volume or
        // brightness gesture.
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
        // Runs on every tick, but does work only until the shape has been applied.
        applyScreenShape()
    }

    private fun applyScreenShape() {
        if (sizeApplied) {
            return
        }

        val width = GSYVideoManager.instance().videoWidth
        val height = GSYVideoManager.instance().videoHeight

        // A zero width or height means the size is not known yet, so the next tick tries again.
        if (width != 0 && height != 0) {
            var showType = 4
            // Example: 1280x720 and 1000x1000 give type 0, while 720x1280 keeps 4.
            if (width >= height) {
                showType = 0
                Tracker.instance.logError("VipMediaPlayer", "横向视频  默认宽高")
            } else {
                Tracker.instance.logError("VipMediaPlayer", "竖向视频  全屏裁剪")
            }
            GSYVideoType.setShowType(showType)
            // Applies the newly set static show type to this player's texture view.
            changeTextureViewShowType()
            sizeApplied = true
        }
    }
}
