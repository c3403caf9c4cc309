/*
 * Shows a paged list of follows for the uid passed in the intent, loading each page with
 * ApiRepository.getFollowList and one shared request body. A refresh clears the body's id cursor
 * and hands the reply to FollowListRefreshCallback, which replaces the adapter data. A load-more
 * sets the cursor to the last loaded item's id and hands the reply to FollowListLoadCallback,
 * which appends to it. Both callbacks reach back into this activity for followAdapter, the refresh
 * view and disposables. Tapping a row opens UserInformationActivity for that row's uid.
 */
package com.dormevan.app.activity

import android.app.Activity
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
import com.dormevan.app.adapter.data.FollowAdapter
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.network.ApiRepository
import com.dormevan.network.body.GetListDataBody2
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView

class FollowListActivity : BaseActivity(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    companion object {

        /**
         * The uid, which may be null, goes under "EXTRA_UID", the key initContent reads it back
         * from.
         */
        fun start(activity: Activity, uid: String?) {
            activity.startActivity(
                Intent(activity, FollowListActivity::class.java)
                    .putExtra("EXTRA_UID", uid)
            )
        }
    }

    private var uid: String? = null

    /**
     * Shared by refresh and load-more: uid is set once in initContent, and id is rewritten before
     * every request, so each request carries whatever the fields hold when it is sent.
     */
    private val requestBody = GetListDataBody2()

    /**
     * Internal so both callback classes in this package can append to it or replace its data.
     */
    internal val followAdapter = FollowAdapter()

    /**
     * The same view is set as the adapter's empty view and is also passed to every callback's
     * ResponseObserver.
     */
    private val emptyView =
        EmptyView(DormeVanApplication.application, com.bjgroup.meizuji.R.mipmap.icon_empty_view_5, "尚未关注，去广场看看吧~")


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The cursor is taken from the last item the adapter holds, as the page is appended after
        // it.
        val lastFollow = followAdapter.data.lastOrNull()
        // With nothing loaded there is no cursor, so the refresh view is told via
        // finishLoadMoreWithNoMoreData() before the request still goes out with a null id.
        if (lastFollow == null) {
            findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
        }
        // With no items loaded, id becomes null, the same value onRefresh sends.
        requestBody.id = lastFollow?.id
        ApiRepository.getFollowList(applicationContext, requestBody)
            .subscribe(FollowListLoadCallback(this, applicationContext, emptyView))
    }

    override fun requiresLogin(): Boolean = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_follow_list)

        setNavigationBarColor2(Color.WHITE)

        uid = intent.getStringExtra("EXTRA_UID")
        // Set only here, so every later refresh and load-more request carries the same uid.
        requestBody.uid = uid

        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))

        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }

        findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(applicationContext)
        findViewById<DiscoverRecyclerView>(R.id.recycler_view)?.adapter = followAdapter
        followAdapter.setEmptyView(emptyView)

        followAdapter.setOnItemClickListener(this)

        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        // autoRefresh() on the refresh view starts the first load, so it comes after the listener
        // is set in the previous step.
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears any cursor left by earlier load-mores so the refresh request is sent without one.
        requestBody.id = null
        ApiRepository.getFollowList(applicationContext, requestBody)
            .subscribe(FollowListRefreshCallback(this, applicationContext, emptyView))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // getItem yields null for a position outside the data, and the tap is then ignored.
        followAdapter.getItem(position)?.let {
            UserInformationActivity.start(this, it.uid, requireLoadingDialog())
        }
    }
}
