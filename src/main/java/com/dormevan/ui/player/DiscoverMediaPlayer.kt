/*
 * Plays one discover video muted and looping in a GSY StandardGSYVideoPlayer, with a cover image
 * and its own progress bar. setDiscoverVideoEntity stores the entity and its lock flag, and
 * playUrl starts playback. On each tick, setProgressAndTime updates the progress bar, and for a
 * locked entity it restarts from zero once currentTime passes 6000, so only the opening plays.
 * While attached, the view listens on the default EventBus and replays its video when a
 * DiscoverEntity with the same url is posted. The init block writes process-wide GSY settings that
 * reach every player built afterwards.
 */
package com.dormevan.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.DiscoverVideoEntity
import com.dormevan.ui.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager
import tv.danmaku.ijk.media.exo2.ExoSourceManager

class DiscoverMediaPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StandardGSYVideoPlayer(context, attrs) {

    /**
     * Lookup cache for findCachedView. Only views that were found are stored, so an id that has
     * not been found yet is searched again on each call.
     */
    private val views = mutableMapOf<Int, View?>()

    /**
     * Calls findViewById only until the view is first found, then serves it from the map; returns
     * null when the id is absent.
     */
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
     * Last entity given to setDiscoverVideoEntity; its url is what onDiscoverEntity compares and
     * replays.
     */
    private var videoEntity: DiscoverVideoEntity? = null

    /**
     * True when the current entity is locked, and also when no entity or no lock flag is set;
     * setProgressAndTime reads it to cut playback short.
     */
    private var locked = false

    /**
     * These calls are static, so they set the play manager, cache manager and show type for the
     * whole process, not just for this view.
     */
    init {
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        CacheFactory.setCacheManager(ExoPlayerCacheManager::class.java)
        GSYVideoType.setShowType(4)
        ExoSourceManager.setSkipSSLChain(false)
        this.isLooping = true
    }

    /**
     * 通过路径播放
     */
    fun playUrl(url: String, title: String) {
        // setUp must register the url and title before startPlayLogic loads them.
        setLooping(true)
        setUp(url, true, title)
        setIsTouchWiget(true)
        startPlayLogic()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_discover_media_player
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so onDiscoverEntity receives posts only during that
        // time. The unregister in onDetachedFromWindow stops EventBus from keeping a reference to
        // a detached view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscoverEntity(discoverEntity: DiscoverEntity) {
        // A match also occurs when both urls are null; then every video is released and nothing
        // restarts, because the let below needs a url.
        if (discoverEntity.video?.url == videoEntity?.url) {
            // Releases every video the shared manager holds, not only this one, before this url
            // restarts from the beginning.
            GSYVideoManager.releaseAllVideos()
            videoEntity?.url?.let {
                playUrl(it, "")
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFatherResume() {
        onVideoResume()
    }

    override fun onPrepared() {
        super.onPrepared()
        // Muting goes through the shared GSYVideoManager instance, so each prepared video starts
        // silent.
        GSYVideoManager.instance().setNeedMute(true)
    }

    override fun resolveUIState(state: Int) {
        super.resolveUIState(state)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFatherPause() {
        onVideoPause()
    }

    fun setDiscoverVideoEntity(entity: DiscoverVideoEntity?) {
        videoEntity = entity
        // A null entity or a null isLock() counts as locked, so that playback is also cut at 6000.
        locked = entity?.isLock() ?: true
        // The layout must contain a view with id cover, or the !! throws. The placeholder shows
        // while the image loads, and the error drawable shows when the load fails.
        Glide.with(this)
            .load(entity?.cover)
            .placeholder(R.drawable.placeholder_discover_img)
            .error(R.drawable.layer_list_cover_error)
            .centerCrop()
            .into(findCachedView<AppCompatImageView>(R.id.cover)!!)
    }

    override fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        // For a locked entity, the first 6000 of currentTime plays; then the video resets, seeks
        // to 0 and prepares again, so only that opening repeats.
        if (locked && 6000 < currentTime) {
            onVideoReset()
            seekTo(0)
            startPrepare()
        }

        // Looked up again on every tick. Max is totalTime, so progress uses the same units as
        // currentTime.
        findViewById<SeekBar?>(R.id.progress)?.let {
            it.max = totalTime
            it.progress = currentTime
            // Example: totalTime 200000 with 25 percent buffered gives 50000. A positive
            // secProgress from the caller then replaces that value.
            if (gsyVideoManager.bufferedPercentage > 0) {
                it.secondaryProgress =
                    (totalTime * gsyVideoManager.bufferedPercentage) / 100
            }
            if (secProgress > 0) {
                it.secondaryProgress = secProgress
            }
        }
    }
}
