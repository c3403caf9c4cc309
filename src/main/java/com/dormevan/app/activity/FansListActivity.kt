/*
 * Shows a paged list of a user's fans, whose uid comes in through the start intent, with
 * pull-to-refresh and load-more. Both gestures send the same shared request body to
 * ApiRepository.getFansList and differ only in its id field: a refresh clears it, and a load-more
 * sets it to the last loaded item's id. Each response is handled by one of two inner observers.
 * The refresh observer replaces the adapter data, and the load observer appends to it. Each
 * observer then ends the matching refresh-view animation with success or failure. Tapping a row
 * opens that fan's profile.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.FansAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListDataBody2
import com.dormevan.network.entity.FansEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.EmptyView
import io.reactivex.disposables.Disposable
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.TextViewToolBar

class FansListActivity : BaseActivity(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val recycler_view by lazy { findViewById<RecyclerView?>(R.id.recycler_view) }
    private val refresh_view by lazy { findViewById<DormeVanRefreshView?>(R.id.refresh_view) }

    /**
     * One mutable body is reused for every request, so its uid set in initContent stays fixed
     * while id is overwritten before each call.
     */
    private val requestBody = GetListDataBody2()

    private val fansAdapter : FansAdapter = FansAdapter()

    /**
     * Built with the application context and handed to the adapter as its empty view, and to both
     * observers.
     */
    private val emptyView = EmptyView(DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无粉丝")

    private var uid : String? = null

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_fans_list)
        setNavigationBarColor2(Color.WHITE)
        // The uid may be null if the caller passed null to start; it is copied into the request
        // body unchanged.
        uid = intent.getStringExtra(EXTRA_UID)
        requestBody.uid = uid
        // The non-null assertion means the layout must contain this toolbar, or initContent throws
        // here.
        lifecycle.addObserver(text_view_tool_bar!!)
        text_view_tool_bar?.setOnLeftButtonClickListener { finishAfterTransition() }
        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        recycler_view?.adapter = fansAdapter
        fansAdapter.setEmptyView(emptyView)
        fansAdapter.setOnItemClickListener(this)
        refresh_view?.setOnRefreshLoadMoreListener(this)
        refresh_view?.applyLayoutStyle()
    }

    companion object {

        /**
         * Opens the list for the given uid; the value travels under EXTRA_UID and is read back in
         * initContent.
         */
        fun start(activity: Activity, uid : String?) {
            activity.startActivity(Intent(activity, FansListActivity::class.java)
                    .putExtra(EXTRA_UID, uid))
        }

        private const val EXTRA_UID = "EXTRA_UID"

    }

    /**
     * 刷新时
     */
    inner class FansListRefreshObserver(context: Context, view: EmptyView) : ResponseObserver<ArrayList<FansEntity>>(context, view) {

        /**
         * A failed call only logs and stops the refresh animation as failed, so the list keeps its
         * previous rows.
         */
        override fun handleError(e: Throwable) {
            e.printStackTrace()
            refresh_view?.finishRefresh(false)
        }

        override fun onResponse(t: BaseResponse<ArrayList<FansEntity>>) {
            // On success the whole list is replaced, so a refresh discards any pages appended by
            // load-more.
            if (t.isSuccess) {
                fansAdapter.setNewData(t.content)
                refresh_view?.finishRefresh(true)
            } else {
                // A non-success response shows the server message as a toast and still ends the
                // refresh, so the spinner never hangs.
                ToastUtils.show(applicationContext, t.message)
                refresh_view?.finishRefresh(false)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Each subscription is added to the activity's disposables container alongside the
            // base observer's own handling.
            disposables.add(d)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The null check skips navigation when the adapter has no item at that position.
        val item = fansAdapter.getItem(position)
        item?.let {
            UserInformationActivity.start(this, it.uid, requireLoadingDialog())
        }
    }

    /**
     * 加载时
     */
    inner class FansListRequestObserver(context: Context, view: EmptyView) : ResponseObserver<ArrayList<FansEntity>>(context, view) {

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            refresh_view?.finishLoadMore(false)
        }

        override fun onResponse(t: BaseResponse<ArrayList<FansEntity>>) {
            if (t.isSuccess) {
                val content = t.content
                // A null or empty page ends paging: the footer switches to no-more-data instead of
                // appending nothing.
                if (content.isNullOrEmpty()) {
                    refresh_view?.finishLoadMoreWithNoMoreData()
                } else {
                    // Rows are appended after the existing ones, matching the last-item id used to
                    // request this page.
                    fansAdapter.addData(content)
                    refresh_view?.finishLoadMore(true)
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
                refresh_view?.finishLoadMore(false)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        var id : String? = null
        val entity = fansAdapter.data.lastOrNull()
        if (entity == null) {
            refresh_view?.finishLoadMoreWithNoMoreData()
        } else {
            id = entity.id
        }
        // Paging is keyed on the id of the last adapter item, as the page is appended after it;
        // with an empty list the id is null and the request fetches from the start, as a refresh.
        requestBody.id = id
        ApiRepository.getFansList(applicationContext, requestBody).subscribe(FansListRequestObserver(applicationContext, emptyView))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing id makes the request fetch the first page, which FansListRefreshObserver then
        // uses to replace the list.
        requestBody.id = null
        ApiRepository.getFansList(applicationContext, requestBody).subscribe(FansListRefreshObserver(applicationContext, emptyView))
    }
}
