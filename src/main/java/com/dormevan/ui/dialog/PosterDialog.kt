/*
 * Shows a centred dialog that previews a share poster (cover image, app logo, title, subtitle and
 * a QR code) and can save it to the gallery. A Builder collects the values and hands them to the
 * private constructor, so the poster content is fixed once the dialog exists. In onViewCreated a
 * binding callback is given to PosterMaker, and the view it returns is placed in the dialog's
 * frame. The save button takes a bitmap from the same PosterMaker, stores it through MediaSaver,
 * reports the path to OnSaveListener and closes the dialog. Each layout pass of the scroll view
 * scrolls it to the bottom.
 */
package com.dormevan.ui.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.google.zxing.client.result.ParsedResultType
import com.dormevan.common.Tracker
import com.dormevan.common.util.MediaSaver
import com.dormevan.ui.R
import com.dormevan.ui.adapter.ItemViewCallback
import com.dormevan.ui.adapter.PosterMaker
import com.dormevan.ui.util.ImageLoader2
import com.dormevan.ui.view.ResizableImageView

/**
 * 生成海报的弹出窗.
 */
class PosterDialog private constructor(
        fragmentManager: FragmentManager?,
        private val thumbnail: Bitmap?,
        private val cover: String?,
        private val coverWidth: Int,
        private val coverHeight: Int,
        private val video: Boolean,
        private val title: String?,
        private val subtitle: String?,
        private val qrContent: String?,
        private val logoRes: Int?,
        private val listener: OnSaveListener?
) : BaseCenterDialog(fragmentManager) {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, null, null, 0, 0, false, null, null, null, null, null)

    /**
     * 当保存海报之后做的操作.
     */
    interface OnSaveListener {
        /**
         * called on poster saved.
         */
        fun onSaved(path: String)
    }

    companion object {
        private val TAG6 = PosterDialog::class.java.simpleName
    }

    // 生成海报的工具...
    private val poster = PosterMaker()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_make_poster, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context!! requires the fragment to be attached, which holds during onViewCreated;
        // PosterMaker receives the application context rather than the activity.
        val posterView = poster.inflatePoster(context!!.applicationContext, object : ItemViewCallback {
            override fun getItemType(): Int {
                return R.layout.view_poster
            }

            override fun onBind(view: View?) {
                if (view == null) return

                // The aspect ratio is set from the builder's size first and then overridden by the
                // thumbnail's own size when a thumbnail exists. For example, coverWidth 720 and
                // coverHeight 1280 with a 360×480 thumbnail gives a final ratio of 360:480.
                val iv = view.findViewById<ResizableImageView>(R.id.iv_cover)
                Tracker.logError("MakePosterDialog", "coverWidth = $coverWidth coverHeight = $coverHeight cover = $cover")
                iv.setAspectRatio(coverWidth, coverHeight)
                if (thumbnail != null) {
                    Tracker.logError("MakePosterDialog", "thumb = ${thumbnail}  width = ${thumbnail.width}  height = ${thumbnail.height}")
                    iv.setAspectRatio(thumbnail.width, thumbnail.height)
                    iv.setImageBitmap(thumbnail)
                } else {
                    // The URL is loaded only when there is no thumbnail, so a thumbnail takes
                    // priority even when both were set.
                    ImageLoader2.loadSizedCover(iv, cover)
                }

                // A null logoRes leaves whatever logo the layout already defines.
                logoRes?.run {
                    view.findViewById<AppCompatImageView>(R.id.iv_app_logo).setImageResource(this)
                }
                view.findViewById<AppCompatTextView>(R.id.tv_share_title).text = title
                view.findViewById<AppCompatTextView>(R.id.tv_share_subtitle).text = subtitle

                view.findViewById<AppCompatImageView>(R.id.iv_play).visibility = if (video) View.VISIBLE else View.GONE
                // The QR code is encoded as plain text in black with no margin; a null qrContent
                // is passed to the encoder unchanged.
                view.findViewById<AppCompatImageView>(R.id.iv_qr_code).apply {
                    this.setImageBitmap(com.mylhyl.zxing.scanner.encode.QREncode.Builder(context.applicationContext)
                            .setColor(Color.BLACK)
                            .setParsedResultType(ParsedResultType.TEXT)
                            .setContents(qrContent)
                            .setMargin(0)
                            .build()
                            .encodeAsBitmap())
                }

                // The tip text follows the same video flag that shows or hides the play icon.
                view.findViewById<AppCompatTextView>(R.id.tv_qr_code_tip).text = if (video) "扫描打开视频" else "扫描打开图册"
            }
        })

        // If the layout has no frame_layout_new, the poster is inflated and bound but never shown.
        view.findViewById<FrameLayout>(R.id.frame_layout_new)?.run {
            addView(posterView)
        }

        view.findViewById<AppCompatImageButton>(R.id.ib_close)?.run {
            setOnClickListener(::onCloseClick)
        }
        view.findViewById<AppCompatButton>(R.id.btn_save)?.run {
            setOnClickListener(::onSaveClick)
        }


        // The listener stays registered, so every later layout pass scrolls to the bottom again.
        view.findViewById<ScrollView>(R.id.scroll_view)?.run {
            viewTreeObserver?.run {
                addOnGlobalLayoutListener(::scrollOnLayout)
            }
        }
    }

    /**
     * 关闭.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 保存海报到本地相册.
     */
    private fun onSaveClick(view: View) {
        // A null bitmap skips the save and the listener, but the dialog is still dismissed.
        val bitmap = poster.makeBitmap()
        bitmap?.run {
            val path = MediaSaver
                    .saveBitmapToGallery(context!!.applicationContext, this)
            // A null path from MediaSaver reaches the listener as an empty string.
            listener?.onSaved(path ?: "")
        }
        // The bitmap is recycled right after the listener returns, so a listener cannot keep using
        // it.
        bitmap?.recycle()
        dismiss()
    }

    /**
     * called on view layout.
     */
    private fun scrollOnLayout() {
        // Posting defers the scroll until the current layout has finished, so fullScroll measures
        // the final content height.
        view?.findViewById<ScrollView>(R.id.scroll_view)?.run {
            post(::scrollToBottom)
        }
    }

    /**
     * 滚动到底部.
     */
    private fun scrollToBottom() {
        view?.findViewById<ScrollView>(R.id.scroll_view)?.run {
            // 滚动到指定位置...
            fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Setters return the builder for chaining. build copies the current values, so the same
     * builder can make further dialogs.
     */
    class Builder(private val fragmentManager: FragmentManager) {

        private var thumbnail: Bitmap? = null
        private var cover: String? = null

        private var coverWidth = 0
        private var coverHeight = 0
        private var video = false
        private var title: String? = null
        private var subtitle: String? = null
        private var qrContent: String? = null
        private var logoRes: Int? = null
        private var listener: OnSaveListener? = null

        fun setVideo(video: Boolean): Builder {
            this.video = video
            return this
        }

        /**
         * setThumbnail and setCover write the same coverWidth and coverHeight, so whichever is
         * called last sets them. setCover(url, 720, 1280) followed by setThumbnail(bmp, 300, 400)
         * leaves 300×400 while keeping the URL.
         */
        fun setThumbnail(thumbnail: Bitmap?, width: Int, height: Int): Builder {
            this.thumbnail = thumbnail
            coverWidth = width
            coverHeight = height
            return this
        }

        fun setCover(url: String?, width: Int, height: Int): Builder {
            cover = url
            coverWidth = width
            coverHeight = height
            return this
        }

        fun setLogoRes(@DrawableRes res: Int?): Builder {
            logoRes = res
            return this
        }

        fun setListener(listener: OnSaveListener?): Builder {
            this.listener = listener
            return this
        }

        fun setQrContent(qrContent: String?): Builder {
            this.qrContent = qrContent
            return this
        }

        fun setSubtitle(subtitle: String?): Builder {
            this.subtitle = subtitle
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun build(): PosterDialog {
            return PosterDialog(
                    fragmentManager,
                    thumbnail,
                    cover,
                    coverWidth,
                    coverHeight,
                    video,
                    title,
                    subtitle,
                    qrContent,
                    logoRes,
                    listener)
        }
    }
}
