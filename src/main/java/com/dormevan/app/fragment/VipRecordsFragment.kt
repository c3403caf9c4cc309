/*
 * Shows the user's paid VIP records as a paged list: pull-to-refresh reloads page one, and
 * load-more appends the following page. The response content is itself the item list, with no
 * wrapper object around it. requestBody.page is shared state: load-more raises it before asking
 * and failures lower it again. Refresh saves the old value in pageBeforeRefresh, sets page to 1,
 * and restores the saved value if it fails. onViewCreated leaves load-more disabled and triggers
 * the first refresh, and that refresh enables load-more when it succeeds.
 */
package com.dormevan.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.PaidVipRecordAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetMyVipPaidBody
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView

class VipRecordsFragment : BaseEventFragment(), OnRefreshLoadMoreListener {


    private val application = DormeVanApplication.application
    private val requestBody = GetMyVipPaidBody()
    /**
     * The page number in effect when the latest refresh began. For example, after pages 1 and 2
     * are loaded, a refresh sets page to 1, and if it fails page goes back to 2.
     */
    private var pageBeforeRefresh = 1
    private val adapter = PaidVipRecordAdapter()
    /**
     * Given both to the adapter and to the refresh observer.
     */
    private val emptyView: EmptyView =
        EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无打赏记录")

    /**
     * Resolved through the fragment's current view each time it is read; it is null when there is
     * no view, which turns the ?. calls into no-ops.
     */
    private val recycler_view get() = view?.findViewById<GlideRecyclerView?>(R.id.recycler_view)
    private val refresh_view get() = view?.findViewById<DormeVanRefreshView?>(R.id.refresh_view)


    companion object {
        fun newInstance(): VipRecordsFragment {
            return VipRecordsFragment()
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request so that it names the next page; the failure paths below lower
        // it again.
        requestBody.page++
        ApiRepository.getMyVipPaid(application, requestBody).apply {
            subscribe(object : ResponseObserver<ArrayList<SearchItemEntity>>(application) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Each subscription is kept in disposables alongside the fragment's others.
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<ArrayList<SearchItemEntity>>) {
                    if (t.isSuccess) {
                        // Null content and an empty list both mark the end of paging; otherwise
                        // the items are appended after the ones already shown.
                        t.content?.let {
                            if (it.isNullOrEmpty()) {
                                refresh_view?.finishLoadMoreWithNoMoreData()
                            } else {
                                adapter.addData(it)
                                refresh_view?.finishLoadMore(true)
                            }
                        } ?: refresh_view?.finishLoadMoreWithNoMoreData()
                    } else {
                        // A failed response shows its message and steps the page number
                        // back.
                        requestBody.page--
                        ToastUtils.show(application, t.message)
                        refresh_view?.finishLoadMore(false)
                    }
                }

                override fun handleError(e: Throwable) {
                    // Errors are logged and the page number steps back; the items already shown stay as they are.
                    requestBody.page--
                    e.printStackTrace()
                    refresh_view?.finishLoadMore(false)
                }

            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageBeforeRefresh = requestBody.page
        // Set only after the previous value is saved, because the error branches put that value
        // back.
        requestBody.page = 1
        ApiRepository.getMyVipPaid(application, requestBody).apply {
            // This observer also receives emptyView, which the load-more observer does not.
            subscribe(object : ResponseObserver<ArrayList<SearchItemEntity>>(application, emptyView) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<ArrayList<SearchItemEntity>>) {
                    if (t.isSuccess) {
                        // Page one replaces whatever the adapter held before.
                        adapter.setNewData(t.content)
                        refresh_view?.finishRefresh(true)
                        // This is the only place load-more is switched on, since onViewCreated
                        // starts with it off.
                        refresh_view?.setEnableLoadMore(true)
                        // a short first page leaves nothing more to load
                        if ((t.content?.size ?: 0) < 20) {
                            // For example, with 7 items, 7 is less than 20, so the footer shows no
                            // more data right away; 20 or more items keep load-more available.
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        ToastUtils.show(application, t.message)
                        // Putting back the saved page keeps the pages loaded before the refresh
                        // counted, so the next load-more continues from there.
                        requestBody.page = pageBeforeRefresh
                        refresh_view?.finishRefresh(false)
                    }
                }

                override fun handleError(e: Throwable) {
                    e.printStackTrace()
                    requestBody.page = pageBeforeRefresh
                    refresh_view?.finishRefresh(false)
                }

            })
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_paid_vip_records, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view?.setHasFixedSize(true)
        // The layout manager is built with the application context rather than the fragment's
        // activity.
        recycler_view?.layoutManager = LinearLayoutManager(application)
        recycler_view?.adapter = adapter
        adapter.setEmptyView(emptyView)
        // The listener is set before autoRefresh so that the refresh it starts reaches onRefresh
        // in this fragment.
        refresh_view?.setOnRefreshLoadMoreListener(this)
        refresh_view?.setEnableLoadMore(false)
        refresh_view?.autoRefresh()
    }
}
