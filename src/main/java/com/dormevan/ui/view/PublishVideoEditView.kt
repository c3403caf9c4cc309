/*
 * Shows one chosen video as a cover frame with its duration and forwards taps to a
 * PublishVideoClickListener. selectedMedia decides whether a tap on the container asks to add a
 * video or to preview the current one, and whether cover taps reach the listener. The view drops
 * its listener on ON_DESTROY once a host registers it with a lifecycle.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.common.util.TimeUtils
import com.dormevan.ui.R

class PublishVideoEditView(context: Context, attrs: AttributeSet?) :
        ConstraintLayout(context, attrs), LifecycleObserver {

    private var selectedMedia: LocalMedia? = null
    private var listener: PublishVideoClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_publish_video_edit, this, true)

        findViewById<AppCompatImageButton>(R.id.iv_delete)?.setOnClickListener {
            onDeleteClicked()
        }
        setOnClickListener { onContainerClicked() }

        findViewById<Group>(R.id.group_edit_cover)?.setOnClickListener { onCoverClicked() }
    }

    private fun onDeleteClicked() {
        // The listener is told before the state is cleared, so it receives the media being
        // removed.
        listener?.onDeleteVideo(selectedMedia)
        selectedMedia = null
        findViewById<Group>(R.id.group_video_chose_view)?.visibility = View.GONE
        // Clearing through Glide cancels any pending frame load so that it cannot repaint the
        // cover after deletion.
        Glide.with(this).clear(findViewById<AppCompatImageView>(R.id.iv_cover))
    }

    private fun onContainerClicked() {
        if (selectedMedia == null) {
            listener?.onAddVideo()
        } else {
            listener?.onPreviewVideo(selectedMedia!!)
        }
    }

    private fun onCoverClicked() {
        selectedMedia?.let {
            listener?.onEditCover(it)
        }
    }

    /**
     * Runs only if the host adds this view as an observer of its lifecycle; after it runs, taps do
     * nothing until a listener is set again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        listener = null
    }

    /**
     * 显示选择的视频
     */
    fun showMedia(localMedia: LocalMedia, frameTime: Long = 0L) {
        findViewById<Group>(R.id.group_video_chose_view)?.visibility = View.VISIBLE
        selectedMedia = localMedia
        // 封面时间小于视频总时长时才加载封面并显示时长
        if (frameTime < localMedia.duration) {
            loadCover(frameTime)
            findViewById<AppCompatTextView>(R.id.tv_duration)?.text =
                    TimeUtils.formatMillisToMinutes(localMedia.duration)
        }
    }

    fun setOnPublishVideoClickListener(listener: PublishVideoClickListener?) {
        this.listener = listener
    }

    /**
     * frameTime: 显示封面的时间位置
     */
    fun loadCover(frameTime: Long) {
        // Does nothing when no media is chosen or its path is null. OPTION_CLOSEST asks for the
        // frame nearest the given time rather than the nearest sync frame.
        selectedMedia?.path?.let {
            // 显示视频指定时间位置的帧
            Glide.with(this)
                    .load(it)
                    .apply(
                            RequestOptions.frameOf(frameTime)
                                    .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
                    )
                    .centerCrop()
                    .into(findViewById<AppCompatImageView>(R.id.iv_cover))
        }
    }

    /**
     * Does not touch selectedMedia, and a later loadCover or showMedia replaces this bitmap.
     */
    fun setCoverBitmap(bitmap: Bitmap) {
        Glide.with(this)
                .load(bitmap)
                .centerCrop()
                .into(findViewById<AppCompatImageView>(R.id.iv_cover))
    }

    interface PublishVideoClickListener {
        /**
         * 添加视频
         */
        fun onAddVideo()

        /**
         * 编辑视频封面
         */
        fun onEditCover(localMedia: LocalMedia)

        /**
         * 删除添加的视频
         */
        fun onDeleteVideo(localMedia: LocalMedia?)

        /**
         * 预览视频
         */
        fun onPreviewVideo(localMedia: LocalMedia)
    }
}
