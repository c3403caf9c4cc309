/*
 * Shows a one-column list of recommended albums with a banner strip above it, and sends taps on
 * either to detail, player, web or profile screens. When the view is created, the list is filled
 * from the album cache. A pull-to-refresh then replaces the list and also reloads the banners.
 * Load-more continues the paging, and it shares one request object with refresh, so both move the
 * same page number. Each network call is an Rx subscription whose Disposable goes into
 * disposables. Replies reach the screen only through the fragment's current view, so a reply that
 * arrives after the view is gone changes nothing.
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
import com.dormevan.app.track.TrackEventId
import com.dormevan.network.body.GetListByCateBody
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.BannerEntity
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.view.BannerView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.app.adapter.data.AlbumAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.app.track.TrackLogger
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * Acts as its own refresh/load-more listener, list item click listener and banner click listener,
 * so all user input is handled by the methods below.
 */
class AlbumRecommendFragment : BaseEventFragment(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BannerView.BannerItemClickListener {
    companion object {
        /**
         * Sets no arguments Bundle, so the fragment's state comes only from the cache and network
         * calls made after its view exists.
         */
        fun newInstance(): AlbumRecommendFragment {
            return AlbumRecommendFragment()
        }
    }

    /**
     * One adapter instance is used by every path: the cache and refresh call setNewData (replace),
     * load-more calls addData (append), and item clicks read from it.
     */
    private val adapter = AlbumAdapter()
    /**
     * Mutated in place rather than rebuilt, so its page field carries the paging position between
     * refresh and load-more calls.
     */
    private var listRequest = GetListByCateBody()
    /**
     * Holds the page that was current before a refresh. Example: at page 3, a refresh sets page to
     * 1; if that refresh fails, page goes back to 3, so the next load-more asks for 4 and not 2.
     */
    private var pageBeforeRefresh = 1
    /**
     * Given both to the adapter as its empty placeholder and to the refresh observer, with a fixed
     * icon and a fixed message.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        R.mipmap.icon_empty_view_1,
        "暂无数据"
    )

    // Loads the banner list and shows or hides the app bar accordingly
    private fun getOrderType() {
        ApiRepository.getBanners(DormeVanApplication.application)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<BannerEntity>>>(DormeVanApplication.application) {
                override fun onFailure(e: Throwable) {
                    // A failed banner call only logs, so the app bar keeps whatever visibility it
                    // had. A non-success response is also ignored.
                    e.printStackTrace()
                }

                override fun onData(t: BaseResponse<ArrayList<BannerEntity>>) {
                    if (t.isSuccess) {
                        val data = t.content
                        if (data.isNullOrEmpty()) {
                            // An empty or null banner list hides the whole app bar instead of
                            // leaving an empty banner. If the view is already destroyed, the safe
                            // calls skip the update.
                            this@AlbumRecommendFragment.view?.findViewById<AppBarLayout>(AppR.id.app_bar_layout)?.visibility = View.GONE
                        } else {
                            this@AlbumRecommendFragment.view?.findViewById<AppBarLayout>(AppR.id.app_bar_layout)?.visibility = View.VISIBLE
                            this@AlbumRecommendFragment.view?.findViewById<BannerView>(AppR.id.banner)?.setData(data)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Added to the fragment's disposables so the subscription can be cleared
                    // together with the others.
                    disposables.add(d)
                }

            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_main_album_recommend, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner is registered as a lifecycle observer so it follows this fragment's view
        // lifecycle; this uses requireView and therefore must stay after the view is created.
        viewLifecycleOwner.lifecycle.addObserver(requireView().findViewById<BannerView>(AppR.id.banner))
        requireView().findViewById<BannerView>(AppR.id.banner).setOnBannerItemClickListener(this)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.setHasFixedSize(true)
        // A grid with one span lays items out as a single column. The divider decoration below is
        // built with the same span count of 1.
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.layoutManager =
                GridLayoutManager(DormeVanApplication.application, 1)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.adapter = adapter
        adapter.apply {
            setEmptyView(emptyView)
            setOnItemClickListener(this@AlbumRecommendFragment)
        }
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)
                ?.addItemDecoration(GridDividerDecoration(DormeVanApplication.application, 1))
        requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.apply {
            setOnRefreshLoadMoreListener(this@AlbumRecommendFragment)
            // Load-more is switched off until the first successful refresh switches it on, so
            // paging never starts from the cached list.
            setEnableLoadMore(false)
            applyLayoutStyle()
        }
        // Shows the list saved by the last successful refresh straight away. When the cache
        // returns null, the adapter stays empty and the empty view is shown.
        DataCache.getInstance(DormeVanApplication.application).getAlbumCache()?.apply {
            adapter.setNewData(this)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request and is rolled back on failure but not on an empty
        // result, so a failed load-more retries that page on the next attempt; only a refresh resets
        // it to 1.
        listRequest.page++
        ApiRepository.getAlbumsByCate(DormeVanApplication.application, listRequest)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<AlbumEntity>>>(DormeVanApplication.application) {
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    // Rolls back the increment made before the request. Example: page 2 becomes 3,
                    // the call fails, page returns to 2, and the next attempt asks for 3 again.
                    listRequest.page--
                    this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                }

                override fun onData(t: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (t.isSuccess) {
                        if (t.content.isNullOrEmpty()) {
                            this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                        } else {
                            // The !! cannot fail here because isNullOrEmpty was checked just
                            // above. New items are appended after the ones already shown.
                            adapter.addData(t.content!!)
                            this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(true)
                        }
                    } else {
                        // A server-side rejection is treated like a network failure: the page is
                        // rolled back and the response message is toasted.
                        listRequest.page--
                        this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                        ToastUtils.show(DormeVanApplication.application, t.message)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Must be saved before page is set to 1 below, otherwise a failed refresh would have
        // nothing to restore.
        pageBeforeRefresh = listRequest.page
        // Banners are reloaded alongside the list, and their result does not depend on whether the
        // list call succeeds.
        getOrderType()
        listRequest.page = 1
        ApiRepository.getAlbumsByCate(DormeVanApplication.application, listRequest)
            .subscribe(object : BaseObserver<BaseResponse<ArrayList<AlbumEntity>>>(DormeVanApplication.application, emptyView) {

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    // Restores the paging position from before the refresh, so load-more continues
                    // where it was and does not restart.
                    listRequest.page = pageBeforeRefresh
                    this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                }

                override fun onData(t: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (t.isSuccess) {
                        // Only a successful response is cached. This is the list that
                        // onViewCreated shows the next time the view is created.
                        DataCache.getInstance(DormeVanApplication.application).saveAlbumCache(t.content)
                        adapter.setNewData(t.content)
                        this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(true)
                        // Load-more is enabled and reset here first; the size check then turns it
                        // off right away for a short page. Example: 12 items ends paging, 20 items
                        // keeps load-more on, and a null list counts as 0, which ends paging.
                        this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.setEnableLoadMore(true)
                        // Fewer than a full page means there is nothing more to load
                        if ((t.content?.size ?: 0) < 20) {
                            this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        listRequest.page = pageBeforeRefresh
                        this@AlbumRecommendFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                        ToastUtils.show(DormeVanApplication.application, t.message)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

            })
    }

    override fun onDiscoverClick(discoverId: String) {
        // Every banner action logs the same HOME_BANNER event before it navigates.
        TrackLogger.trackEvent(TrackEventId.HOME_BANNER)
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException.
        DiscoverDetailsActivity.start(
            activity as BaseActivity,
            discoverId
        )
    }

    override fun onAlbumClick(albumId: String) {
        TrackLogger.trackEvent(TrackEventId.HOME_BANNER)
        // The bare cast inside let smart-casts the lambda parameter, so activity.loadingDialog and
        // launch below see it as BaseActivity.
        activity.let { activity ->
            activity as BaseActivity
            ApiRepository.getAlbumDetail(DormeVanApplication.application, albumId)
                .subscribe(object : BaseObserver<BaseResponse<AlbumEntity>>(DormeVanApplication.application, activity.loadingDialog) {
                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        ToastUtils.show(DormeVanApplication.application, "获取图册信息异常，请稍后重试")
                    }

                    override fun onData(t: BaseResponse<AlbumEntity>) {
                        if (t.isSuccess) {
                            // Only the title is taken from the response; the album id is the one
                            // from the banner. A null content passes a null title, and the shared
                            // view is null because no list item was tapped.
                            VipPhotosVerticalListActivity.launch(
                                activity,
                                albumId,
                                t.content?.album_title,
                                null
                            )
                        } else {
                            ToastUtils.show(DormeVanApplication.application, t.message)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }

                })
        }
    }

    override fun onAlbumPlay(albumId: String) {
        TrackLogger.trackEvent(TrackEventId.HOME_BANNER)
        activity.let { activity ->
            activity as BaseActivity
            // The banner's album id is sent as the media id of a VIDEO lookup.
            ApiRepository.getMediaInfo(
                DormeVanApplication.application,
                MediaType.VIDEO,
                GetMediaInfoBody(albumId)
            ).subscribe(object : BaseObserver<BaseResponse<MediaEntity>>(DormeVanApplication.application, activity.loadingDialog) {
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(DormeVanApplication.application, "获取视频信息异常，请稍后重试")
                }

                override fun onData(t: BaseResponse<MediaEntity>) {
                    if (t.isSuccess) {
                        // When the response succeeds but has no content, nothing is launched and
                        // no message is shown.
                        t.content?.apply {
                            MediaPlayerMultipleActivity.start(
                                activity,
                                null,
                                this,
                                MediaType.VIDEO
                            )
                        }
                    } else {
                        ToastUtils.show(DormeVanApplication.application, t.message)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

            })
        }
    }

    override fun onUrlClick(url: String) {
        TrackLogger.trackEvent(TrackEventId.HOME_BANNER)
        // Opens the banner's URL in the in-app web view without checking it first.
        WebViewActivity.start(activity as Activity, url)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Reads from the fragment's own adapter and not the listener's adapter parameter. getItem
        // can return null for a position outside the data, in which case nothing happens. Unlike
        // the banner paths, this logs no tracking event.
        this.adapter.getItem(position)?.apply {
            // The tapped row's view is passed here, while the banner album path passes null.
            VipPhotosVerticalListActivity.launch(
                activity as Activity,
                album_id,
                album_title,
                view
            )
        }
    }

    override fun onUidClick(uid: String) {
        TrackLogger.trackEvent(TrackEventId.HOME_BANNER)
        activity.let {
            // Hands the host's loading dialog to the profile screen starter, and the cast again
            // requires a BaseActivity host.
            UserInformationActivity.start(it as BaseActivity, uid, it.loadingDialog)
        }

    }

}
