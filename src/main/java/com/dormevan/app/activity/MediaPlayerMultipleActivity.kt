/*
 * Plays media items in a vertical-style ViewPager2 in one of two modes chosen from the launch
 * extras. A single item is shown with every refresh gesture off, while list mode pages through a
 * category with pull-to-refresh and load-more. Both modes send requests through ApiRepository with
 * the shared requestBody, whose page field each request changes in place and puts back on failure.
 * The flags isLoadingMore and hasNoMoreData link onLoadMore to PageChangeListener, which asks for
 * more items as the user nears the end of the pager. The companion functions build the extras that
 * initContent reads back.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager2.widget.ViewPager2
import com.bjgroup.meizuji.R
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.util.NetworkStateUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.MediaPlayerAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetListByCateBody
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import io.reactivex.disposables.Disposable
import androidx.appcompat.widget.AppCompatImageButton
import com.dormevan.ui.view.DormeVanRefreshView

class MediaPlayerMultipleActivity : MediaPlayerBaseActivity(), OnRefreshLoadMoreListener {

    private lateinit var mMediaPlayerListAdapter: MediaPlayerAdapter

    /**
     * Only true when a real position and a request body both arrived, and it stays fixed for the
     * life of the activity.
     */
    private var isListMode = false

    private var mediaType: MediaType = MediaType.VIDEO

    /**
     * Stays -1 when the extras lack a position; that value selects single mode.
     */
    private var position = 0
    private var mediaEntityList: ArrayList<MediaEntity>? = null

    private var requestBody: GetListByCateBody? = null
    private var pageBeforeRefresh = 1

    private var isLoadingMore = false
    private var hasNoMoreData = false

    private val pageChangeListener = PageChangeListener()

    private val ib_close by lazy { findViewById<AppCompatImageButton?>(R.id.ib_close) }
    private val refresh_view by lazy { findViewById<DormeVanRefreshView?>(R.id.refresh_view) }
    private val view_pager by lazy { findViewById<ViewPager2?>(R.id.view_pager) }

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while media
        // plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_media_player_multiple)
        intent.extras?.let {
            // The safe cast yields null when the extra is absent or has another type, and the
            // pager then starts with no items.
            mediaEntityList = it.getSerializable("EXTRA_MEDIA_ENTITY_LIST") as? ArrayList<MediaEntity>
            position = it.getInt("EXTRA_POSITION", -1)
            // Both companion start functions always put this extra, so the cast finds a MediaType
            // when the activity is launched through them.
            mediaType = it.getSerializable("EXTRA_MEDIA_TYPE") as MediaType
            // Only startWithList puts a body, so after start this stays null and onRefresh and
            // onLoadMore return at once.
            requestBody = it.getSerializable("EXTRA_GET_LIST_BY_CATE_BODY") as GetListByCateBody?
        }

        ib_close?.setOnClickListener {
            finishAfterTransition()
        }

        /** 根据参数来判断显示什么模式 */
        isListMode = position != -1 && requestBody != null

        if (isListMode) {
            /** 如果要显示的是列表数据 */
            refresh_view?.apply {
                // List mode hands the refresh callbacks to this activity, so onRefresh and
                // onLoadMore are what run on pull and load-more.
                setOnRefreshLoadMoreListener(this@MediaPlayerMultipleActivity)
                // Auto load-more is off because PageChangeListener starts loading from the pager
                // position instead.
                setEnableAutoLoadMore(false)
                setEnableHeaderTranslationContent(false)
                setEnableFooterTranslationContent(false)
            }
        } else {
            /** 如果要显示的是单个数据 */
            refresh_view?.apply {
                // Single mode turns off over-scroll, refresh and load-more, so the refresh view
                // only holds the pager.
                setEnableOverScrollDrag(false)
                setEnableRefresh(false)
                setEnableLoadMore(false)
                setEnableAutoLoadMore(false)
            }
        }

        mMediaPlayerListAdapter = MediaPlayerAdapter(this, mediaType)

        view_pager?.apply {
            // Keeps five pages on each side of the current one built, so nearby media is already
            // laid out when the user swipes.
            offscreenPageLimit = 5
            adapter = mMediaPlayerListAdapter
            // Unregistered in onDestroy, before the base class tears down.
            registerOnPageChangeCallback(pageChangeListener)
        }

        mediaEntityList?.let {
            mMediaPlayerListAdapter.appendMedia(it)
            if (isListMode) {
                /** 使用adapter填充了数据之后调用 */
                view_pager?.setCurrentItem(position, false)
            }
        }
    }

    /**
     * On success the adapter's list is replaced and hasNoMoreData is cleared, so paging can start
     * again. On failure the saved page comes back, e.g. at page 4 a failed refresh leaves the body
     * at page 4, not 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val cateBody = requestBody ?: return
        pageBeforeRefresh = cateBody.page
        // Changes the shared body in place, so a later onLoadMore counts on from page 1.
        cateBody.page = 1
        ApiRepository.getMediaListByCate(DormeVanApplication.application, mediaType, cateBody)
                .subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        cateBody.page = pageBeforeRefresh
                        refresh_view?.finishRefresh(false)
                    }

                    override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                        // A successful reply with null content leaves the adapter as it was but
                        // still ends the refresh as a success.
                        if (t.isSuccess) {
                            t.content?.let { mMediaPlayerListAdapter.setMedia(it) }
                            hasNoMoreData = false
                            refresh_view?.finishRefresh(true)
                        } else {
                            cateBody.page = pageBeforeRefresh
                            refresh_view?.finishRefresh(false)
                            ToastUtils.show(DormeVanApplication.application, t.message)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Each subscription goes into the inherited disposables collection, which
                        // is shared with onLoadMore.
                        disposables.add(d)
                    }
                })
    }

    /**
     * Reached from a load-more gesture and from PageChangeListener, and the refreshLayout argument
     * is never used. Example: at page 3 the request asks for page 4; a failure puts it back to 3,
     * while an empty reply keeps 4 and sets hasNoMoreData.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val cateBody = requestBody ?: return
        // The page count rises before the request and is put back on a failure, so the next
        // onLoadMore asks for the same page again.
        cateBody.page += 1
        // Only PageChangeListener reads this flag, so it stops a second load from the pager while
        // this one is running.
        isLoadingMore = true
        ApiRepository.getMediaListByCate(DormeVanApplication.application, mediaType, cateBody)
                .subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        cateBody.page -= 1
                        isLoadingMore = false
                        refresh_view?.finishLoadMore(false)
                    }

                    override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                        // Cleared before the result is checked, so both a success and a
                        // server-side error let the pager trigger again.
                        isLoadingMore = false
                        if (t.isSuccess) {
                            if (t.content.isNullOrEmpty()) {
                                // Once set, only a successful onRefresh clears it, which stops
                                // PageChangeListener from loading further pages.
                                hasNoMoreData = true
                                refresh_view?.finishLoadMoreWithNoMoreData()
                            } else {
                                t.content?.let {
                                    // The toast shows how many new items were appended at the end
                                    // of the pager.
                                    ToastUtils.show(applicationContext, "为您更新了${it.size}条数据")
                                    mMediaPlayerListAdapter.appendMedia(it)
                                }
                                refresh_view?.finishLoadMore(true)
                            }
                        } else {
                            cateBody.page -= 1
                            refresh_view?.finishLoadMore(false)
                            ToastUtils.show(DormeVanApplication.application, t.message)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }
                })
    }

    override fun onDestroy() {
        view_pager?.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroy()
    }

    companion object {

        private val TAG = MediaPlayerMultipleActivity::class.java.simpleName

        /**
         * Wraps one item in a list and sets position -1, so the activity opens in single mode. The
         * network check only shows a toast; the launch goes ahead with no network too.
         */
        fun start(activity: Activity, view: View?, mediaEntity: MediaEntity, mediaType: MediaType) {

            when (NetworkStateUtils.getNetworkState(DormeVanApplication.application)) {
                NetworkState.NONE -> {
                    ToastUtils.show(DormeVanApplication.application, "当前无网络，请检查网络连接。")
                }
                NetworkState.CELLULAR -> {
                    ToastUtils.show(DormeVanApplication.application, "当前为非Wi-Fi环境，请注意流量消耗")
                }
                else -> {
                }
            }

            val bundle = Bundle()
            val list = arrayListOf<MediaEntity>()
            list.add(mediaEntity)
            bundle.putSerializable("EXTRA_MEDIA_ENTITY_LIST", list)
            bundle.putInt("EXTRA_POSITION", -1)
            bundle.putSerializable("EXTRA_MEDIA_TYPE", mediaType)

            val intent = Intent(activity, MediaPlayerMultipleActivity::class.java)
            intent.putExtras(bundle)
            if (null == view) {
                activity.startActivity(intent)
            } else {
                // When a source view is given, the new activity scales up from that view's
                // position and size; otherwise it opens with the default transition.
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

        /**
         * Opens list mode at position in list, as long as position is not -1, and
         * getListByCateBody's page is where later paging continues from.
         */
        fun startWithList(activity: Activity, view: View?, list: ArrayList<MediaEntity>?, position: Int, mediaType: MediaType, getListByCateBody: GetListByCateBody) {

            when (NetworkStateUtils.getNetworkState(DormeVanApplication.application)) {
                NetworkState.NONE -> {
                    ToastUtils.show(DormeVanApplication.application, "当前无网络，请检查网络连接。")
                }
                NetworkState.CELLULAR -> {
                    ToastUtils.show(DormeVanApplication.application, "当前为非Wi-Fi环境，请注意流量消耗")
                }
                else -> {
                }
            }

            val bundle = Bundle()
            // The list may be null; the pager then starts empty and onRefresh or onLoadMore must
            // fill it.
            bundle.putSerializable("EXTRA_MEDIA_ENTITY_LIST", list)
            bundle.putInt("EXTRA_POSITION", position)
            bundle.putSerializable("EXTRA_MEDIA_TYPE", mediaType)
            bundle.putSerializable("EXTRA_GET_LIST_BY_CATE_BODY", getListByCateBody)

            val intent = Intent(activity, MediaPlayerMultipleActivity::class.java)
            intent.putExtras(bundle)
            if (null == view) {
                activity.startActivity(intent)
            } else {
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

    /**
     * An inner class, so it reads and changes the activity's paging flags and adapter directly.
     */
    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Load the next page when fewer than 5 items remain after the current one
            if (!isLoadingMore && !hasNoMoreData && 5 > mMediaPlayerListAdapter.itemCount - position) {
                onLoadMore(refresh_view!!)
            }
        }
    }
}
