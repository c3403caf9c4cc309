/*
 * Shows a full-screen, swipeable preview of a discover post's photos. start() opens it with the
 * post, a starting index and the tapped view's on-screen bounds as intent extras. initContent
 * reads those extras, builds the pager adapter with the bounds and shows a "current/total" title.
 * When the post carries fewer photos than its declared count, it fetches the full detail and
 * replaces the adapter's list. Page changes rewrite the title, each resume requests an
 * advertisement, and the unlock dialog hands off to the payment dialog inherited from
 * BasePaymentActivity.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.ViewPager
import com.bjgroup.meizuji.R
import com.jaeger.library.StatusBarUtil
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.util.NetworkStateUtils
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.DiscoverPhotoAdapter
import com.dormevan.app.track.TrackLogger
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AdEntity
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.AdType
import com.dormevan.network.enums.OrderType
import com.dormevan.ui.dialog.BasicDialog
import com.dormevan.ui.view.AdvertisementView
import com.dormevan.ui.view.ConcealableConstraintLayout
import com.dormevan.ui.view.ImageOriginPager
import com.dormevan.ui.view.TextViewToolBar
import io.reactivex.disposables.Disposable
import leifu.viewpagertransfomerlibrary.transformer.DepthPageTransformer

class DiscoverPhotosPreviewActivity : BasePaymentActivity(), ViewPager.OnPageChangeListener, AdvertisementView.AdClickListener {

    /**
     * Views are looked up lazily on first access, so none of them may be read before
     * setContentView in initContent; each is null if the layout lacks its id.
     */
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val view_pager by lazy { findViewById<ImageOriginPager?>(R.id.view_pager) }
    private val advertisement_view by lazy { findViewById<AdvertisementView?>(R.id.advertisement_view) }
    private val concealable_constraint_layout by lazy { findViewById<ConcealableConstraintLayout?>(R.id.concealable_constraint_layout) }

    /**
     * Ad links are opened with the DISCOVER ad type and the current post's id, which is null if no
     * entity was read from the intent.
     */
    override fun onAdClick(link: String?) {
        openAdLink(link, AdType.DISCOVER, discoverEntity?.discoverId)
    }

    /**
     * 广场图片
     */
    private var discoverEntity: DiscoverEntity? = null
    /**
     * 适配器
     */
    private lateinit var mDiscoverPhotosPreviewAdapter: DiscoverPhotoAdapter
    /**
     * 媒体素材左边界：距离屏幕左边的距离
     */
    private var mediaX = 0
    /**
     * 媒体素材上边界：距离屏幕上边缘的距离
     */
    private var mediaY = 0
    /**
     * 媒体素材宽度
     */
    private var mediaWidth = 0
    /**
     * 媒体素材高度
     */
    private var mediaHeight = 0
    /**
     * 进入页面的时候要选中的项
     */
    private var position = -1
    /**
     * 布局是否显示
     */
    private var layoutVisible = true
    /**
     * 是否需要登录
     */
    override fun requiresLogin() = false

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        // 禁止截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_discover_photos_preview)
        StatusBarUtil.setTransparent(this)
        setNavigationBarColor2(Color.BLACK)
        // 添加生命周期管理
        lifecycle.addObserver(text_view_tool_bar!!)
        // 设置标题栏
        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        // 获取广场图片
        discoverEntity = intent.getSerializableExtra("EXTRA_DISCOVER_ENTITY") as? DiscoverEntity
        // A missing or wrongly typed entity extra ends the screen before any other extra is read
        // and before the adapter is created, so the lateinit adapter stays unset on this path.
        if (discoverEntity == null) {
            finishAfterTransition()
            return
        }
        // 获取位置
        position = intent.getIntExtra("EXTRA_POSITION", -1)
        // 获取素材图片位置
        mediaX = intent.getIntExtra("EXTRA_MEDIA_X", 0)
        mediaY = intent.getIntExtra("EXTRA_MEDIA_Y", 0)
        mediaWidth = intent.getIntExtra("EXTRA_MEDIA_WIDTH", 0)
        mediaHeight = intent.getIntExtra("EXTRA_MEDIA_HEIGHT", 0)
        // 设置适配器
        val discoverId = discoverEntity?.discoverId
        // The adapter gets the post id and the tapped thumbnail's screen bounds, each of which is
        // 0 when its extra is absent.
        mDiscoverPhotosPreviewAdapter = DiscoverPhotoAdapter(discoverId, supportFragmentManager, mediaX, mediaY, mediaWidth, mediaHeight)
        // 设置 ViewPager
        view_pager?.apply {
            // Keeps two pages on each side of the current one alive while swiping.
            setOffscreenPageLimit(2)
            addOnPageChangeListener(this@DiscoverPhotosPreviewActivity)
            setAdapter(mDiscoverPhotosPreviewAdapter)
            setPageTransformer(false, DepthPageTransformer())
        }
        // The photo list is set only after the adapter is attached; a null list is passed through
        // as is.
        mDiscoverPhotosPreviewAdapter.setEntities(discoverEntity?.discoverPhotoInfo?.photos)
        // 设置标题
        val size = discoverEntity?.discoverPhotoInfo?.photoCount ?: 0
        val size1 = discoverEntity?.discoverPhotoInfo?.photos?.size ?: 0
        // The title always starts at 1; a later setCurrentItem to a non-zero index fires
        // onPageSelected, which rewrites it.
        text_view_tool_bar?.setTitleAndColor(String.format("%s/%s", 1, size), Color.WHITE)
        // 选中当前页
        if (position >= 0) {
            // The start index is applied only if it lies within the photos already in the adapter.
            // For example, index 5 with 3 photos leaves page 0 selected.
            if (mDiscoverPhotosPreviewAdapter.getCount() > position) view_pager?.setCurrentItem(position, false)
        }
        // Fetches the full list only when the declared count and the delivered list disagree.
        if (size != size1) {
            // 获取列表
            loadDiscoverPhotos()
        }
    }

    /**
     * Supplies the post id as the order id for the inherited payment flow; getOrderType marks the
     * order as DISCOVER.
     */
    override fun getOrderId(): String? {
        return discoverEntity?.discoverId
    }

    override fun getOrderType(): OrderType {
        return OrderType.DISCOVER
    }

    /**
     * 切换布局
     * */
    fun toggleConcealableLayout() {
        // layoutVisible starts true, so the first call hides the layout.
        if (layoutVisible) hideConcealableLayout() else showConcealableLayout()
    }

    /**
     * 显示解锁弹窗
     * */
    fun showUnlockDialog() {
        // Logs a page view each time the dialog opens; the coin amount is formatted straight from
        // the entity, so a null coin prints as "null".
        TrackLogger.instance.trackPageView("广场图册")
        BasicDialog
                .BasicDialogBuilder(supportFragmentManager)
                .setMessage(String.format("查看整套图册，需要打赏%s金币", discoverEntity?.coin))
                .setLeftButton("取消") { basicDialog -> basicDialog.dismiss() }
                .setRightButton("赏了") { basicDialog ->
                    mBalancePaymentDialog.show()
                    // The payment dialog is shown before this dialog is dismissed.
                    basicDialog.dismiss()
                }
                .build()
                .show()
    }

    override fun onDestroy() {
        // Unregisters the activity as page listener so the pager no longer calls back into a
        // destroyed activity.
        if (null != view_pager) view_pager?.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Uses a 1-based index against the declared photoCount, so position 2 of 12 shows "3/12".
     */
    override fun onPageSelected(position: Int) {
        // 刷新页码
        val size = discoverEntity?.discoverPhotoInfo?.photoCount ?: 0
        text_view_tool_bar?.setTitleAndColor(String.format("%s/%s", position + 1, size), Color.WHITE)
    }

    /**
     * The ad is requested on every resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        // 加载广告
        loadAd()
    }

    /**
     * 加载广告
     * */
    private fun loadAd() {
        // 获取广告
        with(ApiRepository.getAd(applicationContext, AdType.DISCOVER, discoverEntity?.discoverId)) {
            subscribe(object : BaseObserver<BaseResponse<AdEntity>>(applicationContext) {

                override fun onFailure(e: Throwable) {
                }

                override fun onData(response: BaseResponse<AdEntity>) {
                    // Non-success responses and responses missing either the cover or the jump URL
                    // leave the ad view untouched; request failures are ignored.
                    if (!response.isSuccess()) {
                        return
                    }
                     val adCover = response.content?.adCover ?: return
                     val jumpURL = response.content?.jumpUrl ?: return
                      // The click listener is attached only once an ad is actually shown.
                      advertisement_view?.showAd(adCover,jumpURL)
                    // 监听
                      advertisement_view?.setOnAdvertisementClickListener(this@DiscoverPhotosPreviewActivity)

                }
            })
        }
    }

    /**
     * 获取套图列表
     * */
    private fun loadDiscoverPhotos() {
        // 获取图片列表
        val application = DormeVanApplication.application
        with(ApiRepository.getDiscoverDetail(application, discoverEntity?.discoverId)) {
            // Passes mLoading so the observer can show progress, and adds the subscription to
            // disposables.
            subscribe(object : BaseObserver<BaseResponse<DiscoverEntity>>(application, mLoading) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(DormeVanApplication.application, "获取图片列表异常，请稍后重试。")
                }

                override fun onData(response: BaseResponse<DiscoverEntity>) {
                    if (response.isSuccess()) {
                        // Replaces the adapter's photos only when the response list is non-null.
                        // The title is left alone, since it already uses photoCount.
                        response.content?.discoverPhotoInfo?.photos?.let { mDiscoverPhotosPreviewAdapter.setEntities(it) }
                    } else {
                        // Shows the server's message for a non-success response.
                        ToastUtils.show(DormeVanApplication.application, response.message)
                    }
                }
            })
        }
    }

    /**
     * 隐藏布局
     * */
    private fun hideConcealableLayout() {
        // layoutVisible is updated together with conceal/reveal, so toggleConcealableLayout stays
        // in step with what is shown.
        layoutVisible = false
        concealable_constraint_layout?.conceal()
    }

    /**
     * 显示布局
     * */
    private fun showConcealableLayout() {
        layoutVisible = true
        concealable_constraint_layout?.reveal()
    }


    companion object {
        /**
         * 开始
         * */
        fun start(activity: Activity, view: View?, discoverEntity: DiscoverEntity?, position: Int?) {
            // 判断网络
            val networkState = NetworkStateUtils.getNetworkState(DormeVanApplication.application)
            // Without network only a toast is shown; the screen is still started below.
            when (networkState) {
                NetworkState.NONE -> {
                    // 当前无网络
                    ToastUtils.show(DormeVanApplication.application, "当前无网络，请检查网络连接。")
                }
                else -> {
                }
            }
            val intent = Intent(activity, DiscoverPhotosPreviewActivity::class.java)
            intent.putExtra("EXTRA_DISCOVER_ENTITY", discoverEntity)
            intent.putExtra("EXTRA_POSITION", position)
            // 计算图片位置
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            intent.putExtra("EXTRA_MEDIA_X", location[0])
            intent.putExtra("EXTRA_MEDIA_Y", location[1])
            intent.putExtra("EXTRA_MEDIA_WIDTH", view?.width)
            intent.putExtra("EXTRA_MEDIA_HEIGHT", view?.height)
            if (null == view) {
                activity.startActivity(intent)
            } else {
                // The scale-up animation starts from view.x/view.y, the view's position within its
                // parent, while the extras carry on-screen coordinates.
                val options = ActivityOptionsCompat.makeScaleUpAnimation(
                        view,
                        view.x.toInt(),
                        view.y.toInt(),
                        view.width,
                        view.height
                )
                activity.startActivity(intent, options.toBundle())
            }
        }
    }

}
