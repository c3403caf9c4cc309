/*
 * Shows a paged list of assignment records with a coin total, refreshed by pull-to-refresh and
 * extended by load-more. onRefresh and onLoadMore each start a request and hand it to
 * RefreshCallback or LoadMoreCallback, and those callbacks finish the refresh view, fill the
 * adapter and roll back paging state on failure. pageIndex and pageBeforeRefresh are shared
 * between the listeners and callbacks. Load-more stays disabled until a refresh succeeds, so the
 * first page always comes from RefreshCallback.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.AssignmentRecordAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.entity.AssignmentRecordInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.TextViewToolBar

class AssignmentRecordActivity : BaseActivity(), OnRefreshLoadMoreListener {

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, AssignmentRecordActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Page most recently requested, starting at 1; load-more raises it before each request.
     */
    private var pageIndex = 1
    /**
     * pageIndex saved at the start of a refresh, so a failed refresh can put it back; e.g. at page
     * 3 a refresh sets this to 3 and pageIndex to 1, and a failure restores 3.
     */
    private var pageBeforeRefresh = 1
    private val adapter = AssignmentRecordAdapter()

    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val recycler_view by lazy { findViewById<GlideRecyclerView?>(R.id.recycler_view) }
    private val refresh_view by lazy { findViewById<DormeVanRefreshView?>(R.id.refresh_view) }
    private val tv_coin_total by lazy { findViewById<AppCompatTextView?>(R.id.tv_coin_total) }
    /**
     * Built from the application context at field initialisation, before the layout exists, and
     * shown by the adapter when its data is empty.
     */
    private val emptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无记录")

    override fun requiresLogin(): Boolean = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_assignment_record)
        // The lazy view lookups resolve only on first access, so setContentView must run before
        // them; the non-null assertion throws if the layout lacks this toolbar.
        lifecycle.addObserver(text_view_tool_bar!!)
        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        recycler_view?.adapter = adapter
        adapter.setEmptyView(emptyView)

        refresh_view?.setOnRefreshLoadMoreListener(this)
        // Switched on only in RefreshCallback after a successful refresh.
        refresh_view?.setEnableLoadMore(false)
        refresh_view?.applyLayoutStyle()
    }

    // Refresh: start again from the first page
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageBeforeRefresh = pageIndex
        pageIndex = 1
        ApiRepository.getAssignmentRecords(applicationContext).subscribe(RefreshCallback(applicationContext, emptyView))
    }

    // Load more: move on to the next page
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request, and lowered again if that request fails.
        pageIndex += 1
        ApiRepository.getAssignmentRecords(applicationContext, pageIndex).subscribe(LoadMoreCallback(applicationContext, emptyView))
    }

    /**
     * Handles the result of a load-more request, appending to the list or undoing the page
     * increment.
     */
    inner class LoadMoreCallback
        constructor(context: Context, emptyView: EmptyView):
            ResponseObserver<AssignmentRecordInfo>(context, emptyView) {

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            // Undoes the increment from onLoadMore, e.g. 2 back to 1, so a retry requests the same
            // page again.
            pageIndex -= 1
            refresh_view?.finishLoadMore(false)
            ToastUtils.show(applicationContext,"获取领取记录异常，请稍后重试。")
        }

        override fun onResponse(t: BaseResponse<AssignmentRecordInfo>) {
            if(t.isSuccess) {
                val list = t.content?.list
                // An empty page ends paging; pageIndex keeps the raised value here.
                if(list.isNullOrEmpty()) {
                    refresh_view?.finishLoadMoreWithNoMoreData()
                } else {
                    // Appends to the rows already shown, unlike setNewData in RefreshCallback.
                    adapter.addData(list)
                    refresh_view?.finishLoadMore(true)
                }
            } else {
                pageIndex -= 1
                refresh_view?.finishLoadMore(false)
                ToastUtils.show(applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Collected in the activity's disposables alongside every other subscription made
            // here.
            disposables.add(d)
        }
    }

    /**
     * Handles the result of a refresh, replacing the list and coin total, or restoring pageIndex.
     */
    inner class RefreshCallback
        constructor(context: Context, emptyView: EmptyView):
            ResponseObserver<AssignmentRecordInfo>(context, emptyView) {

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            pageIndex = pageBeforeRefresh
            refresh_view?.finishRefresh(false)
            ToastUtils.show(applicationContext,"获取领取记录异常，请稍后重试。")
        }

        override fun onResponse(t: BaseResponse<AssignmentRecordInfo>) {
            if(t.isSuccess) {
                // The count field is parsed to a number before display, e.g. 120 shows as "120金币".
                val coin = TextHelper.parseLong(t.content?.count)
                tv_coin_total?.text = "%s金币".format(coin)

                // Replaces the adapter's rows entirely with the first page.
                adapter.setNewData(t.content?.list)
                refresh_view?.finishRefresh(true)
                refresh_view?.setEnableLoadMore(true)

                // Fewer than a full page of 20 means there is nothing more to load
                val size: Int = t.content?.list?.size ?: 0
                // A first page of, say, 12 rows marks the end at once, so load-more never fires.
                if(size < 20) {
                    refresh_view?.finishLoadMoreWithNoMoreData()
                }
            } else {
                pageIndex = pageBeforeRefresh
                refresh_view?.finishRefresh(false)
                ToastUtils.show(applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }
    }
}
