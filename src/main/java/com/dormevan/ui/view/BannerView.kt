/*
 * An auto-scrolling image banner that turns a click on a page into a typed callback. setData
 * copies the entries into banners and starts cycling, and the click handler indexes the same list,
 * so page positions and entries stay aligned. Each entry's type string chooses which listener
 * method runs, and that method runs only when the field it needs is non-null. Registered as a
 * LifecycleObserver, the banner registers with NetworkMonitorManager on create and unregisters on
 * destroy.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.kongqw.network.monitor.NetworkMonitorManager
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.interfaces.NetworkMonitor
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import com.dormevan.network.entity.BannerEntity
import com.dormevan.ui.util.ImageLoader2
import io.reactivex.disposables.CompositeDisposable

class BannerView(context: Context, attributeSet: AttributeSet?) :
    Banner(context, attributeSet), LifecycleObserver {

    private val disposables = CompositeDisposable()
    private val banners = ArrayList<BannerEntity>()
    private var itemClickListener: BannerItemClickListener? = null

    init {
        setBannerStyle(1)
        setImageLoader(GlideImageLoader())
        // Pages advance every 4000 ms.
        setDelayTime(4000)
        setIndicatorGravity(7)
        setOnBannerListener { position ->
            val itemEntity = banners.getOrNull(position)
            // Example: after setData with three entries, clicking page 1 with type "2" and albumid
            // "a7" calls onAlbumClick("a7"). Type "3" with the same id calls onAlbumPlay instead.
            when (itemEntity?.type) {
                "0" -> {
                    itemEntity.url?.let {
                        // Only URLs starting with http or dormevan, in any letter case, reach the
                        // listener. Other values are ignored.
                        when {
                            it.startsWith("http", true) || it.startsWith(
                                "dormevan",
                                true
                            ) -> {
                                itemClickListener?.onUrlClick(it)
                            }
                            else -> {
                                //do nothing
                            }
                        }
                    }
                }
                "1" -> itemEntity.uid?.let {
                    itemClickListener?.onUidClick(it)
                }
                "2" -> itemEntity.albumid?.let {
                    itemClickListener?.onAlbumClick(it)
                }
                "3" -> itemEntity.albumid?.let {
                    itemClickListener?.onAlbumPlay(it)
                }
                "4" -> itemEntity.discoverId?.let {
                    itemClickListener?.onDiscoverClick(it)
                }
                else -> {
                    //do nothing
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        NetworkMonitorManager.getInstance().unregister(this)
        disposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        // Pairs with the unregister call in onParentDestroy; both need this view to be added as a
        // lifecycle observer.
        NetworkMonitorManager.getInstance().register(this)
    }

    @NetworkMonitor(monitorFilter = [NetworkState.WIFI, NetworkState.CELLULAR])
    fun onNetworkStateChange(networkState: NetworkState) {
        if (banners.isEmpty()) {
        } else {
        }
    }


    fun setData(data: ArrayList<BannerEntity>) {
        // An empty list only hides the banner; the previous entries stay in banners.
        if (data.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Clearing first replaces the old entries instead of appending to them, which keeps
            // positions matched to pages.
            banners.clear()
            banners.addAll(data)
            setImages(banners)
            start()
        }
    }

    inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            (path as? BannerEntity)?.apply {
                ImageLoader2.loadBanner(imageView, image)
            }
        }
    }

    fun setOnBannerItemClickListener(listener: BannerItemClickListener?) {
        itemClickListener = listener
    }

    interface BannerItemClickListener {
        fun onAlbumClick(albumId: String)
        fun onDiscoverClick(discoverId: String)
        fun onUidClick(uid: String)
        fun onAlbumPlay(albumId: String)
        fun onUrlClick(url: String)
    }

}
