/*
 * A full-screen dialog for picking a video cover. The media goes to ChooseCoverView, and the
 * dialog registers itself as that view's listener. Each chosen bitmap is stored and previewed in
 * iv_cover. The toolbar's right button hands the stored bitmap to coverListener and dismisses,
 * while the left button just dismisses. It is built through the Builder and shown with showDialog,
 * using the builder's fragment manager; without media it dismisses itself in onStart.
 */
package com.dormevan.ui.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.ui.R
import com.dormevan.ui.view.ChooseCoverView
import com.dormevan.ui.view.TextViewToolBar

class ChooseVideoCoverDialog private constructor(
    private val fragmentManager: FragmentManager?,
    private val media: LocalMedia?,
    private var coverListener: ChooseCoverView.CoverChooseListener?,
) : DialogFragment(), ChooseCoverView.CoverChooseListener {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, null, null)

    companion object {
        private val TAG = ChooseVideoCoverDialog::class.java.simpleName
    }

    /**
     * This holds the latest bitmap from the cover view and stays null until onCoverChosen runs.
     */
    private var coverBitmap: Bitmap? = null

    private val choose_cover_view get() = view?.findViewById<ChooseCoverView?>(R.id.choose_cover_view)
    /**
     * Unlike the other getters, this throws when there is no view, so it is read only inside
     * onViewCreated.
     */
    private val text_view_tool_bar get() = requireView().findViewById<TextViewToolBar>(R.id.text_view_tool_bar)
    private val iv_cover get() = view?.findViewById<AppCompatImageView?>(R.id.iv_cover)

    fun showDialog() {
        // After the no-arg recreation the manager is null, so this does nothing.
        fragmentManager?.let { show(it, TAG) }
    }


    class Builder(private val fragmentManager: FragmentManager) {

        private var media: LocalMedia? = null

        private var coverListener: ChooseCoverView.CoverChooseListener? = null

        fun setMedia(media: LocalMedia): Builder {
            this.media = media
            return this
        }

        fun setCoverListener(coverListener: ChooseCoverView.CoverChooseListener): Builder {
            this.coverListener = coverListener
            return this
        }

    	fun build(): ChooseVideoCoverDialog {
    		return ChooseVideoCoverDialog(fragmentManager, media, coverListener)
    	}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the full-screen style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogFullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_choose_video_cover, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is started, so its size is forced to match the
        // parent here.
        dialog?.window?.let { window ->
            val attr = window.getAttributes()
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            attr.height = WindowManager.LayoutParams.MATCH_PARENT
            window.setAttributes(attr)
        }
        // This runs on every start; null media, as after the no-arg recreation, dismisses the
        // dialog instead.
        media?.also {
            choose_cover_view?.setOnCoverChooseListener(this)
            choose_cover_view?.setLocalMedia(it)
        } ?: dismiss()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The toolbar is registered as an observer of the fragment's lifecycle.
        lifecycle.addObserver(text_view_tool_bar)
        text_view_tool_bar
            ?.setOnLeftButtonClickListener { dismiss() }
        text_view_tool_bar
            ?.setOnRightButtonClickListener {
                // Confirming before any cover has been chosen only dismisses.
                coverBitmap?.also {
                    coverListener?.onCoverChosen(it)
                }
                dismiss()
            }
    }

    /**
     * ChooseCoverView calls this; the latest choice replaces the earlier one and is previewed at
     * once.
     */
    override fun onCoverChosen(bitmap: Bitmap) {
        coverBitmap = bitmap
        iv_cover?.setImageBitmap(bitmap)
    }
}
