/*
 * Shows the signed-in user's recharge transaction records in a paged list with pull-to-refresh and
 * load-more. onRefresh fetches the first page without a page number and replaces the adapter data.
 * onLoadMore advances page and appends what comes back. Both handlers share page and
 * pageBeforeRefresh and roll them back when a request fails. initContent must set the content view
 * before any lazy view field is read, and load-more stays disabled until a refresh succeeds.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.TransactionAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.entity.TransactionRecordInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.TransactionRecordType
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.TextViewToolBar

class RechargeRecordActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Number of the last page requested; a failed request steps it back so the next load-more
     * repeats the same page.
     */
    private var page = 1
    /**
     * Snapshot taken at the start of each refresh. For example, if page is 3 and the refresh
     * fails, page returns to 3 and the next load-more asks for page 4 instead of 2.
     */
    private var pageBeforeRefresh = 1

    private val adapter: TransactionAdapter = TransactionAdapter()

    /**
     * Each lookup is lazy and nullable, and lazy keeps whatever its first call returns, so these
     * fields must not be read before setContentView runs in initContent.
     */
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val recycler_view by lazy { findViewById<GlideRecyclerView?>(R.id.recycler_view) }
    private val refresh_view by lazy { findViewById<DormeVanRefreshView?>(R.id.refresh_view) }

    /**
     * One instance is given to the adapter and to every ResponseObserver, so all of them refer to
     * the same empty-state view.
     */
    private val emptyView: EmptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无记录")

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageBeforeRefresh = page
        // Resetting to 1 means the next onLoadMore call asks for page 2. This request passes no
        // page argument at all.
        page = 1
        ApiRepository.getTransactionRecords(applicationContext, TransactionRecordType.RECHARGE)
                .subscribe(object : ResponseObserver<TransactionRecordInfo>(applicationContext, emptyView) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // The subscription is kept in disposables alongside this activity's other
                        // subscriptions.
                        disposables.add(d)
                    }

                    override fun handleError(e: Throwable) {
                        e.printStackTrace()
                        page = pageBeforeRefresh
                        refresh_view?.finishRefresh(false)
                        ToastUtils.show(applicationContext, "获取充值记录异常，请稍后重试。")
                    }

                    override fun onResponse(t: BaseResponse<TransactionRecordInfo>) {
                        if (t.isSuccess) {
                            // Replaces the whole list, dropping any pages appended earlier.
                            adapter.setNewData(t.content?.list)
                            refresh_view?.finishRefresh(true)
                            // Load-more turns on only here, after the first successful refresh.
                            refresh_view?.setEnableLoadMore(true)
                            val size = t.content?.list?.size ?: 0
                            // Less than a full page means there is nothing more to load
                            if (size < 20) {
                                refresh_view?.finishLoadMoreWithNoMoreData()
                            }
                        } else {
                            page = pageBeforeRefresh
                            refresh_view?.finishRefresh(false)
                            ToastUtils.show(applicationContext, t.message)
                        }
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is incremented before the request and stepped back if the call fails; only
        // onRefresh resets it to 1.
        page++
        ApiRepository.getTransactionRecords(applicationContext, TransactionRecordType.RECHARGE, page)
                .subscribe(object : ResponseObserver<TransactionRecordInfo>(applicationContext, emptyView) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }

                    override fun handleError(e: Throwable) {
                        e.printStackTrace()
                        // Undoes the increment made before the request.
                        page--
                        refresh_view?.finishLoadMore(false)
                        ToastUtils.show(applicationContext, "获取充值记录异常，请稍后重试。")
                    }

                    override fun onResponse(t: BaseResponse<TransactionRecordInfo>) {
                        if (t.isSuccess) {
                            val list = t.content?.list
                            // A successful response with a null or empty list takes the
                            // finishLoadMoreWithNoMoreData() branch and adds nothing to the
                            // adapter.
                            if (list.isNullOrEmpty()) refresh_view?.finishLoadMoreWithNoMoreData() else {
                                // Appends after the rows already shown.
                                adapter.addData(list)
                                refresh_view?.finishLoadMore(true)
                            }
                        } else {
                            page--
                            refresh_view?.finishLoadMore(false)
                            ToastUtils.show(applicationContext, t.message)
                        }
                    }
                })
    }

    override fun requiresLogin(): Boolean = true

    override fun initContent(bundle: Bundle?) {
        // Must come first so the lazy view lookups below find their views.
        setContentView(R.layout.activity_recharge_record)

        // The !! throws if the layout lacks this toolbar; the safe calls below never see null once
        // this line passes.
        lifecycle.addObserver(text_view_tool_bar!!)
        text_view_tool_bar?.setOnLeftButtonClickListener { finishAfterTransition() }

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        recycler_view?.adapter = adapter

        adapter.setEmptyView(emptyView)

        refresh_view?.setOnRefreshLoadMoreListener(this)
        // Stays off until onRefresh succeeds, so no page beyond the first is requested before the
        // list is filled.
        refresh_view?.setEnableLoadMore(false)
        refresh_view?.applyLayoutStyle()
    }

    companion object {
        /**
         * Launches this screen from any activity without extras.
         */
        fun start(activity: Activity) = activity.startActivity(Intent(activity, RechargeRecordActivity::class.java))
    }

}
