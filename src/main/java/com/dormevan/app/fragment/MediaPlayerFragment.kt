/*
 * Hosts playback of a single live or video item inside a paging activity and connects the player,
 * the console bar, the ad banner and the payment, share and download dialogs. Arguments from
 * newInstance fill mediaEntity and mediaType in onCreate. onViewCreated fills the console from
 * that entity, and each onResume fetches fresh media info. MediaInfoObserver then replaces
 * mediaEntity and either plays the URL or offers the membership sheet. Observers register their
 * Disposables in the base class's disposables, and views are looked up through a per-view cache
 * that is cleared in onDestroyView.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.kongqw.permissionslibrary.listener.OnRequestPermissionsListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.MediaPlayerMultipleActivity
import com.dormevan.app.activity.SingleBuyActivity
import com.dormevan.app.activity.VipCenterActivity
import com.dormevan.app.track.TrackLogger
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.util.ShareHelper
import com.dormevan.app.view.DownloadDialog
import com.dormevan.common.Tracker
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.callback.ActionCallback
import com.dormevan.network.entity.AdEntity
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.VIPInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.AdType
import com.dormevan.network.enums.CollectType
import com.dormevan.network.enums.MediaType
import com.dormevan.network.enums.OrderType
import com.dormevan.ui.dialog.MembershipDialog
import com.dormevan.ui.dialog.PosterDialog
import com.dormevan.ui.dialog.ShareDialog
import com.dormevan.ui.view.AdvertisementView
import com.dormevan.ui.view.AutoMediaPlayView
import com.dormevan.ui.view.CollectionView
import com.dormevan.ui.view.ConsoleView

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.ArrayList

/**
 * Implements the listener interfaces itself, so each view or dialog calls back into this fragment.
 * Every callback reads mediaEntity and mediaType, so it depends on onCreate having run with
 * arguments from newInstance.
 */
