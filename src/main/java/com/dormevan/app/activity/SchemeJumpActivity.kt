package com.dormevan.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bjgroup.meizuji.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.enums.SchemeAction
import com.dormevan.app.scheme.SchemeActionEntity
import com.dormevan.common.Tracker
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import io.reactivex.disposables.Disposable

/**
 * Entry activity for scheme links; it reuses the splash layout while it decides where to go.
 */
class SchemeJumpActivity : BaseActivity() {

    companion object {
        /**
         * Log tag passed to every Tracker call in this class, including those made from the nested
         * callbacks.
         */
        private val TAG = SchemeJumpActivity::class.java.simpleName
    }

    private fun handleIntent() {
        val uriData = intent.data
        // A null URI or any scheme other than "dormevan" matches nothing and goes straight to the
        // fallback.
        when (uriData?.scheme) {
            // dormevan://open/vipAlbum?mediaId=123 打开会员图册
            "dormevan" -> when (uriData.host) {
                "open" -> {
                    // Query parameters are read per branch and may be null when absent; the open
                    // methods pass that null on unchanged.
                    when (uriData.path) {
                        // 专辑详情
                        "/vipAlbum" -> {
                            openVipAlbum(uriData.getQueryParameter("mediaId"))
                            return
                        }

                        // VIP直播
                        "/vipLive" -> {
                            openVipLive(uriData.getQueryParameter("mediaId"))
                            return
                        }

                        // VIP视频
                        "/vipVideo" -> {
                            openVipVideo(uriData.getQueryParameter("mediaId"))
                            return
                        }

                        // h5
                        "/h5" -> {
                            openH5(uriData.getQueryParameter("url"))
                            return
                        }

                        // fans
                        "/fansList" -> {
                            openFansList()
                            return
                        }

                        // home
                        "/home" -> {
                            val tab = uriData.getQueryParameter("tab")
                            if (tab == "0") {
                                openHomeTab(0)
                                return
                            } else if (tab == "1") {
                                openHomeTab(1)
                                return
                            }
                        }

                        // vip center
                        "/vipCenter" -> {
                            openVipCenter()
                            return
                        }

                        // 我的广场收益
                        "/myDiscoverEarning" -> {
                            openMyDiscoverEarning()
                            return
                        }

                        // 广场详情
                        "/discoverDetails" -> {
                            openDiscoverDetails(uriData.getQueryParameter("discoverId"))
                            return
                        }

                        // 个人主页
                        "/personalInformation" -> {
                            openPersonalInfo(uriData.getQueryParameter("uid"))
                            return
                        }

                        "/editUserInfo" -> {
                            openEditUserInfo()
                            return
                        }

                        // 打开应用市场
                        "/market" -> {
                            openMarket2(uriData.getQueryParameter("packageName"))
                            return
                        }
                    }
                }

                "bind" -> when (uriData.path) {
                    "/mipan" -> {
                        openMipanPage()
                        return
                    }
                }
            }
        }
        // Reached for any unknown scheme, host or path, and for a /home link without a usable tab.
        openMainActivity()
    }

