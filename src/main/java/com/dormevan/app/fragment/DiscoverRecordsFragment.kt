/*
 * Shows the paid discover records as a paged list: pull-to-refresh reloads page one, and load-more
 * appends the next page. Both callbacks share requestBody, whose page field names the last page
 * asked for. pageBeforeRefresh saves the old page so that a failed refresh can restore it.
 * onViewCreated connects the list and the listener, leaves load-more switched off and starts a
 * refresh, and a successful refresh switches load-more on. Each request's subscription is added to
 * disposables.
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
import com.dormevan.app.adapter.data.PaidDiscoverRecordAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.entity.DiscoverPaidRecordInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView

class DiscoverRecordsFragment : BaseEventFragment(), OnRefreshLoadMoreListener {

    /**
     * This is read once, when the fragment is built, and is used as the context for requests,
     * toasts and the layout manager.
     */
    private val application = DormeVanApplication.application
    private val requestBody = GetListDataBody()
    /**
     * Holds requestBody.page as it was when the latest refresh began. For example, with page 3
     * loaded, a failed refresh puts page back to 3, so the next load-more asks for 4 rather than
     * 2.
     */
    private var pageBeforeRefresh = 1
    private val adapter = PaidDiscoverRecordAdapter()
    /**
     * Built with the application context when the fragment is created, and given both to the
     * adapter and to the refresh observer.
     */
    private val emptyView: EmptyView =
        EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无打赏记录")

    /**
     * Looked up on every access, so it is null once the fragment has no view, and every ?. call
     * below then does nothing.
     */
    private val recycler_view get() = view?.findViewById<GlideRecyclerView?>(R.id.recycler_view)
    private val refresh_view get() = view?.findViewById<DormeVanRefreshView?>(R.id.refresh_view)

    companion object {
        fun newInstance(): DiscoverRecordsFragment {
            return DiscoverRecordsFragment()
        }
    }


    // Advances the page before requesting, so this call asks for the page after the last one
    // loaded; onRefresh resets it, and a failed load-more steps it back.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestBody.page++
        ApiRepository.getPaidRecords(application, requestBody).apply {
            subscribe(object : ResponseObserver<DiscoverPaidRecordInfo>(application) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept in disposables with the fragment's other subscriptions.
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<DiscoverPaidRecordInfo>) {
                    if (t.isSuccess) {
                        // A missing content or list ends paging with no-more-data, just as an
                        // empty list does; only a non-empty list is appended to the items already
                        // shown.
                        t.content?.list?.let {
                            if (it.isNullOrEmpty()) {
                                refresh_view?.finishLoadMoreWithNoMoreData()
                            } else {
                                adapter.addData(it)
                                refresh_view?.finishLoadMore(true)
                            }
                        } ?: refresh_view?.finishLoadMoreWithNoMoreData()
                    } else {
                        ToastUtils.show(application, t.message)
                        // Undoes the increment made before the request, so a retry asks for the
                        // same page again.
                        requestBody.page--
                        refresh_view?.finishLoadMore(false)
                    }
                }

                override fun handleError(e: Throwable) {
                    e.printStackTrace()
                    requestBody.page--
                    refresh_view?.finishLoadMore(false)
                }

            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Saved before the reset so that both failure paths below can put it back.
        pageBeforeRefresh = requestBody.page
        requestBody.page = 1
        ApiRepository.getPaidRecords(application, requestBody).apply {
            // Unlike the load-more observer, this one is also given emptyView.
            subscribe(object : ResponseObserver<DiscoverPaidRecordInfo>(application, emptyView) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onResponse(t: BaseResponse<DiscoverPaidRecordInfo>) {
                    if (t.isSuccess) {
                        // Page one replaces the items the adapter held before.
                        adapter.setNewData(t.content?.list)
                        refresh_view?.finishRefresh(true)
                        // Load-more starts off in onViewCreated and is switched on only here,
                        // after a successful refresh.
                        refresh_view?.setEnableLoadMore(true)
                        // a short first page leaves nothing more to load
                        if ((t.content?.list?.size ?: 0) < 20) {
                            // For example, 12 items is below 20, so the footer shows no more data
                            // at once; a page of 20 or more keeps load-more open.
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        ToastUtils.show(application, t.message)
                        // Restoring the saved page keeps the paging progress from before the
                        // refresh, so load-more continues where it stopped.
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
        return inflater.inflate(R.layout.fragment_paid_discover_records, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list, its adapter and the listener are all set up before autoRefresh, so the refresh
        // it starts reaches onRefresh with the adapter already attached.
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(application)
        recycler_view?.adapter = adapter
        adapter.setEmptyView(emptyView)
        refresh_view?.setOnRefreshLoadMoreListener(this)
        // Stays off until the first refresh succeeds.
        refresh_view?.setEnableLoadMore(false)
        refresh_view?.autoRefresh()
    }
}
