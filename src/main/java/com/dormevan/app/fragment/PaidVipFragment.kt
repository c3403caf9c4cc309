/*
 * Lists purchased VIP items returned by getMyVipPaid in a two-column grid with pull-to-refresh and
 * load-more. Both refresh handlers share one GetMyVipPaidBody and change its page field. Each
 * saves or steps back that page on failure, so paging stays in step with the list, and results
 * either replace or extend SearchAdapter's data. Load-more stays off until a refresh succeeds.
 * Taps reach onItemClick, which picks a target screen from the item's type string.
 */
package com.dormevan.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.MediaPlayerMultipleActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.adapter.data.SearchAdapter
import com.dormevan.app.util.SearchItemMapper
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetMyVipPaidBody
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView

/***
 * 已购买的会员(包含图片，视频，直播)
 */
class PaidVipFragment : BaseEventFragment(),
    com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

    private val app = DormeVanApplication.application
    private val adapter = SearchAdapter()
    /**
     * Sole paging state for this screen; onRefresh resets page to 1 and onLoadMore increments it.
     */
    private val body = GetMyVipPaidBody()
    /**
     * Page saved before a refresh, so a failed refresh started from page 4 puts it back to 4.
     */
    private var pageBeforeRefresh = 1
    private val emptyView = EmptyView(app, R.mipmap.icon_empty_view_2, "尚未购买，去会员区发现更多精彩")

    /**
     * Resolved on each access, so it is null when no view exists, and the chained safe calls then
     * skip the work.
     */
    private val recycler_view get() = view?.findViewById<GlideRecyclerView?>(R.id.recycler_view)
    private val refresh_view get() = view?.findViewById<DormeVanRefreshView?>(R.id.refresh_view)

    /*** 加载更多 */
    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // Advanced before the request and restored on failure, so a retry asks for the same page.
        body.page++
        ApiRepository.getMyVipPaid(app, body)
            .subscribe(object : ResponseObserver<ArrayList<SearchItemEntity>>(app) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Stored with the fragment's disposables instead of being kept in the
                    // observer.
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<ArrayList<SearchItemEntity>>) {
                    if (t.isSuccess) {
                        val list = t.content
                        // A null or empty result ends paging without rolling the page back.
                        if (list.isNullOrEmpty()) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        } else {
                            adapter.addData(list)
                            refresh_view?.finishLoadMore(true)
                        }
                    } else {
                        ToastUtils.show(app, t.message)
                        body.page--
                        refresh_view?.finishLoadMore(false)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    body.page--
                    refresh_view?.finishLoadMore(false)
                }
            })
    }

    /*** 刷新 */
    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout)  {
        pageBeforeRefresh = body.page
        body.page = 1
        // Only this observer receives emptyView; the load-more observer does not.
        ApiRepository.getMyVipPaid(app, body)
            .subscribe(object : ResponseObserver<ArrayList<SearchItemEntity>>(app, emptyView) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<ArrayList<SearchItemEntity>>) {
                    if (t.isSuccess) {
                        // Replaces all items, discarding any pages loaded earlier.
                        adapter.setNewData(t.content)
                        refresh_view?.finishRefresh(true)
                        refresh_view?.setEnableLoadMore(true)
                        // Under 20 items on the first page means there are no further pages: with
                        // 7 items the footer shows no more data immediately, while with 20
                        // load-more stays open; null content counts as 0.
                        if ((t.content?.size ?: 0) < 20) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        ToastUtils.show(app, t.message)
                        // Restores the page the current list was loaded up to.
                        body.page = pageBeforeRefresh
                        refresh_view?.finishRefresh(false)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    body.page = pageBeforeRefresh
                    refresh_view?.finishRefresh(false)
                }
            })
    }

    /***
     * item 点击事件
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Reads through this.adapter because the parameter of the same name shadows the field; a
        // null item at that position makes the tap do nothing.
        val entity = this.adapter.getItem(position) ?: return
        // The cast throws ClassCastException if the host is not a BaseActivity.
        val activity = (activity as BaseActivity)
        // Type strings are matched exactly: 1 opens the album list, while 2 and 4 both convert the
        // item through SearchItemMapper and open the same player with LIVE or VIDEO; any other
        // value, including 3, only shows a toast.
        when (entity.type) {
            "1" -> {
                //图集
                VipPhotosVerticalListActivity.launch(activity, entity.album_id, entity.album_title, view)
            }

            "2" -> {
                //直播
                val mediaEntity = SearchItemMapper.toMediaEntity(entity)
                MediaPlayerMultipleActivity.start(activity, view, mediaEntity, MediaType.LIVE)
            }

            "4" -> {
                //视频
                val mediaEntity = SearchItemMapper.toMediaEntity(entity)
                MediaPlayerMultipleActivity.start(activity, view, mediaEntity, MediaType.VIDEO)
            }

            else -> {
                // Uses the application context rather than the host activity for the toast.
                ToastUtils.show(DormeVanApplication.application, "未知类型")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_paid_vip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view?.setHasFixedSize(true)
        // Two items per row.
        recycler_view?.layoutManager = GridLayoutManager(app, 2)
        recycler_view?.adapter = adapter
        adapter.setEmptyView(emptyView)
        // Routes taps to onItemClick above.
        adapter.setOnItemClickListener(this)

        refresh_view?.setOnRefreshLoadMoreListener(this)
        // Off until a refresh succeeds, so no page beyond 1 is requested before page 1 is shown.
        refresh_view?.setEnableLoadMore(false)
        refresh_view?.applyLayoutStyle()
    }

    companion object {

        /**
         * Takes no arguments; all state starts from the field defaults.
         */
        fun create(): PaidVipFragment {
            return PaidVipFragment()
        }

    }

}
