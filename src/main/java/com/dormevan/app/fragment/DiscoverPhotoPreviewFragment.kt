/*
 * Shows one discover photo as a PhotoPreviewView page inside DiscoverPhotosPreviewActivity.
 * newInstance packs the id, the photo entity and a rectangle into the arguments, and onCreate
 * reads them back. onViewCreated binds the preview images and lock state, sets the drag bounds
 * from the rectangle, and routes the unlock and single-tap clicks to the host activity. Views are
 * reached through a per-view cache that is emptied when the view is destroyed.
 */
package com.dormevan.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dormevan.app.R
import com.dormevan.app.activity.DiscoverPhotosPreviewActivity
import com.dormevan.common.event.UnlockEvent
import com.dormevan.network.entity.DiscoverPhotoEntity
import com.dormevan.ui.view.PhotoPreviewView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscoverPhotoPreviewFragment : BaseEventFragment() {
    private lateinit var discoverId: String
    private lateinit var discoverPhotoEntity: DiscoverPhotoEntity
    private var mediaX = 0
    private var mediaY = 0
    private var mediaWidth = 0
    private var mediaHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both lateinit fields stay unset, so bindPreview throws on first
        // access, and the rectangle stays at zero.
        arguments?.let { bundle ->
            discoverId = bundle.getString(EXTRA_DISCOVER_ID, "")
            discoverPhotoEntity = bundle.getSerializable(EXTRA_MEDIA_ENTITY) as DiscoverPhotoEntity
            // These ints were stored with putSerializable as boxed Integers, which getInt still
            // reads; a missing key gives 0.
            mediaX = bundle.getInt(EXTRA_MEDIA_X)
            mediaY = bundle.getInt(EXTRA_MEDIA_Y)
            mediaWidth = bundle.getInt(EXTRA_MEDIA_WIDTH)
            mediaHeight = bundle.getInt(EXTRA_MEDIA_HEIGHT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bjgroup.meizuji.R.layout.fragment_discover_photo_preview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls reach the view through findCachedViewById, so they must run here, after
        // onCreateView has made the fragment's view available.
        bindPreview()
        updatePreviewRect(mediaX, mediaY, mediaWidth, mediaHeight)

        // The unlock click closes nothing itself: closeParentActivity asks the host to show its
        // unlock dialog, and it does nothing under any other host type.
        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.setUnlockClickListener {
            this.closeParentActivity()
        }
        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.setOnSingleClickListener {
            (activity as? DiscoverPhotosPreviewActivity)?.toggleConcealableLayout()
        }
    }

    private fun bindPreview() {
        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.showPreview(
            discoverPhotoEntity.previewImg,
            discoverPhotoEntity.originalImg,
            discoverPhotoEntity.isLock()
        )
    }

    private fun updatePreviewRect(x: Int, y: Int, width: Int, height: Int) {
        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.setDragBounds(x, y, width, height)
    }

    private fun closeParentActivity() {
        (activity as? DiscoverPhotosPreviewActivity)?.showUnlockDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlockEvent(event: UnlockEvent) {
        // Reads the discover id, then always throws for every unlock event
        discoverId
        throw NullPointerException()
    }

    // ==============
    // cache view
    val cachedViews3 = mutableMapOf<Int, View>()
    override fun clearCachedViews() {
        cachedViews3.clear()
    }

    /**
     * On a miss the id is looked up in the current fragment view and the result is stored. If
     * there is no view or no match, the inner return exits with null without caching, so a later
     * call tries again. The cast to T is unchecked.
     */
    fun <T : View> findCachedViewById(id: Int): T? = cachedViews3.getOrPut(id) { view?.findViewById(id) ?: return null } as T?

    companion object {
        private const val EXTRA_DISCOVER_ID = "EXTRA_DISCOVER_ID"
        private const val EXTRA_MEDIA_ENTITY = "EXTRA_MEDIA_ENTITY"
        private const val EXTRA_MEDIA_X = "EXTRA_MEDIA_X"
        private const val EXTRA_MEDIA_Y = "EXTRA_MEDIA_Y"
        private const val EXTRA_MEDIA_WIDTH = "EXTRA_MEDIA_WIDTH"
        private const val EXTRA_MEDIA_HEIGHT = "EXTRA_MEDIA_HEIGHT"

        fun newInstance(discoverId: String?, mediaEntity: DiscoverPhotoEntity, mediaX: Int, mediaY: Int, mediaWidth: Int, mediaHeight: Int): DiscoverPhotoPreviewFragment {
            val fragment = DiscoverPhotoPreviewFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(EXTRA_DISCOVER_ID, discoverId)
                putSerializable(EXTRA_MEDIA_ENTITY, mediaEntity)
                putSerializable(EXTRA_MEDIA_X, mediaX)
                putSerializable(EXTRA_MEDIA_Y, mediaY)
                putSerializable(EXTRA_MEDIA_WIDTH, mediaWidth)
                putSerializable(EXTRA_MEDIA_HEIGHT, mediaHeight)
            }
            return fragment
        }
    }
}
