/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. The
 * paging state is requestBody.page, shared by onRefresh, onLoadMore and both observers. Refresh
 * saves the current page in pageBeforeRefresh and resets to 1, while load-more increments first.
 * Each observer's failure path undoes its own change. Load-more starts disabled and is switched on
 * only after a successful refresh. Refresh results replace the adapter's data and load-more
 * results append to it. initContent itself sends no request, so loading begins in onRefresh.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.WithdrawalsRecordsAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.entity.WithdrawalsEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

class WithdrawalsRecordsActivity : BaseActivity(), OnRefreshLoadMoreListener {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, WithdrawalsRecordsActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private val adapter = WithdrawalsRecordsAdapter()
    private val requestBody = GetListDataBody()
    /**
     * This holds the page from before the last refresh and is restored if that refresh fails. For
     * example, after pages 1 to 3 are loaded the page is 3. A failed refresh puts it back to 3, so
     * the next load-more asks for 4 instead of 2.
     */
    private var pageBeforeRefresh = 1
    /**
     * Created when the activity object is constructed, using the application context. The same
     * instance goes to the adapter and to both observers.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        com.bjgroup.meizuji.R.mipmap.icon_empty_view_1,
        "暂无提现记录"
    )

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_withdrawals_records)

        val toolBar = findViewById<TextViewToolBar>(R.id.text_view_tool_bar)
        lifecycle.addObserver(toolBar)

        toolBar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }

        setNavigationBarColor2(Color.WHITE)

        val recyclerView = findViewById<GlideRecyclerView>(R.id.recycler_view)
        // Tells RecyclerView that adapter changes don't change the list's own size, so adding or
        // replacing rows doesn't trigger a new layout of the RecyclerView itself.
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(
            applicationContext
        )
        recyclerView?.adapter = adapter
        adapter.setEmptyView(emptyView)

        val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
        refreshView?.setOnRefreshLoadMoreListener(this)
        // Load-more stays off until a refresh succeeds, so page 2 can't be requested before page 1
        // is shown.
        refreshView?.setEnableLoadMore(false)
        refreshView?.applyLayoutStyle()
    }

    /**
     * The page is incremented before the request, so the request asks for the next page. After a
     * refresh the page is 1, so the first load-more asks for page 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestBody.page++
        ApiRepository
            .getWithdrawals(applicationContext, requestBody)
            .subscribe(LoadMoreObserver(applicationContext, emptyView))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The old page is saved before the reset so that either failure path in RefreshObserver
        // can restore it.
        pageBeforeRefresh = requestBody.page
        requestBody.page = 1
        ApiRepository
            .getWithdrawals(applicationContext, requestBody)
            .subscribe(RefreshObserver(applicationContext, emptyView))
    }

    /**
     * Handles a refresh result. Success replaces the list and reopens load-more. Both an error and
     * a server rejection restore the old page and end the refresh as failed.
     */
    inner class RefreshObserver(context: Context, view: EmptyView?) : ResponseObserver<ArrayList<WithdrawalsEntity>>(context, view) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            requestBody.page = pageBeforeRefresh
            val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
            refreshView?.finishRefresh(false)
        }

        override fun onResponse(t: BaseResponse<ArrayList<WithdrawalsEntity>>) {
            if (t.isSuccess) {
                // setNewData replaces every row, so records from earlier load-more pages are
                // dropped along with the old first page.
                adapter.setNewData(t.content)
                val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
                refreshView?.finishRefresh(true)
                // Load-more is enabled here first. The size check below can then close it again at
                // once for a short page.
                refreshView?.setEnableLoadMore(true)
                // A page with fewer than 20 entries means there is nothing more to load
                val size = t.content?.size ?: 0
                // The threshold assumes the server returns pages of 20. For example, 12 records on
                // the first page call finishLoadMoreWithNoMoreData() at once, and 20 records leave
                // load-more open.
                if (size < 20) {
                    refreshView?.finishLoadMoreWithNoMoreData()
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
                // A server rejection is undone the same way as an error in handleError, with the
                // server's message added as a toast.
                requestBody.page = pageBeforeRefresh
                val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
                refreshView?.finishRefresh(false)
            }
        }
    }

    /**
     * Handles a load-more result. Success appends the page or closes load-more. Both an error and
     * a server rejection step the page back and end the load as failed.
     */
    inner class LoadMoreObserver(context: Context, view: EmptyView?) : ResponseObserver<ArrayList<WithdrawalsEntity>>(context, view) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        /**
         * The page counter is stepped back here, so the failed page is requested again.
         */
        override fun handleError(e: Throwable) {
            e.printStackTrace()
            requestBody.page--
            val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
            refreshView?.finishLoadMore(false)
        }

        override fun onResponse(t: BaseResponse<ArrayList<WithdrawalsEntity>>) {
            if (t.isSuccess) {
                val contents = t.content
                // A successful but null or empty page is not appended. It calls
                // finishLoadMoreWithNoMoreData(), the same call a short first page triggers.
                if (contents.isNullOrEmpty()) {
                    val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
                    refreshView?.finishLoadMoreWithNoMoreData()
                } else {
                    // New records are appended after the existing rows. finishLoadMore(true)
                    // leaves load-more open even when this page is shorter than 20.
                    adapter.addData(contents)
                    val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
                    refreshView?.finishLoadMore(true)
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
                // A server rejection steps the page back exactly as handleError does. For example,
                // a rejected request for page 3 leaves the page at 2, so the next load-more asks
                // for 3 again.
                requestBody.page--
                val refreshView = findViewById<DormeVanRefreshView>(R.id.refresh_view)
                refreshView?.finishLoadMore(false)
            }
        }
    }
}
