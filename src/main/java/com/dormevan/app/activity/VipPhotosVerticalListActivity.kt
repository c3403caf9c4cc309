/*
 * Shows a VIP album's photos as a vertical list, with a console for collect, share and download
 * actions, an ad slot, and a membership or payment sheet for locked content. initContent reads the
 * album id from the launch intent, wires the views and adapter to this activity as their listener,
 * and starts fetchPhotos. PhotoListSubscriber then fills photos, photoList and album. The share,
 * poster and copy-link getters read their values from that state. A successful payment comes back
 * through onNewIntent, which refetches the list and posts an unlock event. Each subscriber that
 * overrides onSubscribe adds its subscription to disposables.
 */
package com.dormevan.app.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.kongqw.permissionslibrary.XPermissionsManager
import com.kongqw.permissionslibrary.listener.OnRequestPermissionsListener
import com.dormevan.app.adapter.data.VipPhotosVerticalPreviewAdapter
import com.dormevan.app.track.TrackLogger
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.util.ShareHelper
import com.dormevan.app.view.DownloadDialog
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.common.event.UnlockVipAlbumEvent
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetAlbumListBody
import com.dormevan.network.entity.AdEntity
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.PhotoEntity
import com.dormevan.network.entity.PhotoListEntity
import com.dormevan.network.entity.VIPInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.AdType
import com.dormevan.network.enums.AlbumType
import com.dormevan.network.enums.CollectType
import com.dormevan.network.enums.OrderType
import com.dormevan.ui.dialog.MembershipDialog
import com.dormevan.ui.dialog.PosterDialog
import com.dormevan.ui.dialog.ShareDialog
import com.dormevan.ui.view.AdvertisementView
import com.dormevan.ui.view.CollectionView
import com.dormevan.ui.view.ConsoleView
import com.dormevan.ui.view.GlideRecyclerView
import io.reactivex.disposables.Disposable
import com.dormevan.ui.view.TextViewToolBar
import org.greenrobot.eventbus.EventBus

/**
 * The activity itself is the listener for the recycler header, console, adapter, membership, share
 * and download dialogs, and the ad view, so each of these callbacks runs here.
 */
class VipPhotosVerticalListActivity : BasePaymentActivity(), MembershipDialog.Listener, GlideRecyclerView.OnHeaderVisibilityListener, CollectionView.OnCollectionChangedListener, ConsoleView.ShareListener, ShareDialog.ShareListener, BaseQuickAdapter.OnItemClickListener, ConsoleView.DownloadListener, BaseQuickAdapter.OnItemLongClickListener, DownloadDialog.DownloadCallback, AdvertisementView.AdClickListener {

    companion object {
        private val className: String = VipPhotosVerticalListActivity::class.java.simpleName

        /**
         * The cover view's on-screen position and size go into the extras. With a null cover the
         * location stays (0,0) and the activity starts without the scale-up animation.
         */
        fun launch(activity: Activity, albumId: String?, albumTitle: String?, coverImageView: View?) {
            val intent = Intent(activity, VipPhotosVerticalListActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            intent.putExtra("EXTRA_ALBUM_TITLE", albumTitle)

            val location = intArrayOf(0, 0)
            coverImageView?.getLocationOnScreen(location)

            intent.putExtra("EXTRA_MEDIA_X", location[0])
            intent.putExtra("EXTRA_MEDIA_Y", location[1])
            intent.putExtra("EXTRA_MEDIA_WIDTH", coverImageView?.width)
            intent.putExtra("EXTRA_MEDIA_HEIGHT", coverImageView?.height)

            if (coverImageView == null) {
                activity.startActivity(intent)
            } else {
                // The scale-up origin uses the view's x and y inside its parent, not the screen
                // location read above.
                val activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(coverImageView, coverImageView.x.toInt(), coverImageView.y.toInt(), coverImageView.width, coverImageView.height)
                activity.startActivity(intent, activityOptionsCompat.toBundle())
            }
        }
    }

    /**
     * Built once in initContent and opened by onMembershipClick, either from the toolbar, the
     * adapter's unlock button or a preview result.
     */
    private var dialog: MembershipDialog?=null
    private var albumTitle: String?=null
    /**
     * fetchPhotos and refreshAlbumInfo both send this same body, so album_id must be set on it
     * before either runs.
     */
    private val albumListBody = GetAlbumListBody()
    private var albumId: String?=null
    /**
     * The content of the last successful list response, passed whole to the horizontal preview
     * when an item is tapped.
     */
    private var photoList: PhotoListEntity?=null
    /**
     * The album_info of the latest response, kept for its h5_url share link.
     */
    private var album: AlbumEntity?=null

    private val previewAdapter = VipPhotosVerticalPreviewAdapter()
    /**
     * A local copy of the list, cleared and refilled on each successful fetch. The share and
     * poster getters read from it.
     */
    private val photos = ArrayList<PhotoEntity>()

    /**
     * Each lookup is cached by lazy, so it must not first run before setContentView, or the null
     * it found would be kept.
     */
    private val recycler_view by lazy { findViewById<GlideRecyclerView?>(R.id.recycler_view) }
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val console_view by lazy { findViewById<ConsoleView?>(R.id.console_view) }
    private val advertisement_view by lazy { findViewById<AdvertisementView?>(R.id.advertisement_view) }

    override fun requiresLogin()= false

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_vip_photos_vertical_list)

