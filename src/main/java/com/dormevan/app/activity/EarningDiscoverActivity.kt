/*
 * Lists discover earnings page by page in a refreshable RecyclerView and opens a detail screen
 * when a row is tapped. Pull-to-refresh resets the shared listBody to page 1 and replaces the
 * adapter's rows, while load-more advances listBody.page before its request and appends what comes
 * back. Both paths subscribe inner callbacks that finish the refresh view's animation and undo the
 * page change when the server reports failure or the request throws. Load-more stays disabled
 * until a refresh succeeds, so paging always continues from a list that began at page 1.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.EarningDiscoverAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.entity.EarningDiscoverEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

/** 发现收益明细 */
class EarningDiscoverActivity : BaseActivity(), OnRefreshLoadMoreListener,BaseQuickAdapter.OnItemClickListener {

    /**
     * Opens the screen with an explicit intent and no extras; the list is loaded only through
     * onRefresh and onLoadMore.
     */
    companion object {

        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    EarningDiscoverActivity::class.java
                )
            )
        }
    }

    private val listBody = GetListDataBody()
    /**
     * Holds the page in effect before the latest refresh so a failed refresh can put it back: with
     * pages 1 to 3 shown, page is 3, refresh sets it to 1, and on failure it returns to 3 so the
     * next load-more asks for page 4.
     */
    private var pageBeforeRefresh = listBody.page
    private val adapter = EarningDiscoverAdapter()
    /**
     * Shared by the adapter and by both callbacks, which receive it as their ResponseObserver
     * target.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        com.bjgroup.meizuji.R.mipmap.icon_empty_view_4,
        "暂无收益，快去广场发布哦~"
    )

    /**
     * Advances the page before requesting, so the body sent always names the next page; a failed
     * load-more steps page back so a retry asks for the same page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        listBody.page += 1
        // listBody is the same object the refresh path resets, so the page sent here follows
        // whatever the last refresh or load-more left behind.
        val observable = ApiRepository.getEarningDiscoverList(applicationContext, listBody)
        observable.subscribe(DiscoverLoadMoreCallback(applicationContext, emptyView))
    }

    override fun requiresLogin(): Boolean {
       return true
    }

    override fun initContent(bundle: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_earning_discover)
        setNavigationBarColor2(Color.WHITE)
        // Registering the toolbar as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener { finishAfterTransition() }
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(applicationContext)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener(this)
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        // Load-more starts disabled; only a successful DiscoverRefreshCallback turns it on, so no
        // page beyond 1 is requested before page 1 has replaced the list.
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(false)
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Saved before the reset so both failure paths in DiscoverRefreshCallback can restore it.
        pageBeforeRefresh = listBody.page
        listBody.page = 1
        val observable = ApiRepository.getEarningDiscoverList(applicationContext, listBody)
        observable.subscribe(DiscoverRefreshCallback(applicationContext, emptyView))
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position)
           // getItem yields null for a position outside the data, in which case the tap does
           // nothing.
           entity?.let {
               DiscoverDetailsActivity.start(
                       this,
                       it.discoverId
               )
           }
    }

    inner class DiscoverLoadMoreCallback(context: Context, target: EmptyView) :
            ResponseObserver<ArrayList<EarningDiscoverEntity>>(context, target) {

        /**
         * The base onSubscribe runs first, then the subscription is also kept in disposables.
         */
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onResponse(t: BaseResponse<ArrayList<EarningDiscoverEntity>>) {
            if (t.isSuccess) {
                // A successful but null or empty page ends paging; the page number stays advanced
                // and is set back to 1 by the next refresh.
                if (t.content.isNullOrEmpty()) {
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(t.content)
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(true)
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
                // With page 4 sent and rejected, page returns to 3 and a retry requests 4 again.
                listBody.page -= 1
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
            }
        }

        /**
         * Thrown errors take the same rollback as a server failure but show no toast here.
         */
        override fun handleError(e: Throwable) {
            e.printStackTrace()
            listBody.page -= 1
            findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
        }
    }

    inner class DiscoverRefreshCallback(context: Context, target: EmptyView) :
            ResponseObserver<ArrayList<EarningDiscoverEntity>>(context, target) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onResponse(t: BaseResponse<ArrayList<EarningDiscoverEntity>>) {
            if (t.isSuccess) {
                // setNewData replaces all rows, dropping anything appended by earlier load-more
                // calls.
                adapter.setNewData(t.content)
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(true)
                // Load-more is enabled on each successful refresh and, for a short first page,
                // closed again at once: 12 rows, or a null list counted as 0, marks no more data,
                // while exactly 20 leaves load-more open.
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(true)
                // 返回不足20条时视为没有更多数据
                if ((t.content?.size ?: 0) < 20) {
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
                // Restoring the saved page lets a later load-more continue after the rows still on
                // screen.
                listBody.page = pageBeforeRefresh
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
            }
        }

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            listBody.page = pageBeforeRefresh
            findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
        }
    }
}
