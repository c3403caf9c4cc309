/*
 * A bottom control bar inflated from view_console, holding a title, a collection view, and share
 * and download buttons whose clicks go to the listeners set on it. It starts invisible.
 * updateAndShow binds the collection state and counts, then slides the bar up from one measured
 * height below its place and makes it visible as the animation starts. Child lookups go through
 * findCachedView, which keeps each found view in a map keyed by id. supportDownload comes from an
 * XML attribute at construction and can be changed later with setSupportDownload.
 */
package com.dormevan.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.network.enums.CollectType
import com.dormevan.ui.R

class ConsoleView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), LifecycleObserver {

    interface ShareListener {
        fun onShare()
    }

    interface DownloadListener {
        fun onDownload()
    }

    private var shareListener: ShareListener? = null
    private var downloadListener: DownloadListener? = null

    /**
     * Holds only views that were found; a missing id is looked up again on every call.
     */
    private val cachedViews = mutableMapOf<Int, View?>()

    private var supportDownload = true

    init {
        // Attributes are read before inflation because the download button's visibility, set just
        // below, depends on supportDownload.
        readAttributes(context, attrs)

        LayoutInflater.from(context).inflate(R.layout.view_console, this, true)?.apply {
            findViewById<FrameLayout>(R.id.fl_download)?.visibility =
                if (supportDownload) View.VISIBLE else View.GONE
            findViewById<FrameLayout>(R.id.fl_download)?.setOnClickListener {
                downloadListener?.onDownload()
            }
            findViewById<FrameLayout>(R.id.fl_share)?.setOnClickListener {
                shareListener?.onShare()
            }
        }

        // INVISIBLE still takes part in layout, so measuredHeight is available for the first
        // slide.
        visibility = View.INVISIBLE
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.obtainStyledAttributes(attrs, R.styleable.ConsoleView)?.apply {
            supportDownload =
                getBoolean(R.styleable.ConsoleView_console_view_support_download, true)
            // A TypedArray must be recycled after use; supportDownload defaults to true when the
            // attribute is absent.
            recycle()
        }
    }

    private fun animateSlideDown(b: ConsoleView) {
        // Positive translationY moves downward, so slideDown pushes the bar below its place by its
        // own height.
        ObjectAnimator.ofFloat(b, "translationY", 0f, b.measuredHeight.toFloat()).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    b.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    private fun animateSlideUp(b: ConsoleView) {
        // Starts one height below rest whatever the current offset is, then settles at 0.
        ObjectAnimator.ofFloat(b, "translationY", b.measuredHeight.toFloat(), 0f).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    b.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    fun setTitle(title: String?) {
        (findCachedView(R.id.tv_title) as MarqueeTextView?)?.apply {
            text = title
        }
    }

    /**
     * Posting defers reading measuredHeight until the queued runnable runs.
     */
    fun slideDown() {
        post {
            animateSlideDown(this)
        }
    }

    fun slideUp() {
        post {
            animateSlideUp(this)
        }
    }

    /**
     * Drops the share listener when a lifecycle this view observes reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        shareListener = null
    }

    /**
     * Updates both the flag and the button; GONE removes the button from layout so it takes no
     * space.
     */
    fun setSupportDownload(supportDownload: Boolean) {
        this.supportDownload = supportDownload
        (findCachedView(R.id.fl_download) as FrameLayout?)?.visibility =
            if (this.supportDownload) View.VISIBLE else View.GONE
    }

    fun setOnCollectionChangedListener(listener: CollectionView.OnCollectionChangedListener?) {
        (findCachedView(R.id.collection_view) as CollectionView?)?.apply {
            this.setOnCollectionChangedListener(listener)
        }
    }

    fun setOnConsoleViewShareListener(listener: ShareListener) {
        this.shareListener = listener
    }

    fun setOnConsoleViewDownloadListener(listener: DownloadListener) {
        this.downloadListener = listener
    }

    fun getDownloadView(): CountableTextView? {
        return findCachedView(R.id.tv_download) as CountableTextView?
    }

    fun getShareView(): CountableTextView? {
        return findCachedView(R.id.tv_share) as CountableTextView?
    }

    /**
     * Requires collection_view in the layout, since its cast is non-null and throws if the view is
     * missing. Counts are written as plain decimal text, which CountableTextView parses back when
     * it increments.
     */
    fun updateCounts(
        isUserAuthed: Boolean,
        gettyMediaId: String?,
        collectType: CollectType,
        lastSeenPosition: Int,
        shareCount: Int,
        downloadCount: Int
    ) {
        (findCachedView(R.id.collection_view) as CollectionView)
            .bind(isUserAuthed, gettyMediaId, collectType, lastSeenPosition)
        (findCachedView(R.id.tv_share) as CountableTextView?)?.apply {
            text = shareCount.toString()
        }
        (findCachedView(R.id.tv_download) as CountableTextView?)?.apply {
            text = downloadCount.toString()
        }
    }

    /**
     * Applies the same binding as updateCounts, then calls slideUp, which is what makes the bar
     * visible.
     */
    fun updateAndShow(
        isUserAuthed: Boolean,
        gettyMediaId: String?,
        collectType: CollectType,
        lastSeenPosition: Int,
        shareCount: Int,
        downloadCount: Int
    ) {
        (findCachedView(R.id.collection_view) as CollectionView)
            .bind(isUserAuthed, gettyMediaId, collectType, lastSeenPosition)
        (findCachedView(R.id.tv_share) as CountableTextView?)?.apply {
            text = shareCount.toString()
        }
        (findCachedView(R.id.tv_download) as CountableTextView?)?.apply {
            text = downloadCount.toString()
        }

        slideUp()
    }

    /**
     * Returns null without caching when the id is not found in this view's hierarchy.
     */
    private fun findCachedView(id: Int): View? {
        var cachedView = cachedViews[id]

        if (cachedView == null) {
            cachedView = this.findViewById(id) ?: return null

            cachedViews[id] = cachedView
        }

        return cachedView
    }
}
