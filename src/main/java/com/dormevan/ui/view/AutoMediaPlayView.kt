/*
 * Wraps a VipVideoPlayer from the inflated layout and exposes a small set of controls over it.
 * Each method looks the player up by id and uses safe calls, so a call does nothing, and a getter
 * returns null, when the player is not found. As a StateCallback it toggles the player's start and
 * loading views. As a LifecycleObserver it forwards pause, resume and destroy from the lifecycle
 * it is added to. playVideo hides the click overlay and plays a URL; showClickView brings back the
 * start view and the overlay, and a click on the overlay goes to the start listener.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.common.Tracker
import com.dormevan.network.callback.StateCallback
import com.dormevan.ui.R
import com.dormevan.ui.player.VipVideoPlayer

class AutoMediaPlayView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), LifecycleObserver, StateCallback {

    companion object {
        private val TAG = AutoMediaPlayView::class.java.simpleName
    }

    private var videoUrl: String? = null
    private var videoProgressListener: VideoProgressListener? = null
    private var startClickListener: StartClickListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_auto_media_play, this, true)
    }

    /**
     * A cancelled load shows the start button again and hides the loading indicator; onRetry does
     * the reverse.
     */
    override fun onCancel() {
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.startView?.setVisibility(View.VISIBLE)
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.loadingView?.setVisibility(View.GONE)
    }

    override fun onRetry() {
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.startView?.setVisibility(View.GONE)
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.loadingView?.setVisibility(View.VISIBLE)
    }

    /**
     * Returns the player's own loading view as a StateCallback, so a caller can drive it directly
     * instead of going through this view.
     */
    fun getLoadingView(): StateCallback? {
        return findViewById<VipVideoPlayer>(R.id.vip_video_player)?.loadingView
    }

    fun getVideoHeight(): Int? {
        return findViewById<VipVideoPlayer>(R.id.vip_video_player)?.videoHeight
    }

    fun getVideoWidth(): Int? {
        return findViewById<VipVideoPlayer>(R.id.vip_video_player)?.videoWidth
    }

    fun playVideo(url: String?) {
        videoUrl = url
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.clickView?.setVisibility(View.GONE)
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.playUrl(url)
    }


    fun showClickView() {
        val imvPlayStart = findViewById<VipVideoPlayer>(R.id.vip_video_player)?.startView
        imvPlayStart?.visibility = View.VISIBLE
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.clickView?.apply {
            visibility = View.VISIBLE
            setOnClickListener { startClickListener?.onStartClick() }
        }
    }


    /**
     * These handlers fire only after this view is passed to Lifecycle.addObserver; the create
     * handler only logs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate() {
        Tracker.logError(TAG, "【创建】onFatherCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        Tracker.logError(TAG, "【销毁】onFatherDestroy")
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.onFatherDestroy()
        // Dropping both listeners after destroy means later overlay clicks reach no one.
        videoProgressListener = null
        startClickListener = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFatherPause() {
        Tracker.logError(TAG, "【暂停】onFatherPause")
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.onFatherPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFatherResume() {
        Tracker.logError(TAG, "【播放】onFatherResume")
        findViewById<VipVideoPlayer>(R.id.vip_video_player)?.onFatherResume()
    }

    fun setOnVideoPlayerProgressListener(listener: VideoProgressListener) {
        videoProgressListener = listener
    }

    fun setOnStartClickListener(listener: StartClickListener) {
        startClickListener = listener
    }

    interface StartClickListener {
        fun onStartClick()
    }

    interface VideoProgressListener {
    }


}
