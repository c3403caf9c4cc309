/*
 * Multi-type discover list adapter. The init block maps each DiscoverItemType to its own row
 * layout. Items the user shielded are removed when data is set and are recorded through
 * removeDiscover. Follow state is kept in sync through EventBus, with registration tied to the
 * lifecycle this adapter observes. The show* flags decide which extra decorations convert applies
 * to each DiscoverItemView.
 */
package com.dormevan.app.adapter.data

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.app.DormeVanApplication
import com.dormevan.common.Tracker
import com.dormevan.common.event.FollowEvent
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.ui.util.ShieldPreferences
import com.dormevan.ui.view.DiscoverItemView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscoverMultipleAdapter constructor(
        private val onDiscoverClickListener: DiscoverItemView.DiscoverItemListener?,
        private val selfMoreListener: DiscoverItemView.SelfMoreListener? = null
) : BaseMultiItemQuickAdapter<DiscoverEntity, BaseViewHolder>(null), LifecycleObserver {

    /**
     * Built once from the uid that is logged in when the adapter is created, so this instance does
     * not follow a later login change.
     */
    private val hiddenStore =
        ShieldPreferences(
            DormeVanApplication.application,
            LoginCache.getInstance(DormeVanApplication.application).loginInfo?.uid
                ?: "")

    /**
     * The flags are read on each bind, so changing them affects only rows bound afterwards unless
     * the list is refreshed.
     */
    var showStatus = false
    var showRecommend = false
    var showTop = false
    var showFollow = false


    /**
     * Registration happens only if this adapter is added as an observer to a lifecycle. Without
     * that, onInvalidLogin never receives events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onFatherCreate() {
        EventBus.getDefault().register(this)
    }

    /**
     * This matches the registration made on create, so the subscription ends with the owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onFatherDestroy() {
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private val TAG = DiscoverMultipleAdapter::class.java.simpleName

        /**
         * Posts the entity itself as the event object.
         */
        private fun  postDiscoverEvent(discoverEntity: DiscoverEntity){
            EventBus.getDefault().post(discoverEntity)
        }
    }

    init {
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_1_HORIZONTAL.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_1_horizontal)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_1_VERTICAL.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_1_vertical)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_2.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_2)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_3.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_3)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_4.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_4)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_5.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_5)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_6.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_6)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_7.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_7)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_8.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_8)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_9.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_9)
        addItemType(DiscoverEntity.DiscoverItemType.PHOTO_MORE.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_photo_more)
        addItemType(DiscoverEntity.DiscoverItemType.MEDIA_VIDEO.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_media_video)
        addItemType(DiscoverEntity.DiscoverItemType.MEDIA_VIDEO_HORIZONTAL.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_media_horizontal)
        addItemType(DiscoverEntity.DiscoverItemType.MEDIA_VIDEO_VERTICAL.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_media_vertical)
        addItemType(DiscoverEntity.DiscoverItemType.UNKNOWN.type, com.bjgroup.meizuji.R.layout.item_discover_multiple_unkown)
    }

    /**
     * The id is marked as shielded first, so later setNewData calls also filter it out. Then every
     * entry with a matching discoverId is removed, duplicates included, and the whole list is
     * refreshed.
     */
    fun removeDiscover(discoverEntity: DiscoverEntity?) {
        hiddenStore.setShielded(discoverEntity?.discoverId ?: "", true)
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val entity = iterator.next()
            if (discoverEntity?.discoverId == entity.discoverId) {
                iterator.remove()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Shielded entries are removed from the caller's list in place, so the passed list is itself
     * changed.
     */
    override fun setNewData(data: MutableList<DiscoverEntity>?) {

        data?.run {
            val iterator = this.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next()
                if (hiddenStore.isShielded(entity.discoverId ?: "")) {
                    iterator.remove()
                }
            }
        }

        // The adapter is emptied and refreshed before the filtered list is handed over.
        super.setNewData(null)
        notifyDataSetChanged()
        super.setNewData(data)
        // Handler() uses the calling thread's Looper, so this must run on a thread that has one.
        // The last remaining entity is posted 100 ms later. An empty or null list posts nothing.
        data?.lastOrNull()?.let { entity ->
            Handler().postDelayed({
                postDiscoverEvent(entity)
            }, 100)
        }
    }

    /**
     * Delivered on the main thread. Every loaded item whose uid matches the event gets the new
     * follow flag, then all rows rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvalidLogin(followEvent: FollowEvent) {
        data.forEach {
            if (followEvent.uid == it.uid) {
                it.isFollow(followEvent.isFollow())
            }
        }
        notifyDataSetChanged()
    }
    /**
     * Each bind logs the view, binds the position and item, and applies status, recommend and top
     * only when their flags are set. Follow state is always passed, along with showFollow. Both
     * listeners are attached again on every bind because row views are reused.
     */
    override fun convert(helper: BaseViewHolder?, item: DiscoverEntity?) {
        helper?.getView<DiscoverItemView>(com.bjgroup.meizuji.R.id.discover_item_view2)
                ?.apply {
                    Tracker.logError(TAG, "DiscoverItemView = $this")
                    bind(helper.layoutPosition, item)
                    if (showStatus) {
                        setStatus(item?.discoverId, item?.status)
                    }
                    if (showRecommend) {
                        setRecommend(item?.isRecommend())
                    }
                    if (showTop) {
                        setTop(item?.isTop())
                    }
                    updateFollowState(showFollow, item?.uid, item?.isFollow())

                    setOnDiscoverClickListener(onDiscoverClickListener)
                    setOnDiscoverSelfMoreButtonClickListener(selfMoreListener)
                }
    }


}