        // The !! throws if the layout has no recycler_view. The recycler then gets lifecycle
        // callbacks from this activity.
        lifecycle.addObserver(recycler_view!!)

        text_view_tool_bar?.setOnLeftButtonClickListener{finishAfterTransition()}
        text_view_tool_bar?.setOnRightButtonClickListener{onMembershipClick()}
        text_view_tool_bar?.getRightImageButtonView()?.visibility=View.GONE

        // showCancel-style third argument aside, the sheet is created once with this activity as
        // its MembershipDialog listener.
        dialog= DialogUtils.createSheetDialog(supportFragmentManager, this, false)

        StatusBarUtil.setTransparent(this)
        setNavigationBarColor2(Color.parseColor("#111111"))

        albumId = intent.getStringExtra("EXTRA_ALBUM_ID")
        // A missing or empty id closes the screen, and the return stops any request from being
        // sent without an album id.
        if(albumId.isNullOrEmpty()){
            finishAfterTransition()
            return
        }

        albumListBody.album_id = albumId

        albumTitle = intent.getStringExtra("EXTRA_ALBUM_TITLE")

        console_view?.setTitle(albumTitle)
        console_view?.setOnConsoleViewDownloadListener(this)
        console_view?.setOnCollectionChangedListener(this)
        console_view?.setOnConsoleViewShareListener(this)

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        recycler_view?.adapter = previewAdapter
        recycler_view?.setListener(this)

        previewAdapter.setOnUnlockClickListener{onMembershipClick()}
        previewAdapter.setOnItemClickListener(this)
        previewAdapter.setOnItemLongClickListener(this)

