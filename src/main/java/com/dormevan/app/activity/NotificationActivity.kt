/*
 * Lists notifications with pull-to-refresh and paging: onRefresh and onLoadMore both send the
 * shared requestBody to ApiRepository.getNotifications, and two inner observers put the results
 * into the adapter and close the refresh view's refresh or load-more state. requestBody.page is
 * the state they share; a refresh resets it to 1 after saving the old value in pageBeforeRefresh,
 * and each failure path restores it. The toolbar's right text clears all notifications through a
 * confirm dialog and is enabled only after a refresh returns items. Tapping an item opens its
 * discover details, and the adapter's text callback opens a user page.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.NotificationAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.entity.NotificationInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.callback.TextCallback
import com.dormevan.ui.dialog.BasicDialog
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

/**
 * 消息列表
 */
class NotificationActivity : BaseActivity(), OnRefreshLoadMoreListener, TextCallback,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Shared by both callbacks: a refresh replaces its data, and a load-more appends to it.
     */
    private val adapter: NotificationAdapter = NotificationAdapter()

    /**
     * One body is reused for every list request; only its page is changed here.
     */
    private val requestBody = GetListDataBody()
    /**
     * Holds the page from before the latest refresh so that a failed refresh can put it back. For
     * example, after two successful load-mores page is 3; a refresh sets it to 1, and if that
     * fails it returns to 3, so the next load-more asks for page 4.
     */
    private var pageBeforeRefresh = 1

    /**
     * Built from the application context when the activity object is created. The adapter shows it
     * when the list is empty, and it is also handed to both response observers.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application,
        com.bjgroup.meizuji.R.mipmap.icon_empty_view_1,
        "暂无消息"
    )

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, NotificationActivity::class.java))
        }
    }

    private fun clearNotificationList() {
        // The left button only dismisses the dialog; the right one dismisses it and then calls
        // clearNotifications with a loading dialog.
        BasicDialog.BasicDialogBuilder(supportFragmentManager)
            .setMessage("清空消息通知？")
            .setLeftButton("取消") {
                it.dismiss()
            }
            .setRightButton("清空") {
                it.dismiss()
                ApiRepository.clearNotifications(applicationContext)
                    .subscribe(object :
                        BaseObserver<BaseResponse<Any>>(
                            applicationContext,
                            requireLoadingDialog()
                        ) {
                        override fun onFailure(e: Throwable) {
                            e.printStackTrace()
                            ToastUtils.show(applicationContext, "清空异常，请稍后重试。")
                        }

                        override fun onData(t: BaseResponse<Any>) {
                            if (t.isSuccess) {
                                // On success the list is emptied locally without a reload, and the
                                // clear action stays disabled until a refresh brings items back.
                                adapter.setNewData(null)
                                adapter.notifyDataSetChanged()
                                findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextViewEnable(
                                    false
                                )
                            } else {
                                ToastUtils.show(applicationContext, t.message)
                            }
                        }
                    })

            }
            .build().show()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request is sent. A failed load-more steps it back, and
        // only onRefresh returns it to 1.
        requestBody.page++
        ApiRepository.getNotifications(applicationContext, requestBody)
            .subscribe(NotificationLoadMoreCallback(applicationContext, emptyView))
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_notification)

        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))

        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }

        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextClickListener {
            clearNotificationList()
        }

        // Disabled until a refresh returns at least one notification.
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextViewEnable(false)

        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)

        findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(
            applicationContext
        )
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = adapter

        adapter.setEmptyView(emptyView)
        adapter.setUserClickListener(this)
        adapter.setOnItemClickListener(this)

        // Starts the first load through onRefresh, so page 1 is fetched right after the views are
        // wired.
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Saved before the reset so that NotificationRefreshCallback can restore it on failure.
        pageBeforeRefresh = requestBody.page
        requestBody.page = 1
        ApiRepository.getNotifications(applicationContext, requestBody)
            .subscribe(NotificationRefreshCallback(applicationContext, emptyView))
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // getItem yields null for a position outside the data, and in that case nothing opens.
        adapter.getItem(position)?.let {
            DiscoverDetailsActivity.start(this@NotificationActivity, it.discoverId)
        }
    }

    override fun onText(text: String?) {
        // The text comes from the adapter's user click listener and is passed on unchanged,
        // together with the loading dialog.
        UserInformationActivity.start(this, text, requireLoadingDialog())
    }

    /**
     * Handles page-1 responses. On success it replaces the adapter data, even with a null list,
     * and enables the clear action only if items arrived. A failed response or an error restores
     * pageBeforeRefresh and ends the refresh as failed.
     */
    inner class NotificationRefreshCallback(
        context: Context,
        emptyView: EmptyView
    ) : ResponseObserver<NotificationInfo>(context, emptyView) {
        override fun onResponse(t: BaseResponse<NotificationInfo>) {
            if (t.isSuccess) {
                val items = t.content?.notificationList
                if (items.isNullOrEmpty()) {
                    findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextViewEnable(
                        false
                    )
                } else {
                    findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextViewEnable(
                        true
                    )
                }
                adapter.setNewData(items)
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(true)
            } else {
                ToastUtils.show(applicationContext, t.message)
                requestBody.page = pageBeforeRefresh
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Also added to the activity's disposables after the base observer has handled it.
            disposables.add(d)
        }

        /**
         * Errors arrive here instead of in onResponse, so the page is restored here as well.
         */
        override fun handleError(e: Throwable) {
            e.printStackTrace()
            requestBody.page = pageBeforeRefresh
            findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
            ToastUtils.show(applicationContext, "获取未读消息异常，请稍后重试。")
        }
    }

    /**
     * Handles later pages. A non-empty list is appended and the load finishes normally. An empty
     * or null list marks that there is no more data and leaves page at its advanced value.
     */
    inner class NotificationLoadMoreCallback(
        context: Context,
        emptyView: EmptyView
    ) : ResponseObserver<NotificationInfo>(context, emptyView) {
        override fun onResponse(t: BaseResponse<NotificationInfo>) {
            if (t.isSuccess) {
                val items = t.content?.notificationList
                if (items.isNullOrEmpty()) {
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(items)
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(true)
                }
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(true)
            } else {
                // Undoes the increment made in onLoadMore, so a retry asks for the same page.
                requestBody.page--
                ToastUtils.show(applicationContext, t.message)
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            // Same rollback as for a failed response, so the failed page is requested again next
            // time.
            requestBody.page--
            findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
            ToastUtils.show(applicationContext, "获取未读消息异常，请稍后重试。")
        }

    }
}
