/*
 * Wraps a DiscoverMediaPlayer together with a cover image, an aspect-ratio container and a click
 * area, all inflated from view_discover_media_preview. setDiscoverVideoEntity stores the entity,
 * sizes the container and passes the entity on to the player. After that, visibility changes start
 * or pause the player, and detaching from the window releases it. Playback starts only after an
 * entity with a url has been set.
 */
package com.dormevan.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.dormevan.network.entity.DiscoverVideoEntity
import com.dormevan.ui.R
import com.dormevan.ui.view.ResizableRelativeLayout

class DiscoverMediaPreview(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {

        private val TAG = DiscoverMediaPreview::class.java.simpleName
    }

    /**
     * Only views that were found are cached. The same id maps to one view object, whatever type is
     * asked for.
     */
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
     * Holds the url that onVisibilityChanged plays; it stays null until a non-null entity is set.
     */
    private var videoEntity: DiscoverVideoEntity? = null

    init {
        // Attaches the layout to this view, so the ids below resolve through findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_discover_media_preview, this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Releases the player when the preview leaves the window.
        findCachedView<GSYVideoView>(R.id.discover_media_player)?.release()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Runs when this view or an ancestor changes visibility. When visible, a player that is
        // not already playing starts the stored url after a 500 delay posted on the player. Any
        // other visibility pauses a player that is playing.
        if (VISIBLE == visibility) {
            findCachedView<GSYVideoView>(R.id.discover_media_player)?.let { player ->
                if (!player.isInPlayingState) {
                    videoEntity?.url?.let {
                        findCachedView<DiscoverMediaPlayer>(R.id.discover_media_player)
                            ?.postDelayed({
                                findCachedView<DiscoverMediaPlayer>(R.id.discover_media_player)
                                    ?.playUrl(it, "")
                            }, 500)
                    }
                }
            }
        } else {
            findCachedView<GSYVideoView>(R.id.discover_media_player)?.let { player ->
                if (player.isInPlayingState) {
                    findCachedView<GSYVideoView>(R.id.discover_media_player)?.onVideoPause()
                }
            }
        }
    }

    fun setDiscoverVideoEntity(entity: DiscoverVideoEntity?) {
        // A null entity is ignored, leaving the previous entity and views unchanged.
        if (null == entity) {
            return
        }
        videoEntity = entity
        val aspectWidth = entity.videoWidth
        val aspectHeight = entity.videoHeight
        findCachedView<ResizableRelativeLayout>(R.id.resizable_relative_layout)
            ?.setAspectRatio(aspectWidth, aspectHeight)
        // Requires iv_cover in the layout; the !! throws otherwise.
        Glide.with(this).load(entity.cover).into(findCachedView<AppCompatImageView>(R.id.iv_cover)!!)
        findCachedView<DiscoverMediaPlayer>(R.id.discover_media_player)
            ?.setDiscoverVideoEntity(entity)
    }

    fun setOnClickListener(clickAction: () -> Unit) {
        // The listener is set on the click_view child, not on this layout, so clicks elsewhere
        // never call clickAction.
        findCachedView<View>(R.id.click_view)?.setOnClickListener {
            clickAction.invoke()
        }
    }

}