        // The first load passes reload=true, so the console is shown with the album's counts.
        fetchPhotos()
    }

    override fun onResume() {
        super.onResume()

        // A new ad is requested on every resume, not only on creation.
        loadAd()
    }

    fun onPaySuccess() {
        Tracker.logError(className,"onNewIntent  支付成功")
        ToastUtils.show(applicationContext, "支付成功")

        // Passing false refreshes the photos and adapter without calling updateAndShow on the
        // console again.
        fetchPhotos(false)

        // 解锁相册
        EventBus.getDefault().post(UnlockVipAlbumEvent(albumId))
    }

    override fun getOrderId() = albumId

    override fun getOrderType()= OrderType.ALBUM

    /**
     * setIntent makes later getIntent calls see this new intent. Only an IS_PAY_SUCCESS extra set
     * to true triggers the paid path; a missing extra counts as false.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setIntent(intent)

        Tracker.logError(className,"onNewIntent  支付完成，重新打开页面")
        if (intent != null) {
            val isPaySuccess = intent.getBooleanExtra("IS_PAY_SUCCESS", false)
            if (isPaySuccess) {
                onPaySuccess()
            }
        }
    }

    /**
     * Sends the same album request as fetchPhotos, but its subscriber only updates the console's
     * counts and leaves the list alone.
     */
    private fun refreshAlbumInfo() {
        val albumObservable = ApiRepository.getAlbumPhotos(applicationContext, AlbumType.OTHER, albumListBody)
        albumObservable.subscribe(AlbumInfoSubscriber(applicationContext))
    }

    private fun loadAd() {
        val observable = ApiRepository.getAd(applicationContext, AdType.VIP_ALBUM, albumId)
        val subscriber = AdSubscriber(applicationContext)
        observable.subscribe(subscriber)
    }

    private fun fetchPhotos(reload: Boolean = true) {
        val albumObservable = ApiRepository.getAlbumPhotos(applicationContext, AlbumType.OTHER, albumListBody)
        albumObservable.subscribe(PhotoListSubscriber(reload, applicationContext))
    }

    /**
     * Null when no photos have loaded yet.
     */
    private val firstPhoto: PhotoEntity?
        get() = photos.getOrNull(0)

    /**
     * For example, 12 loaded photos give "12P".
     */
    private val photoCountText: String
        get() = String.format("%sP", photos.size)

    /**
     * The photo count in the same form as photoCountText, then a line break and fixed text, used
     * as the share description.
     */
    private val shareDescription: String
        get() = String.format("%sP\n知足者常乐", photos.size)

    /**
     * Falls back to an empty string when there is no first photo or it has no thumbnail.
     */
    private val thumbnailUrl: String
        get() = photos.firstOrNull()?.thumbnailPhotoUrl ?: ""

    /**
     * Parses the first photo's height string with TextHelper.parseInt, passing 1 as the second
     * argument. The poster in onShare4 uses it.
     */
    private val photoHeight: Int
        get() {
            val photo = firstPhoto
            return TextHelper.parseInt(photo?.height, 1)
        }

    private val photoWidth: Int
        get() {
            val photo = firstPhoto
            return TextHelper.parseInt(photo?.width, 1)
        }

    /**
     * Turns a null title from the launch intent into an empty string for the share and poster
     * calls.
     */
    private val displayTitle: String
        get() = if (albumTitle == null) "" else albumTitle!!

    private val shareView
        get() = console_view?.getShareView()

    /**
     * Empty until a response with album_info has arrived.
     */
    private val shareUrl: String
        get() = album?.h5_url ?: ""

    override fun onShare() {
        TrackLogger.trackLogin("会员图册")
        val isLoggedIn = !TextUtils.isEmpty("")
        // The sheet reports the chosen target back through onShare1 to onShare4 on this activity.
        DialogUtils.createShareSheetDialog(this, this, false, isLoggedIn).show()
    }

    /**
     * The console's download button only shows a hint. Saving a photo actually happens through a
     * long press in onItemLongClick.
     */
    override fun onDownload() {
        ToastUtils.show(applicationContext, "喜欢的作品可长按保存到相册哦~")
    }

    override fun onUseCoupon(view: MembershipDialog) {
        TrackLogger.trackSearch("会员图册")
        payWithCoupon()
    }

    /**
     * getItem may return null, and then no menu is shown. The single menu entry, index 0, asks for
     * storage permissions and, once they are granted, downloads the photo's full photoUrl.
     * DownloadDialog reports back to onDownloadSuccess. If permission is denied, nothing happens.
     * Returning true consumes the long press.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val photo = previewAdapter.getItem(position)

        if (photo != null) {
            val dialog = AlertDialog.Builder(this)
                    .setItems(arrayOf("下载原图"), { _, which ->
                        if (which == 0) {
                            val permissions = arrayListOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            XPermissionsManager.checkPermissions(0, permissions, object : OnRequestPermissionsListener {
                                override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
                                    DownloadDialog.DownloadDialogBuilder(supportFragmentManager)
                                            .setUrl(photo.photoUrl)
                                            .setDownloadType(DownloadDialog.DownloadType.IMAGE)
                                            .setCallback(this@VipPhotosVerticalListActivity).build().show()
                                }

                                override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {

                                }
                            })
                        }
                    })
                    .create()
            dialog.show()
        }

        return true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Request code 187 is matched in onActivityResult. The preview gets the whole photoList
        // and the tapped position.
        VipPhotosHorizontalPreviewActivity.start(this, view, 187, albumId, photoList, position)
    }

    /**
     * The console slides in step with the list header's visibility.
     */
    override fun onHeaderShown() {
        console_view?.slideUp()
    }

    override fun onHeaderHidden() {
        console_view?.slideDown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            187 -> {
                // A missing data intent or a missing extra counts as no unlock request.
                val unlock = data?.getBooleanExtra("EXTRA_UNLOCK", false) ?: false
                if (unlock) {
                    onMembershipClick()
                }
            }
        }
    }

    private fun onMembershipClick() {
        TrackLogger.trackPageView("VIP图册")
        // showIfNotShown keeps repeated taps from stacking sheets.
        dialog?.showIfNotShown()
    }

    /**
     * The chosen VIPInfo and this activity's class name are passed on to the VIP center.
     */
    override fun onOpenMembership(view: MembershipDialog, info: VIPInfo?) {
        TrackLogger.trackClick("会员图册")
        VipCenterActivity.start(this, info, VipPhotosVerticalListActivity::class.java.name)
    }

    override fun onSingleBuy(view: MembershipDialog) {
        // A single purchase is keyed by the album id with OrderType.ALBUM, which matches
        // getOrderId and getOrderType.
        SingleBuyActivity.start(this, albumId, OrderType.ALBUM, VipPhotosVerticalListActivity::class.java.name)
        TrackLogger.trackPlay("会员图册")
    }

    override fun onAdClick(url: String?) {
        // This is only reachable after AdSubscriber has registered this activity on the ad view.
        openAdLink(url, AdType.VIP_ALBUM, albumId)
    }

    /**
     * Only a change to collected is logged. Un-collecting logs nothing.
     */
    override fun onCollectionChanged(isCollected: Boolean) {
        if (isCollected) {
            TrackLogger.trackError("会员图册")
        }
    }

    /**
     * Making a poster needs storage permissions. Once they are granted, the poster is built from
     * the first photo's thumbnail and size, the title, the count text and the album's share link.
     * If they are denied, nothing happens.
     */
    override fun onShare4(view: ShareDialog) {
        val handler = object : OnRequestPermissionsListener {
            override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
                DialogUtils.createPosterDialogFromUrl(supportFragmentManager, thumbnailUrl,
                        photoWidth,
                        photoHeight,
                        false,
                        displayTitle,
                        photoCountText,
                        shareUrl,
                        R.mipmap.ic_launcher,
                        PosterGeneratedListener(this@VipPhotosVerticalListActivity)
                ).showIfNotShown()
            }

            override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {

            }
        }

        val permissions = arrayListOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        XPermissionsManager.checkPermissions(0, permissions, handler)
    }

    /**
     * Copies the album's share link and hands the album id and the console's share view to
     * ShareHelper.
     */
    override fun onShare3(view: ShareDialog) {
        ShareHelper.copyAndAddShare(shareUrl, albumId, CollectType.ALBUM, shareView)
        ToastUtils.show(applicationContext, "复制链接")
    }

    override fun onShare2(view: ShareDialog) {
        // Gets the same arguments as onShare1. Only the ShareHelper target differs.
        ShareHelper.shareToTimeline(this, thumbnailUrl, shareUrl, displayTitle, shareDescription, albumId, CollectType.ALBUM, shareView)
    }

    override fun onShare1(view: ShareDialog) {
        ShareHelper.shareToSession(this, thumbnailUrl, shareUrl, displayTitle, shareDescription, albumId, CollectType.ALBUM, shareView)
    }

    /**
     * Records one download for the album. If that succeeds, UnlockSubscriber calls
     * refreshAlbumInfo so the console counts update.
     */
    override fun onDownloadSuccess() {
        val observable = ApiRepository.addDownload(applicationContext, albumId, "1")
        observable.subscribe(UnlockSubscriber(applicationContext))
    }

    /**
     * Holds the activity only to reach its application context for the toast that shows the saved
     * poster path.
     */
    private class PosterGeneratedListener(private val activity: VipPhotosVerticalListActivity) : PosterDialog.OnSaveListener {
        override fun onSaved(path: String) {
            ToastUtils.show(activity.applicationContext, "海报已生成：$path")
        }
    }

    /**
     * Updates the console counts in place without showing it. A response without album_info is
     * skipped silently.
     */
    private inner class AlbumInfoSubscriber internal constructor(context: Context) : BaseObserver<BaseResponse<PhotoListEntity>>(context) {
        override fun onData(response: BaseResponse<PhotoListEntity>) {
            if (response.isSuccess) {
                val entity = response.content?.album_info ?: return
                console_view?.updateCounts(entity.isCollected, albumId, CollectType.ALBUM, entity.collectedCount, entity.sharedCount, entity.downloadCount)
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Adds the subscription to disposables, the same as the other subscribers that
            // override onSubscribe.
            disposables.add(d)
        }
    }

    /**
     * Handles the response to the download record. Success refreshes the album counts; otherwise
     * the server message is shown.
     */
    private inner class UnlockSubscriber internal constructor(context: Context) : BaseObserver<BaseResponse<Any>>(context) {
        override fun onData(response: BaseResponse<Any>) {
            if (response.isSuccess) {
                refreshAlbumInfo()
            } else {
                ToastUtils.show(applicationContext, response.message)
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }
    }

    /**
     * reload decides whether the console is refreshed and shown. Paid-state refetches pass false,
     * so the console's counts are not touched on that path.
     */
    private inner class PhotoListSubscriber internal constructor(private val reload: Boolean, context: Context) : BaseObserver<BaseResponse<PhotoListEntity>>(context) {

        override fun onData(response: BaseResponse<PhotoListEntity>) {
            if (response.isSuccess) {
                // Set on every successful response, even when its content is null.
                photoList = response.content

                val album = response.content?.album_info
                if (album != null) {
                    // The right toolbar button is kept hidden whenever album_info arrives.
                    text_view_tool_bar?.getRightImageButtonView()?.visibility=View.GONE
                    this@VipPhotosVerticalListActivity.album = album

                    if (reload) {
                        console_view?.updateAndShow(album.isCollected, albumId, CollectType.ALBUM, album.collectedCount, album.sharedCount, album.downloadCount)
                    }
                }

                val photos = response.content?.list
                // A response without a list leaves the current photos and adapter unchanged.
                // Otherwise the local copy is replaced first, so the getters and the adapter show
                // the same photos.
                if (photos != null) {
                    this@VipPhotosVerticalListActivity.photos.clear()
                    this@VipPhotosVerticalListActivity.photos.addAll(photos)
                    previewAdapter.setNewData(photos)
                }
            } else {
                ToastUtils.show(applicationContext, response.message)
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            // Any request error shows a generic retry message and keeps the last loaded state.
            ToastUtils.show(applicationContext, "获取相册图片异常，请稍后重试。")
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }
    }

    /**
     * The ad is shown only when both a cover and a jump URL are present. The click listener is
     * attached after the ad is shown.
     */
    private inner class AdSubscriber internal constructor(context: Context) : BaseObserver<BaseResponse<AdEntity>>(context) {
        override fun onData(response: BaseResponse<AdEntity>) {
            if (response.isSuccess) {
                val ad = response.content?.adCover ?: return
                val url = response.content?.jumpUrl ?: return
                advertisement_view?.showAd(ad, url)
                advertisement_view?.setOnAdvertisementClickListener(this@VipPhotosVerticalListActivity)
            }
        }

        /**
         * Errors are ignored, so the ad view keeps whatever it showed before.
         */
        override fun onFailure(e: Throwable) {

        }
    }
}