class MediaPlayerFragment :
    BasePaymentFragment(),
    ConsoleView.ShareListener,
    AutoMediaPlayView.VideoProgressListener,
    ShareDialog.ShareListener,
    MembershipDialog.Listener,
    CollectionView.OnCollectionChangedListener,
    ConsoleView.DownloadListener,
    DownloadDialog.DownloadCallback,
    AdvertisementView.AdClickListener {

    companion object {
        private val TAG = MediaPlayerFragment::class.java.simpleName

        /**
         * this extra for getting MediaEntity for showing video info,
         * type: MediaEntity
         */
        private const val EXTRA_MEDIA_ENTITY = "EXTRA_MEDIA_ENTITY"

        /**
         * this extra for getting MediaType to indicate the current media is live or video,
         * type: MediaType
         */
        private const val EXTRA_MEDIA_TYPE = "EXTRA_MEDIA_TYPE"

        /**
         * Serializes both values into the arguments Bundle, which the system restores on
         * recreation. onCreate reads them back, so create the fragment only through this method or
         * mediaEntity stays uninitialized.
         */
        fun newInstance(mediaEntity: MediaEntity, mediaType: MediaType): MediaPlayerFragment {
            return MediaPlayerFragment().apply {
                val args = Bundle()
                args.putSerializable(EXTRA_MEDIA_ENTITY, mediaEntity)
                args.putSerializable(EXTRA_MEDIA_TYPE, mediaType)
                arguments = args
            }
        }
    }

    /**
     * Starts as the entity passed in arguments and is replaced by the server copy in
     * MediaInfoObserver.onData. Getters read it lazily, so they always reflect the latest fetch.
     */
    private lateinit var mediaEntity: MediaEntity
    /**
     * Holds the most recent membership sheet. It is reassigned each time one is created, either on
     * load or on a start-button tap.
     */
    private var membershipDialog: MembershipDialog? = null
    private var mediaType: MediaType = MediaType.LIVE
    /**
     * Copied from the entity once in onViewCreated and parsed by durationMillis. A later server
     * refresh of mediaEntity does not update it.
     */
    private var mediaDuration: String? = null

    /**
     * Only a MediaPlayerMultipleActivity host opens the link; with any other host the click is
     * ignored.
     */
    override fun onAdClick(url: String?) {
        val activity = activity
        if (activity is MediaPlayerMultipleActivity) {
            activity.openAdLink(url, AdType.VIP_VIDEO, mediaEntity.id)
        }
    }

    fun entityIdOf(): String? = mediaEntity.id

    /**
     * LIVE maps to OrderType.VIDEO and VIDEO maps to OrderType.SMALL_VIDEO. onSingleBuy repeats
     * this mapping, so change both together.
     */
    override fun getOrderType(): OrderType {
        return when (mediaType) {
            MediaType.LIVE -> OrderType.VIDEO
            MediaType.VIDEO -> OrderType.SMALL_VIDEO
        }
    }

    override fun getPaymentDescription(): String = mediaEntity.title ?: ""

    /**
     * Passes the player's loading view to the base class's startPayment, then logs a search event
     * labelled by media type.
     */
    override fun onUseCoupon(openMembershipDialog: MembershipDialog) {
        startPayment(findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.getLoadingView())
        when (mediaType) {
            MediaType.LIVE -> TrackLogger.trackSearch("会员直播")
            MediaType.VIDEO -> TrackLogger.trackSearch("会员视频")
        }
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any activity other than
     * MediaPlayerMultipleActivity. That activity's class name is passed along to
     * VipCenterActivity.
     */
    override fun onOpenMembership(openMembershipDialog: MembershipDialog, vipInfo: VIPInfo?) {
        val activity = activity as MediaPlayerMultipleActivity
        VipCenterActivity.start(activity, vipInfo, MediaPlayerMultipleActivity::class.java.name)
        when (mediaType) {
            MediaType.LIVE -> TrackLogger.trackClick("会员直播")
            MediaType.VIDEO -> TrackLogger.trackClick("会员视频")
        }
    }

    /**
     * Opens a per-item purchase for mediaEntity.id. The same host-activity cast precondition as
     * onOpenMembership applies.
     */
    override fun onSingleBuy(openMembershipDialog: MembershipDialog) {
        val activity = activity as MediaPlayerMultipleActivity
        val type = when (mediaType) {
            MediaType.LIVE -> OrderType.VIDEO
            MediaType.VIDEO -> OrderType.SMALL_VIDEO
        }
        SingleBuyActivity.start(
            activity,
            mediaEntity.id,
            type,
            MediaPlayerMultipleActivity::class.java.name
        )
        when (mediaType) {
            MediaType.LIVE -> TrackLogger.trackPlay("会员直播")
            MediaType.VIDEO -> TrackLogger.trackPlay("会员视频")
        }
    }

    /**
     * Static nested class, so it holds the fragment through an explicit reference instead of an
     * implicit outer one. The loading view is cast to AutoMediaPlayView?, so callers must pass
     * that view type or null.
     */
    private class MediaInfoObserver(
        private val fragment: MediaPlayerFragment,
        application: DormeVanApplication,
        loadingView: View?
    ) : BaseObserver<BaseResponse<MediaEntity>>(
        application,
        loadingView as AutoMediaPlayView?
    ) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Registers the subscription with the fragment's disposables so it can be disposed
            // with the fragment.
            fragment.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(DormeVanApplication.application, "获取媒体信息异常")
        }

        /**
         * Decision order: a non-empty URL plays at once. With no URL, a deleted item shows a
         * toast, a free or bought item calls playVideo, and anything else shows the start button
         * and the membership sheet. A response whose success flag is false only shows the server
         * message.
         */
        override fun onData(payload: BaseResponse<MediaEntity>) {
            if (payload.isSuccess) {
                val newMediaEntity = payload.content
                if (null != newMediaEntity) {
                    // Swaps in the server entity before any view update, so payment, share and
                    // download callbacks use fresh data such as url and isBought.
                    fragment.mediaEntity = newMediaEntity
                    // update console view data
                    fragment.findViewCached<ConsoleView>(R.id.console_view)?.apply {
                        updateCounts(
                            newMediaEntity.isCollected,
                            newMediaEntity.id,
                            fragment.collectType,
                            newMediaEntity.collectedCount,
                            newMediaEntity.sharedCount,
                            newMediaEntity.downloadCount,
                        )
                    }
                    // update media uri or play state
                    if (!newMediaEntity.url.isNullOrEmpty()) {
                        // play media uri
                        fragment.findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.apply {
                            playVideo(newMediaEntity.url)
                        }
                    } else {
                        if (newMediaEntity.isDeleted) {
                            ToastUtils.show(DormeVanApplication.application, "视频源已删除")
                        } else {
                            if (newMediaEntity.isFree || newMediaEntity.isBought) {
                                fragment.findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.apply {
                                    playVideo(newMediaEntity.url)
                                }
                            } else {
                                // show start btn to open buy dialog
                                fragment.findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.showClickView()
                                fragment.findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)
                                    ?.setOnStartClickListener(MediaStartClickListener(fragment, newMediaEntity))
                                // Builds and shows the sheet immediately, so a locked item prompts
                                // for purchase as soon as its info arrives. The fragment itself
                                // receives the sheet's coupon, membership and single-buy
                                // callbacks.
                                fragment.membershipDialog = DialogUtils.createSheetDialog(
                                    fragment.childFragmentManager,
                                    fragment,
                                    newMediaEntity.canUpgradeVip()
                                )
                                fragment.membershipDialog?.showIfNotShown()
                            }
                        }
                    }
                    if (newMediaEntity.isDeleted) {
                        ToastUtils.show(DormeVanApplication.application, "视频源已删除")
                    }
                }
            } else {
                ToastUtils.show(DormeVanApplication.application, payload.message)
            }
        }

        /**
         * Lets the user reopen the purchase sheet after dismissing it. Each tap builds a new
         * dialog, and showIfNotShown guards against showing one twice.
         */
        private class MediaStartClickListener(
            private val fragment: MediaPlayerFragment,
            private val entity: MediaEntity
        ) : AutoMediaPlayView.StartClickListener {
            override fun onStartClick() {
                fragment.membershipDialog = DialogUtils.createSheetDialog(
                    fragment.childFragmentManager,
                    fragment,
                    entity.canUpgradeVip()
                )
                fragment.membershipDialog?.showIfNotShown()
            }
        }
    }

    /**
     * Refreshes only the console counters, such as the download count after onDownloadSuccess.
     * Failures are just printed, and neither the player nor mediaEntity is changed.
     */
    private class CollectStateObserver(
        private val fragment: MediaPlayerFragment,
        application: DormeVanApplication,
        loadingView: View?
    ) : BaseObserver<BaseResponse<MediaEntity>>(application, loadingView as AutoMediaPlayView?) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            fragment.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
        }

        override fun onData(payload: BaseResponse<MediaEntity>) {
            if (payload.isSuccess) {
                payload.content?.apply {
                    // update console view data
                    fragment.findViewCached<ConsoleView>(R.id.console_view)?.apply {
                        updateCounts(
                            isCollected,
                            payload.content?.id,
                            fragment.collectType,
                            collectedCount,
                            sharedCount,
                            downloadCount,
                        )
                    }
                }
            }
        }
    }

    /**
     * Called from every onResume, so returning from VipCenterActivity or SingleBuyActivity fetches
     * the item again and picks up a new bought or free state.
     */
    private fun loadMediaInfo(type: MediaType, id: String?) {
        findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.getLoadingView()
        val application = DormeVanApplication.application
        ApiRepository.getMediaInfo(
            application,
            type,
            GetMediaInfoBody(id = id)
        ).subscribe(
            MediaInfoObserver(
                fragment = this,
                application = DormeVanApplication.application,
                loadingView = findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)
            )
        )
    }

    /**
     * Uses the current mediaType and mediaEntity.id with CollectStateObserver, so only counters
     * refresh and playback is left alone.
     */
    private fun fetchMediaInfoById() {
        val application = DormeVanApplication.application
        ApiRepository.getMediaInfo(
            application,
            mediaType,
            GetMediaInfoBody(id = mediaEntity.id)
        ).subscribe(
            CollectStateObserver(
                fragment = this,
                application = DormeVanApplication.application,
                loadingView = findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)
            )
        )
    }

    /**
     * Requests the VIP_VIDEO ad for this item. Failures are ignored, so the banner simply stays as
     * laid out.
     */
    private fun loadAdvertisement() {
        val application = DormeVanApplication.application
        ApiRepository.getAd(
            application,
            AdType.VIP_VIDEO,
            mediaEntity.id
        ).subscribe(object : BaseObserver<BaseResponse<AdEntity>>(DormeVanApplication.application) {

            override fun onFailure(throwable: Throwable) {
            }

            override fun onData(payload: BaseResponse<AdEntity>) {
                if (payload.isSuccess) {
                    // Returns early if either the cover or the jump URL is null, so the banner is
                    // only shown with both. The fragment is set as click listener, which routes
                    // taps to onAdClick.
                    val adCover: String = payload.content?.adCover ?: return
                    val jumpUrl: String = payload.content?.jumpUrl ?: return
                    findViewCached<AdvertisementView>(R.id.advertisement_view)?.showAd(adCover, jumpUrl)
                    findViewCached<AdvertisementView>(R.id.advertisement_view)?.setOnAdvertisementClickListener(this@MediaPlayerFragment)
                }
            }
        })
    }

    /**
     * The lambda's return null leaves the whole function when the view is absent or the lookup
     * finds nothing, so nothing is cached and a later call tries again. The cast is unchecked, so
     * asking for the wrong type fails only where the result is used.
     */
    fun <T : View> findViewCached(resId: Int): T? {
        return viewCache.getOrPut(resId) { view?.findViewById<View>(resId) ?: return null } as T?
    }

    /**
     * Called from onDestroyView so cached views from a destroyed hierarchy are not returned after
     * the view is recreated.
     */
    override fun clearCachedViews() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The hard casts throw if an extra is missing or of another type. Null arguments skip
            // this block entirely and leave mediaEntity uninitialized.
            mediaEntity = it.getSerializable(EXTRA_MEDIA_ENTITY) as MediaEntity
            mediaType = it.getSerializable(EXTRA_MEDIA_TYPE) as MediaType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.bjgroup.meizuji.R.layout.fragment_media_player, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The media info request is repeated on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        loadMediaInfo(type = mediaType, id = mediaEntity.id)
    }

    /**
     * Sets up views from the entity passed in arguments. The server copy arrives later through
     * onResume and MediaInfoObserver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init view
        viewLifecycleOwner.lifecycle.addObserver(findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)!!)
        // keep media length
        mediaDuration = mediaEntity.duration
        // ConsoleView init
        findViewCached<ConsoleView>(R.id.console_view)?.setTitle(mediaEntity.title)
        findViewCached<ConsoleView>(R.id.console_view)?.apply {
            updateAndShow(
                mediaEntity.isCollected,
                mediaEntity.id,
                collectType,
                mediaEntity.collectedCount,
                mediaEntity.sharedCount,
                mediaEntity.downloadCount,
            )
        }
        findViewCached<ConsoleView>(R.id.console_view)?.setOnConsoleViewDownloadListener(this)
        findViewCached<ConsoleView>(R.id.console_view)?.setOnCollectionChangedListener(this)
        findViewCached<ConsoleView>(R.id.console_view)?.setOnConsoleViewShareListener(this)
        // AutoMediaPlayView init
        findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.apply {
            setOnVideoPlayerProgressListener(this@MediaPlayerFragment)
        }
        // console supports download or not
        val consoleView = findViewCached<ConsoleView>(R.id.console_view)
        // Live items hide the download action and show the watermark image. Videos allow download
        // and hide the watermark.
        if (mediaType == MediaType.LIVE) {
            consoleView?.setSupportDownload(false)
            (findViewCached<AppCompatImageView>(R.id.iv_watermark_easy_live))?.visibility = View.VISIBLE
        } else {
            consoleView?.setSupportDownload(true)
            (findViewCached<AppCompatImageView>(R.id.iv_watermark_easy_live))?.visibility = View.GONE
        }
        // advertisement
        loadAdvertisement()
    }

    /**
     * Falls back to an empty string when the entity has no id.
     */
    private val mediaId: String
        get() = mediaEntity.id ?: ""

    private val collectType: CollectType
        get() = when (mediaType) {
            MediaType.LIVE -> CollectType.LIVE
            MediaType.VIDEO -> CollectType.SMALL_VIDEO
        }

    private val mediaTitle: String
        get() = mediaEntity.title ?: ""

    // duration in seconds converted to milliseconds, 0 when not positive
    private val durationMillis: Long
        get() = TextHelper.parseLong(mediaDuration).also {
            Tracker.logEvent(
                "formatToLong",
                "mMediaDuration = $mediaDuration   formatToLong = $it"
            )
        }.let {
            if (0L < it) {
                it * 1000
            } else 0L
        }

    /**
     * Appends a fixed second line after the formatted duration. When durationMillis is 0 the first
     * line is empty, leaving just a newline before the fixed text.
     */
    private val shareContent: String
        get() = String.format(
            "%s\n知足者常乐",
            if (0L < durationMillis) TimeUtils.formatMillisToMinutes(durationMillis)
            else ""
        )

    /**
     * Passed to ShareHelper, apparently so the console's share view can be updated after a share.
     * It is null when the console view is missing.
     */
    private val shareView3: ActionCallback?
        get() = findViewCached<ConsoleView>(R.id.console_view)?.getShareView()

    private val durationText: String
        get() = if (0L < durationMillis)
            String.format("%s", TimeUtils.formatMillisToMinutes(durationMillis))
        else ""

    private val thumb: String
        get() = mediaEntity.thumb ?: ""

    private val h5Url: String
        get() = mediaEntity.h5_url ?: ""

    /**
     * When the player view cannot be found, 206 is used as a fixed width (and 367 as the height in
     * videoHeight2) for the poster dialog.
     */
    private val videoWidth2: Int
        get() = findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.getVideoWidth() ?: 206

    private val videoHeight2: Int
        get() = findViewCached<AutoMediaPlayView>(R.id.auto_media_play_view)?.getVideoHeight() ?: 367

    // ShareDialog.ShareListener start

    override fun onShare1(dialog: ShareDialog) {
        // context!! throws if the fragment is detached when the share callback arrives.
        ShareHelper.shareToSession(
            context!!,
            thumb,
            h5Url,
            mediaTitle,
            shareContent,
            mediaId,
            collectType,
            shareView3
        )
    }

    override fun onShare2(dialog: ShareDialog) {
        ShareHelper.shareToTimeline(
            context!!,
            thumb,
            h5Url,
            mediaTitle,
            shareContent,
            mediaId,
            collectType,
            shareView3
        )
    }

    /**
     * Copies the h5 link through ShareHelper, then always shows the copied-link toast.
     */
    override fun onShare3(dialog: ShareDialog) {
        ShareHelper.copyAndAddShare(
            h5Url, mediaId, collectType,
            shareView3
        )
        ToastUtils.show(
            DormeVanApplication.application,
            "复制链接"
        )
    }

    /**
     * Builds a poster only after storage permissions are granted; a denial does nothing. The
     * thumbnail loads on an io thread because loadThumbBitmap blocks, and the dialog is created
     * back on the main thread. The Disposable is added to disposables.
     */
    override fun onShare4(dialog: ShareDialog) {
        com.kongqw.permissionslibrary.XPermissionsManager.checkPermissions(0, ArrayList<String>().apply {
            add("android.permission.READ_EXTERNAL_STORAGE")
            add("android.permission.WRITE_EXTERNAL_STORAGE")
        }, object : OnRequestPermissionsListener {
            override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
                disposables.add(io.reactivex.Observable.just("")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map { loadThumbBitmap(it) }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onComplete = {
                        },
                        onNext = { bitmap ->
                            DialogUtils.createPosterDialogFromBitmap(
                                childFragmentManager,
                                bitmap,
                                videoWidth2,
                                videoHeight2,
                                true,
                                mediaTitle,
                                durationText,
                                h5Url,
                                com.bjgroup.meizuji.R.mipmap.ic_launcher,
                                object : PosterDialog.OnSaveListener {
                                    override fun onSaved(file: String) {
                                        ToastUtils.show(
                                            DormeVanApplication.application,
                                            "海报已生成：$file"
                                        )
                                    }
                                }
                            ).showIfNotShown()
                        }
                    ))
            }

            override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
            }
        })
    }

    /**
     * submit().get() blocks until Glide decodes the thumbnail, so call it only off the main
     * thread, as onShare4 does. The string parameter is unused, and an empty or failing thumb
     * surfaces as an error in onShare4's onError.
     */
    private fun loadThumbBitmap(it: String): Bitmap {
        return com.bumptech.glide.Glide.with(this).asBitmap()
            .load(thumb)
            .submit().get()
    }

    // ShareDialog.ShareListener ends

    override fun onShare() {
        // Logs a share event by media type, then opens the share sheet whose four options call
        // onShare1 to onShare4 on this fragment.
        when (mediaType) {
            MediaType.LIVE -> TrackLogger.trackLogin("分享会员直播")
            MediaType.VIDEO -> TrackLogger.trackLogin("分享会员视频")
        }
        DialogUtils.createShareSheetDialog(
            activity as Activity,
            this,
            false,
            !TextUtils.isEmpty("")
        ).show()
    }

    /**
     * Logs only when an item becomes collected; un-collecting is not tracked.
     */
    override fun onCollectionChanged(isCollected: Boolean) {
        if (isCollected) {
            when (mediaType) {
                MediaType.LIVE -> TrackLogger.trackCustom("收藏会员直播", null, null)
                MediaType.VIDEO -> TrackLogger.trackCustom("收藏会员视频", null, null)
            }
        }
    }

    /**
     * Download requires cached user info whose canPlayVipMedia() is true. Null user info falls
     * into the toast branch. After permissions are granted, the dialog downloads mediaEntity.url
     * and reports back through onDownloadSuccess.
     */
    override fun onDownload() {
        val userInfo = DataCache.getInstance(DormeVanApplication.application).userInfo
        if (userInfo?.canPlayVipMedia() == true) {
            com.kongqw.permissionslibrary.XPermissionsManager.checkPermissions(0, ArrayList<String>().apply {
                add("android.permission.READ_EXTERNAL_STORAGE")
                add("android.permission.WRITE_EXTERNAL_STORAGE")
            }, object : OnRequestPermissionsListener {
                override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
                    DownloadDialog.DownloadDialogBuilder(childFragmentManager)
                        .setUrl(mediaEntity.url)
                        .setDownloadType(DownloadDialog.DownloadType.VIDEO)
                        .setCallback(this@MediaPlayerFragment)
                        .build()
                        .show()
                }

                override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
                }
            })
        } else {
            ToastUtils.show(DormeVanApplication.application, "钻石VIP和超级VIP享有下载视频特权哦～")
        }
    }

    /**
     * Records the download on the server. Only a successful response triggers fetchMediaInfoById,
     * which refreshes the console's download count; a failed response shows the server message.
     */
    override fun onDownloadSuccess() {
        val application = DormeVanApplication.application
        ApiRepository.addDownload(application, mediaEntity.id, "2").subscribe(
            object : BaseObserver<BaseResponse<Any>>(DormeVanApplication.application) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onData(payload: BaseResponse<Any>) {
                    if (payload.isSuccess)
                        fetchMediaInfoById()
                    else
                        ToastUtils.show(DormeVanApplication.application, payload.message)
                }
            })
    }
}
