/*
 * Shows rebate earnings as a paged list with pull-to-refresh and load-more, both fetched through
 * the same listBody. A refresh saves the current page, requests page 1 and replaces the adapter's
 * rows; load-more advances the page before its request and appends the result. Inner callbacks
 * finish the refresh view's animation and roll the page back when the server answers with failure
 * or the request throws. Load-more is off until a refresh succeeds, and a first page shorter than
 * 20 rows closes it again.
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
import com.dormevan.app.adapter.data.EarningRebateAdapter
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.entity.EarningRebateEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/** 返点明细 */
class EarningRebateActivity : BaseActivity(), OnRefreshLoadMoreListener {
    /**
     * Starts the screen with a bare explicit intent; nothing is passed in.
     */
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                    Intent(
                            activity,
                            EarningRebateActivity::class.java
                    )
            )
        }
    }

    private val listBody = GetListDataBody()
    /**
     * Starts at 1 and is overwritten by each refresh with the page then current, so a failed
     * refresh restores it: after loading pages 1 and 2 and refreshing, a failure puts page back to
     * 2.
     */
    private var pageBeforeRefresh = 1
    private val adapter = EarningRebateAdapter()
    /**
     * Handed to the adapter as its empty view and to both callbacks as their ResponseObserver
     * target.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        com.bjgroup.meizuji.R.mipmap.icon_empty_view_4,
        "暂无收益，快去邀请好友哦~"
    )

    /**
     * The page is incremented before the request; a failed load-more rolls it back so the next
     * attempt asks for the same page again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        listBody.page += 1
        val observable: Observable<BaseResponse<ArrayList<EarningRebateEntity>>> = ApiRepository.getEarningRebateList(applicationContext, listBody)
        observable.subscribe(RebateLoadMoreCallback(applicationContext, emptyView))
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(bundle: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_earning_rebate)
        setNavigationBarColor2(Color.WHITE)
        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener { finishAfterTransition() }

        // setHasFixedSize tells RecyclerView that adapter changes do not alter the view's own
        // size, so data updates need not relayout the list container.
        findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(applicationContext)
        findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setEmptyView(emptyView)
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        // Kept off until RebateRefreshCallback succeeds, so paging never starts before page 1 has
        // filled the list.
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(false)
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page is saved before being reset, for the failure paths of RebateRefreshCallback.
        pageBeforeRefresh = listBody.page
        listBody.page = 1
        val observable: Observable<BaseResponse<ArrayList<EarningRebateEntity>>> = ApiRepository.getEarningRebateList(applicationContext, listBody)
        observable.subscribe(RebateRefreshCallback(applicationContext, emptyView))
    }

    inner class RebateLoadMoreCallback(context: Context, target: EmptyView) :
            ResponseObserver<ArrayList<EarningRebateEntity>>(context, target) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The subscription is also kept in disposables after the base handling.
            disposables.add(d)
        }

        override fun onResponse(t: BaseResponse<ArrayList<EarningRebateEntity>>) {
            if (t.isSuccess) {
                // Success with a null or empty list ends paging; the advanced page is left as is
                // until a refresh sets it back to 1.
                if (t.content.isNullOrEmpty()) {
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(t.content)
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(true)
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
                // Page 3 sent and rejected returns to 2, so a retry asks for 3 again.
                listBody.page -= 1
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
            }
        }

        override fun handleError(e: Throwable) {
            // An exception rolls back like a server failure, without the toast.
            e.printStackTrace()
            listBody.page -= 1
            findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
        }
    }

    inner class RebateRefreshCallback(context: Context, target: EmptyView) :
            ResponseObserver<ArrayList<EarningRebateEntity>>(context, target) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onResponse(t: BaseResponse<ArrayList<EarningRebateEntity>>) {
            if (t.isSuccess) {
                // All rows are replaced, including any appended by load-more.
                adapter.setNewData(t.content)
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(true)
                // Enabled on each successful refresh; with 7 rows, or a null list read as 0, the
                // check below closes it immediately, and with 20 it stays open.
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(true)
                // 返回不足20条时视为没有更多数据
                if ((t.content?.size ?: 0) < 20) {
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
                // Returning to the saved page keeps load-more in step with the rows that remain
                // shown.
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
