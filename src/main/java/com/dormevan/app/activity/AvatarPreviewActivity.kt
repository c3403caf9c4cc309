/*
 * Shows one avatar image full screen, opened from a thumbnail view with a scale-up transition.
 * start records the thumbnail's screen position and size as intent extras, and initContent reads
 * them back to set the drag-to-dismiss bounds before loading the image. The window is marked
 * secure, so its content is kept out of screenshots and non-secure displays.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import com.bjgroup.meizuji.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaeger.library.StatusBarUtil
import com.example.lib.DragDismissLayout
import com.github.chrisbanes.photoview.PhotoView

class AvatarPreviewActivity : BaseActivity() {

    private val drag_dismiss_layout by lazy { findViewById<DragDismissLayout?>(R.id.drag_dismiss_layout) }
    private val photo_view by lazy { findViewById<PhotoView?>(R.id.photo_view) }

    companion object {

        private val TAG = AvatarPreviewActivity::class.java.simpleName

        fun start(activity: Activity, avatar: String?, mediaView: View?) {
            val intent = Intent(activity, AvatarPreviewActivity::class.java)
            intent.putExtra("EXTRA_AVATAR_URL", avatar)

            // Stays at 0,0 when mediaView is null, so the stored coordinates are then both 0.
            val location = IntArray(2)
            mediaView?.getLocationOnScreen(location)

            intent.putExtra("EXTRA_MEDIA_X", location[0])
            intent.putExtra("EXTRA_MEDIA_Y", location[1])
            intent.putExtra("EXTRA_MEDIA_WIDTH", mediaView?.width)
            intent.putExtra("EXTRA_MEDIA_HEIGHT", mediaView?.height)

            if (mediaView == null) {
                activity.startActivity(intent)
            } else {
                // The scale-up starts from the view's x and y within its parent, while the extras
                // above hold its position on screen.
                val options = ActivityOptionsCompat
                        .makeScaleUpAnimation(
                                mediaView,
                                mediaView.x.toInt(),
                                mediaView.y.toInt(),
                                mediaView.width,
                                mediaView.height)
                activity.startActivity(intent, options.toBundle())
            }
        }
    }

    private var avatarUrl: String? = null
    private var mediaX = 0
    private var mediaY = 0
    private var mediaWidth = 0
    private var mediaHeight = 0

    /**
     * Viewing an avatar needs no signed-in user.
     */
    override fun requiresLogin(): Boolean = false

    override fun initContent(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_avatar_preview)
        StatusBarUtil.setTransparent(this)
        setNavigationBarColor2(Color.BLACK)

        // May be null; Glide then shows the error drawable.
        avatarUrl = intent.getStringExtra("EXTRA_AVATAR_URL")

        mediaX = intent.getIntExtra("EXTRA_MEDIA_X", 0)
        mediaY = intent.getIntExtra("EXTRA_MEDIA_Y", 0)
        mediaWidth = intent.getIntExtra("EXTRA_MEDIA_WIDTH", 0)
        // Each missing extra reads as 0.
        mediaHeight = intent.getIntExtra("EXTRA_MEDIA_HEIGHT", 0)

        // Gives the layout the thumbnail's on-screen rectangle so dismissing by drag can animate
        // back toward it.
        drag_dismiss_layout?.setDragBounds(mediaX, mediaY, mediaWidth, mediaHeight)

        // Decodes in full ARGB_8888 and fits the image inside the PhotoView, cross-fading it in
        // once loaded.
        Glide.with(this).load(avatarUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(R.drawable.layer_list_cover_error2)
                .fitCenter()
                .into(photo_view!!)
    }

}
