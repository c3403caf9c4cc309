/*
 * Shows a one-column list of video media with an optional banner header, paged by pull-to-refresh
 * and load-more. A refresh reloads the banner, requests page 1, replaces the list and saves it to
 * the media cache. onViewCreated reads that cache back, so the last saved list appears before any
 * request finishes. Load-more appends later pages to the same adapter, and requestBody carries the
 * current page between the two callbacks and into the player screen opened on item click. Banner
 * clicks log a tracking event and open an album, discover, user, player or web screen, and each
 * subscription's Disposable is added to disposables.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R as AppR
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.MediaPlayerMultipleActivity
import com.dormevan.app.activity.UserInformationActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.activity.WebViewActivity
import com.dormevan.app.adapter.data.MediaAdapter
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.body.GetListByCateBody
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.BannerEntity
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.view.BannerView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

/**
 * The fragment is its own refresh/load-more listener, list item click listener and banner click
 * listener; onViewCreated registers all three.
 */
class VideoRecommendFragment : BaseEventFragment(),
    OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener,
    BannerView.BannerItemClickListener {

    companion object {
        fun newInstance() = VideoRecommendFragment()
    }


    private val mediaAdapter: MediaAdapter = MediaAdapter()
    /**
     * Shared by onRefresh, onLoadMore and onItemClick; its page field holds the last page
     * requested and is put back when a request fails or is unsuccessful.
     */
    private var requestBody: GetListByCateBody = GetListByCateBody()
    /**
     * Holds the page in use before onRefresh reset it to 1, so a failed refresh can restore it.
     */
    private var pageBeforeRefresh = 1

    /**
     * The adapter shows this view whenever its data is empty, for example before the first
     * response when no cache exists.
     */
    private val emptyView: EmptyView = EmptyView(DormeVanApplication.application,R.mipmap.icon_empty_view_1,"暂无数据")

    /**
     * Loads the banners. A non-empty result shows the app bar and hands the list to the banner; an
     * empty result hides the app bar. A failure or unsuccessful response leaves visibility as it
     * was. The ?. calls skip the update when the fragment has no view at that moment.
     */
    private fun getOrderType(){
        ApiRepository.getBanners(DormeVanApplication.application)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<BannerEntity>>>(DormeVanApplication.application) {
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onData(t: BaseResponse<ArrayList<BannerEntity>>) {
                    if (t.isSuccess) {
                        val content = t.getContent()
                        if (!content.isNullOrEmpty()) {
                            view?.findViewById<AppBarLayout>(AppR.id.app_bar_layout)?.visibility = View.VISIBLE
                            view?.findViewById<BannerView>(AppR.id.banner)?.setData(content)
                        } else {
                            view?.findViewById<AppBarLayout>(AppR.id.app_bar_layout)?.visibility = View.GONE
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more advances the page before the request, so page 1 is never requested here and
        // each call asks for the next unseen page. A failed or unsuccessful request rolls the page
        // back, so the next load-more asks for the same page again.
        requestBody.page += 1
        ApiRepository.getMediaListByCate(DormeVanApplication.application, MediaType.VIDEO, requestBody)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    requestBody.page -= 1
                    view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                }

                override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                    if (t.isSuccess) {
                        // A successful but empty page ends paging; the page number is not rolled
                        // back in this branch.
                        if (t.getContent().isNullOrEmpty()) {
                            view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                        } else {
                            // The content cannot be null here, because the isNullOrEmpty check
                            // above has already ruled that out.
                            mediaAdapter.addData(t.getContent()!!)
                            view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(true)
                        }
                    } else {
                        requestBody.page -= 1
                        view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                        ToastUtils.show(DormeVanApplication.application, t.getMessage())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page is saved before being reset. For example, after two load-mores page is 3; if
        // this refresh then fails, page goes back to 3, so the next load-more asks for 4 and not
        // for 2.
        pageBeforeRefresh = requestBody.page
        // Banners reload on every refresh, alongside the media list.
        getOrderType()
        requestBody.page = 1
        ApiRepository.getMediaListByCate(DormeVanApplication.application, MediaType.VIDEO, requestBody)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    requestBody.page = pageBeforeRefresh
                    view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                }

                override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                    if (t.isSuccess) {
                        // The cache is written with page 1 only, and this is what onViewCreated
                        // shows next time.
                        DataCache.getInstance(DormeVanApplication.application).saveMediaCache(t.getContent())
                        mediaAdapter.setNewData(t.getContent())
                        view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(true)
                        // Load-more stays off from onViewCreated until the first successful
                        // refresh turns it on here.
                        view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.setEnableLoadMore(true)
                        // Fewer than 20 items means no further page is expected. For example, 12
                        // items or null content (counted as 0) mark paging finished at once, while
                        // exactly 20 leave load-more open.
                        if ((t.getContent()?.size ?: 0) < 20) {
                            view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        requestBody.page = pageBeforeRefresh
                        view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                        ToastUtils.show(DormeVanApplication.application, t.getMessage())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Fetches the album with the host's loading dialog attached, then opens the vertical photo
     * list with the album title. The title is null if the content is null. Failures and
     * unsuccessful responses only show a toast.
     */
    override fun onAlbumClick(albumId: String) {
        TrackLogger.instance.trackEvent(TrackEventId.HOME_BANNER)
        // The cast throws ClassCastException if the host activity is not a BaseActivity; the other
        // click handlers make the same cast.
        val baseActivity = activity as BaseActivity
        ApiRepository.getAlbumDetail(DormeVanApplication.application, albumId)
            .subscribe(object : BaseObserver<BaseResponse<AlbumEntity>>(DormeVanApplication.application, baseActivity.loadingDialog){
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(DormeVanApplication.application, "获取图册信息异常，请稍后重试")
                }

                override fun onData(t: BaseResponse<AlbumEntity>) {
                    if (t.isSuccess){
                        val albumMsg = t.getContent()
                        VipPhotosVerticalListActivity.launch(baseActivity, albumId, albumMsg?.album_title, null)
                    } else {
                        ToastUtils.show(DormeVanApplication.application, t.getMessage())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val baseActivity = activity as BaseActivity
        // The player gets a copy of the adapter's current list, the tapped position and
        // requestBody with its current page.
        MediaPlayerMultipleActivity.startWithList(baseActivity, view, ArrayList(mediaAdapter.data), position, MediaType.VIDEO, requestBody)
    }

    override fun onDiscoverClick(discoverId: String) {
        TrackLogger.instance.trackEvent(TrackEventId.HOME_BANNER)
        val baseActivity = activity as BaseActivity
        DiscoverDetailsActivity.start(baseActivity, discoverId)
    }

    override fun onUidClick(uid: String) {
        TrackLogger.instance.trackEvent(TrackEventId.HOME_BANNER)
        val baseActivity = activity as BaseActivity
        UserInformationActivity.start(baseActivity, uid, baseActivity.loadingDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_main_video_recommend, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner observes the fragment's lifecycle and reports its clicks back to this
        // fragment.
        requireView().findViewById<BannerView>(AppR.id.banner).run {
            lifecycle.addObserver(this)
            setOnBannerItemClickListener(this@VideoRecommendFragment)
        }
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.setHasFixedSize(true)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.layoutManager =
            GridLayoutManager(DormeVanApplication.application, 1)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.adapter = mediaAdapter
        // The empty view and item listener are set on the adapter after it is attached to the
        // list.
        mediaAdapter.setEmptyView(emptyView)
        mediaAdapter.setOnItemClickListener(this)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)
            ?.addItemDecoration(GridDividerDecoration(DormeVanApplication.application, 1))

        requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.setEnableLoadMore(false)
        // Refresh and load-more both call back into this fragment.
        requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.applyLayoutStyle()

        // Shows the list saved by the last successful refresh, if there is one, without touching
        // requestBody.page.
        DataCache.getInstance(DormeVanApplication.application).getMediaCache()?.run {
            mediaAdapter.setNewData(this)
        }
    }

    /**
     * Fetches one video by the banner's album id and opens the player with that single item and no
     * shared view. A null content does nothing, and errors only show a toast.
     */
    override fun onAlbumPlay(albumId: String) {
        TrackLogger.instance.trackEvent(TrackEventId.HOME_BANNER)
        val baseActivity = activity as BaseActivity
        ApiRepository.getMediaInfo(DormeVanApplication.application, MediaType.VIDEO, GetMediaInfoBody(albumId))
            .subscribe(object : BaseObserver<BaseResponse<MediaEntity>>(DormeVanApplication.application, baseActivity.loadingDialog) {
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(DormeVanApplication.application, "获取视频信息异常，请稍后重试")
                }

                override fun onData(t: BaseResponse<MediaEntity>) {
                    if (t.isSuccess) {
                        t.getContent()?.run {
                            MediaPlayerMultipleActivity.start(baseActivity, null, this, MediaType.VIDEO)
                        }
                    } else {
                        ToastUtils.show(DormeVanApplication.application, t.getMessage())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Opens the banner's URL in the in-app web view after logging the banner event.
     */
    override fun onUrlClick(url: String) {
        TrackLogger.instance.trackEvent(TrackEventId.HOME_BANNER)
        WebViewActivity.start(activity as Activity, url)
    }
}
