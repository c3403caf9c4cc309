/*
 * Plays a discover item's video full-screen, with screen capture blocked and the screen kept on,
 * and adds a coin-payment prompt and an ad banner. start() warns about missing or cellular
 * network, then launches the activity with the entity as a serializable extra. initContent reads
 * that extra and passes the URL, size and lock flag to the player view, registering this activity
 * as its unlock listener. onRefresh asks the user to spend coins through the inherited balance
 * payment dialog. Each onResume requests an ad, which is shown only when both its cover and jump
 * URL are present.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityOptionsCompat
import com.jaeger.library.StatusBarUtil
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.util.NetworkStateUtils
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AdEntity
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.AdType
import com.dormevan.network.enums.OrderType
import com.dormevan.ui.callback.RefreshCallback
import com.dormevan.ui.dialog.BasicDialog
import com.dormevan.ui.player.DiscoverVideoPlayer
import com.dormevan.ui.view.AdvertisementView

class DiscoverMediaPlayerActivity : BasePaymentActivity(), RefreshCallback,
    AdvertisementView.AdClickListener {

    /**
     * Null when the launch extra is missing; supplies the order id and the ad request id.
     */
    private var discoverEntity: DiscoverEntity? = null

    /**
     * Taken from the video's isLock(), and false when the entity or its video is null.
     */
    private var locked: Boolean = false

    /**
     * Keyed by view id. Only found views are stored, so a missing id is searched again on every
     * call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun requiresLogin(): Boolean = false

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)

        // 禁止截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // 使屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 设置状态栏
        StatusBarUtil.setTransparent(this)
        // 设置底部虚拟导航栏
        setNavigationBarColor2(Color.BLACK)
        setContentView(com.bjgroup.meizuji.R.layout.activity_discover_media_player)
        // The non-null cast makes a layout without the player throw here, before any other setup.
        lifecycle.addObserver(findCachedView(R.id.discover_video_player) as DiscoverVideoPlayer)
        (findCachedView(R.id.ib_close) as AppCompatImageButton?)?.setOnClickListener {
            onCloseClicked(it)
        }

        discoverEntity = intent.getSerializableExtra("EXTRA_DISCOVER_ENTITY") as? DiscoverEntity
        if (discoverEntity == null) {
            // Finishing only schedules the close. The lines below still run, and with a null
            // entity they pass an empty URL, zero size and unlocked.
            finishAfterTransition()
        }
        locked = discoverEntity?.video?.isLock() ?: false
        playVideo(
            discoverEntity?.video?.url,
            discoverEntity?.video?.videoWidth ?: 0,
            discoverEntity?.video?.videoHeight ?: 0,
            discoverEntity?.video?.cover,
            locked
        )
    }


    /**
     * Together with OrderType.DISCOVER, this id identifies what the inherited payment flow pays
     * for.
     */
    override fun getOrderId(): String? = discoverEntity?.discoverId

    override fun getOrderType(): OrderType = OrderType.DISCOVER

    // 按id查找View并缓存结果
    fun findCachedView(id: Int): View? {
        // For example, the first lookup of ib_close calls findViewById and caches the result, and
        // later lookups return the cached view directly.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }

    private fun onCloseClicked(view: View) {
        finishAfterTransition()
    }

    override fun onAdClick(url: String?) {
        openAdLink(url, AdType.DISCOVER, discoverEntity?.discoverId)
    }

    /**
     * A null URL becomes an empty string, and the second setUpVideo argument is always empty.
     */
    private fun playVideo(url: String?, width: Int, height: Int, cover: String?, isLock: Boolean) {
        prepareVideoSize(cover, width, height)
        // 解锁回调
        (findCachedView(R.id.discover_video_player) as DiscoverVideoPlayer?)?.setUnlockListener(
                this@DiscoverMediaPlayerActivity)
        // 播放视频
        (findCachedView(R.id.discover_video_player) as DiscoverVideoPlayer?)?.setUpVideo(
            url ?: "",
            "",
            width,
            height,
            isLock
        )
    }

    private fun prepareVideoSize(firstFrame: String?, width: Int, height: Int) {
    }

    override fun onRefresh() {
        // The dialog is not cancelable, so the user must pick one button. Cancel closes the
        // screen, and the reward button opens the balance payment dialog.
        BasicDialog.BasicDialogBuilder(supportFragmentManager)
            .setMessage(String.format("查看视频，需要打赏%s金币", discoverEntity?.coin))
            .setLeftButton("取消") { dialog ->
                dialog.dismiss()
                finishAfterTransition()
            }.setRightButton("赏了") { dialog ->
                dialog.dismiss()
                mBalancePaymentDialog.show()
            }.build().apply {
                setCancelable(false)
                show()
            }
    }

    /**
     * 发现详情默认都会插广告
     */
    private fun loadAd() {
        // Uses the application context so the request does not hold the activity as its context.
        ApiRepository.getAd(
            applicationContext,
            AdType.DISCOVER,
            discoverEntity?.discoverId
        ).subscribe(AdLoadObserver(applicationContext))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from an ad link or the payment dialog fetches an ad
        // again.
        loadAd()
    }

    inner class AdLoadObserver(context: Context) :
        BaseObserver<BaseResponse<AdEntity>>(context) {
        override fun onData(data: BaseResponse<AdEntity>) {
            // 加载广告
            if (data.isSuccess) {
                // A successful response missing either the cover or the jump URL leaves the ad
                // view untouched.
                val adCover = data.content?.adCover ?: return
                val adUrl = data.content?.jumpUrl ?: return
                (findCachedView(R.id.advertisement_view) as AdvertisementView?)?.showAd(
                    adCover,
                    adUrl
                )
                (findCachedView(R.id.advertisement_view) as AdvertisementView?)?.setOnAdvertisementClickListener(
                    this@DiscoverMediaPlayerActivity
                )
            }
        }

        /**
         * Failures are ignored, and any ad already shown stays as it is.
         */
        override fun onFailure(error: Throwable) {
            // no op.
        }
    }

    companion object {
        private val TAG = DiscoverMediaPlayerActivity::class.java.simpleName

        /**
         * 启动这个Activity，view不为空时使用缩放动画
         */
        fun start(activity: Activity, view: View?, discover: DiscoverEntity?) {
            // The network check only shows a toast; the activity is launched in every case,
            // including with no network.
            when (NetworkStateUtils.getNetworkState(DormeVanApplication.application)) {
                NetworkState.NONE -> {
                    ToastUtils.show(
                        DormeVanApplication.application,
                        "当前无网络，请检查网络连接。"
                    )
                }
                NetworkState.CELLULAR -> {
                    ToastUtils.show(
                        DormeVanApplication.application,
                        "当前为非Wi-Fi环境，请注意流量消耗"
                    )
                }
                else -> {
                    // no op.
                }
            }
            val newIntent = Intent(activity, DiscoverMediaPlayerActivity::class.java).apply {
                putExtra("EXTRA_DISCOVER_ENTITY", discover)
            }
            if (null == view) {
                activity.startActivity(newIntent)
            } else {
                // The scale-up starts from the view's position within its parent and from its
                // current size.
                val options = ActivityOptionsCompat.makeScaleUpAnimation(
                    view,
                    view.x.toInt(),
                    view.y.toInt(),
                    view.width,
                    view.height
                )
                activity.startActivity(
                    newIntent,
                    options.toBundle()
                )
            }
        }
    }
}