    private fun openEditUserInfo() {
        Tracker.instance.logError(TAG, "打开编辑用户信息")
        // Same pattern as the other open methods: start the screen directly when the application
        // is ready, otherwise let MainActivity perform the action later through
        // SchemeActionEntity.
        if (DormeVanApplication.isReady) {
            EditUserInformationActivity.start(this)
        } else {
            MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_EDIT_USER_INFO))
        }
    }

    /**
     * bind/mipan：暂无操作
     */
    private fun openMipanPage() {
    }

    /**
     * 打开主页
     */
    private fun openMainActivity() {
        MainActivity.start(this)
    }

    /**
     * 打开主页tab
     */
    private fun openHomeTab(position: Int) {
        // Maps tab 0 to OPEN_APP_HOME_VIP and tab 1 to OPEN_APP_HOME_DISCOVER; any other value
        // just opens MainActivity.
        when (position) {
            0 -> MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_HOME_VIP))
            1 -> MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_HOME_DISCOVER))
            else -> openMainActivity()
        }
    }

    /**
     * 打开个人信息
     */
    private fun openPersonalInfo(uid: String?) {
        Tracker.instance.logError(TAG, "打开【${uid}】的个人详情页")
        if (DormeVanApplication.isReady) {
            // The uid may be null if the link had no uid parameter.
            UserInformationActivity.start(this, uid, requireLoadingDialog())
        } else {
            // The uid travels in the entity's url field, so whatever reads
            // OPEN_APP_PERSONAL_INFORMATION must look there.
            MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_PERSONAL_INFORMATION).apply {
                url = uid
            })
        }
    }

    /**
     * 打开我的广场收益
     */
    private fun openMyDiscoverEarning() {
        Tracker.instance.logError(TAG, "打开我的广场收益")
        if (DormeVanApplication.isReady) EarningDiscoverActivity.start(this)
        else MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_MY_DISCOVER_EARNING))
    }

    /**
     * 打开广场详情
     */
    private fun openDiscoverDetails(discoverId: String?) {
        Tracker.instance.logError(TAG, "打开广场【${discoverId}】的详情")
        // In the deferred path the discoverId is carried in the entity's title field.
        if (DormeVanApplication.isReady) DiscoverDetailsActivity.start(this, discoverId)
        else MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_DISCOVER_DETAILS).apply { title = discoverId })
    }


    /**
     * 打开我的粉丝列表
     */
    private fun openFansList() {
        Tracker.instance.logError(TAG, "打开我的粉丝列表")
        if (DormeVanApplication.isReady) FansListActivity.start(this, null)
        else MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_FANS_LIST))
    }

    /**
     * h5
     */
    private fun openH5(h5Url: String?) {
        Tracker.instance.logError(TAG, "打开H5访问【$h5Url】")
        // In the deferred path the URL is carried in the entity's content field rather than url.
        if (DormeVanApplication.isReady) WebViewActivity.start(this, h5Url)
        else MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_WEB).apply { content = h5Url })
    }

    /**
     * vip详情
     */
    private fun openVipAlbum(mediaId: String?) {
        Tracker.instance.logError(TAG, "打开【$mediaId】的会员图册")
        // Unlike the other routes, nothing is started until the album request completes;
        // AlbumCallback keeps mediaId because the screen is launched with it after the response.
        ApiRepository.getAlbumDetail(applicationContext, mediaId).subscribe(AlbumCallback(this, mediaId, applicationContext))
    }

    /**
     * vip直播
     */
    private fun openVipLive(mediaId: String?) {
        Tracker.instance.logError(TAG, "打开【$mediaId】的会员直播")
        // Fetches live media info first; LiveCallback chooses the screen from the result.
        ApiRepository.getMediaInfo(applicationContext, MediaType.LIVE, GetMediaInfoBody(mediaId))
                .subscribe(LiveCallback(this, applicationContext))
    }

    /**
     * vip视频
     */
    private fun openVipVideo(mediaId: String?) {
        Tracker.instance.logError(TAG, "打开【$mediaId】的会员视频")
        // Same flow as openVipLive, but with MediaType.VIDEO and VideoCallback.
        ApiRepository.getMediaInfo(applicationContext, MediaType.VIDEO, GetMediaInfoBody(mediaId))
                .subscribe(VideoCallback(this, applicationContext))
    }

    private fun openVipCenter() {
        Tracker.instance.logError(TAG, "打开会员中心")
        if (DormeVanApplication.isReady) VipCenterActivity.start(this)
        else MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_VIP_CENTER))
    }

    /**
     * The package name is carried in the entity's extra field. Unlike the other routes, this
     * method finishes the activity after either branch.
     */
    private fun openMarket2(packageName: String?) {
        Tracker.instance.logError(TAG, "打开应用市场")
        if (DormeVanApplication.isReady)
            openMarket(packageName)
        else
            MainActivity.startWithScheme(this, SchemeActionEntity(schemeAction = SchemeAction.OPEN_MARKET).apply { extra = packageName })
        // Runs on both branches, so this activity is closed right after the market or MainActivity
        // is started.
        finish()
    }

    /**
     * Observer for the album request. Failures and unsuccessful responses show a toast and fall
     * back to MainActivity. Success either opens the photo list with the album title or defers to
     * MainActivity, passing the whole AlbumEntity.
     */
    private class AlbumCallback(private val activity: SchemeJumpActivity, private val albumId: String?, context: Context) : BaseObserver<BaseResponse<AlbumEntity>>(context) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // super runs first so BaseObserver's own handling is kept; the Disposable is then
            // added to the activity's disposables.
            activity.disposables.add(d)
        }

        /**
         * Network or parsing errors end at MainActivity, so the user never stays on the splash
         * layout.
         */
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "获取图册信息异常，请稍后重试")
            activity.openMainActivity()
        }

        override fun onData(t: BaseResponse<AlbumEntity>) {
            // An unsuccessful response shows the server's message before falling back.
            if (t.isSuccess()) {
                if (DormeVanApplication.isReady)
                    // If content is null, the album title passed here is null too.
                    VipPhotosVerticalListActivity.launch(activity, albumId, t.content?.album_title, null)
                else
                    MainActivity.startWithScheme(activity, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_VIP_ALBUM).apply {
                        album = t.content
                    })
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
                activity.openMainActivity()
            }
        }
    }

    /**
     * Observer for live media info. It has the same structure as AlbumCallback but keeps no id,
     * because the fetched MediaEntity itself is what gets passed on.
     */
    private class LiveCallback(private val activity: SchemeJumpActivity, context: Context) : BaseObserver<BaseResponse<MediaEntity>>(context) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "获取直播信息异常，请稍后重试")
            activity.openMainActivity()
        }

        override fun onData(t: BaseResponse<MediaEntity>) {
            if (t.isSuccess()) {
                if (DormeVanApplication.isReady)
                    // When ready and content is null, nothing is started and no fallback runs.
                    t.content?.let { MediaPlayerMultipleActivity.start(activity, null, it, MediaType.LIVE) }
                else
                    MainActivity.startWithScheme(activity, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_VIP_LIVE).apply {
                        media = t.content
                    })
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
                activity.openMainActivity()
            }
        }
    }

    /**
     * Mirrors LiveCallback except for the toast text, the MediaType.VIDEO argument and the
     * OPEN_APP_VIP_VIDEO action.
     */
    private class VideoCallback(private val activity: SchemeJumpActivity, context: Context) : BaseObserver<BaseResponse<MediaEntity>>(context) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "获取视频信息异常，请稍后重试")
            activity.openMainActivity()
        }

        override fun onData(t: BaseResponse<MediaEntity>) {
            if (t.isSuccess()) {
                if (DormeVanApplication.isReady)
                    // When ready and content is null, nothing is started and no fallback runs.
                    t.content?.let { MediaPlayerMultipleActivity.start(activity, null, it, MediaType.VIDEO) }
                else
                    MainActivity.startWithScheme(activity, SchemeActionEntity(schemeAction = SchemeAction.OPEN_APP_VIP_VIDEO).apply {
                        media = t.content
                    })
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
                activity.openMainActivity()
            }
        }
    }

    /**
     * The layout must be set before routing, because the network routes keep this screen visible
     * until their response arrives.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_splash)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // handleIntent reads the activity's intent property, so the new intent must replace it
        // here; otherwise the previous URI would be routed again.
        setIntent(intent)
        handleIntent()
    }

    /**
     * Returns false, so this activity reports that it needs no login; each open method decides on
     * its own through isReady.
     */
    override fun requiresLogin(): Boolean = false
}
