/*
 * Lets the user pick a video cover out of up to eight frames sampled evenly across the clip.
 * setLocalMedia disables the eight radio options, computes eight frame times, and on an io thread
 * opens the file with MediaMetadataRetriever and decodes one bitmap per time into coverBitmapList.
 * Back on the main thread the bitmaps fill image slots iv_1 to iv_8 in list order, the options
 * become clickable, the check listener is attached and rb_1 is checked. A checked option maps to a
 * list index and hands that bitmap to the CoverChooseListener. Detaching cancels extraction and
 * empties both lists.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.common.Tracker
import com.dormevan.ui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ChooseCoverView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), RadioGroup.OnCheckedChangeListener {

    val viewCache = mutableMapOf<Int, View?>()
    private var coverListener: CoverChooseListener? = null
    /**
     * Sized for the eight sample points; frameTimes and coverBitmapList are rebuilt together by
     * each setLocalMedia call.
     */
    private val frameTimes = ArrayList<Long>(8)
    private val coverBitmapList = ArrayList<Bitmap>(8)
    private val retriever = MediaMetadataRetriever()
    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_choose_cover,
            this,
            true
        )
    }

    private fun setOptionsClickable(clickable: Boolean) {
        findCachedView<RadioButton>(R.id.rb_1)?.isClickable = clickable
        findCachedView<RadioButton>(R.id.rb_2)?.isClickable = clickable
        findCachedView<RadioButton>(R.id.rb_3)?.isClickable = clickable
        findCachedView<RadioButton>(R.id.rb_4)?.isClickable = clickable
        findCachedView<RadioButton>(R.id.rb_5)?.isClickable = clickable
        findCachedView<RadioButton>(R.id.rb_6)?.isClickable = clickable
        findCachedView<RadioButton>(R.id.rb_7)?.isClickable = clickable
        findCachedView<RadioButton>(R.id.rb_8)?.isClickable = clickable
    }

    /**
     * The first lookup of an id searches the hierarchy and caches a non-null result; later lookups
     * return the cached view cast to whatever type the caller asks for.
     */
    fun <T : View> findCachedView(viewID: Int): T? =
        viewCache[viewID] as T? ?: findViewById<T>(viewID)?.also { viewCache[viewID] = it }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Maps rb_1..rb_8 to indexes 0..7; any other id leaves without notifying.
        val position = when (checkedId) {
            R.id.rb_1 -> {
                0
            }
            R.id.rb_2 -> {
                1
            }
            R.id.rb_3 -> {
                2
            }
            R.id.rb_4 -> {
                3
            }
            R.id.rb_5 -> {
                4
            }
            R.id.rb_6 -> {
                5
            }
            R.id.rb_7 -> {
                6
            }
            R.id.rb_8 -> {
                7
            }
            else -> return
        }
        // Frames the retriever could not decode are skipped rather than stored, so the list can be
        // shorter than eight and an index then has no bitmap; getOrNull turns that into no
        // callback.
        coverBitmapList.getOrNull(position)?.let { coverListener?.onCoverChosen(it) }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        // Drops the decoded bitmaps so a later reattach starts from an empty selection.
        clearCovers()
        super.onDetachedFromWindow()
    }

    fun clearCovers() {
        frameTimes.clear()
        coverBitmapList.clear()
    }

    fun setLocalMedia(localMedia: LocalMedia) {
        // Options stay unclickable until extraction completes, so no choice can index a
        // half-filled list.
        setOptionsClickable(false)
        frameTimes.clear()
        coverBitmapList.clear()

        // Integer division: a duration of 8000 gives gap 1000 and times 0, 1000, ..., 7000, stored
        // as 0 to 7,000,000 microseconds; a duration of 10 gives gap 1, and anything under 8 gives
        // gap 0, so every sample reads the first frame.
        val gap = localMedia.duration / 8
        Tracker.logError("ChooseVideoCoverAdapter", "--------------------------------------------------------------------")
        Tracker.logError("ChooseVideoCoverAdapter", "| localMedia.duration = ${localMedia.duration}")
        Tracker.logError("ChooseVideoCoverAdapter", "--------------------------------------------------------------------")
        for (i in 0 until 8) {
            Tracker.logError("ChooseVideoCoverAdapter", "| $i  time = ${i * gap}")
            // frame times are kept in microseconds
            frameTimes.add(i * gap * 1000)
        }
        Tracker.logError("ChooseVideoCoverAdapter", "--------------------------------------------------------------------")

        // A single dummy item drives two steps on the io thread, so opening the file and decoding
        // run off the main thread; an exception in either goes to onError, which only prints it
        // and leaves the options disabled.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .doOnNext {
                retriever.setDataSource(localMedia.path)
            }
            .doOnNext {
                // OPTION_CLOSEST_SYNC takes the sync frame nearest each time, so close sample
                // times can yield the same picture.
                frameTimes.forEach { time ->
                    retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        ?.let { bitmap ->
                            coverBitmapList.add(bitmap)
                        }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onComplete = {
                    coverBitmapList.forEachIndexed { index, bitmap ->
                        when (index) {
                            // Slots are filled by list position, not by sample time; after the
                            // loop, enabling the options, attaching the check listener and
                            // checking rb_1 select the first cover by default.
                            0 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_1)?.setImageBitmap(bitmap)
                            }
                            1 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_2)?.setImageBitmap(bitmap)
                            }
                            2 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_3)?.setImageBitmap(bitmap)
                            }
                            3 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_4)?.setImageBitmap(bitmap)
                            }
                            4 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_5)?.setImageBitmap(bitmap)
                            }
                            5 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_6)?.setImageBitmap(bitmap)
                            }
                            6 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_7)?.setImageBitmap(bitmap)
                            }
                            7 -> {
                                findCachedView<AppCompatImageView>(R.id.iv_8)?.setImageBitmap(bitmap)
                            }
                        }
                    }
                    setOptionsClickable(true)
                    findCachedView<RadioGroup>(R.id.radio_group)?.setOnCheckedChangeListener(this)
                    findCachedView<RadioButton>(R.id.rb_1)?.isChecked = true
                },
                onNext = {

                }
            )
            .addTo(disposables)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnCoverChooseListener(listener: CoverChooseListener) {
        coverListener = listener
    }

    interface CoverChooseListener {
        fun onCoverChosen(bitmap: Bitmap)
    }

}
