/*
 * Shows the logged-in user's own published posts in a refreshable list and lets them pin, unpin,
 * price, delete and share each post. A refresh resets the shared request body to page 1 and
 * replaces the adapter data. A load-more increments the same body's page and appends the results.
 * Both list observers roll the page back when their request fails. Per-item actions call
 * ApiRepository and are handled by inner observer classes, which change the adapter in place and
 * add their subscriptions to the activity's disposables. On creation, and again on each Wi-Fi or
 * cellular network change, pending local uploads are checked and either handed to the upload
 * service or deleted.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.kongqw.network.monitor.NetworkMonitorManager
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.interfaces.NetworkMonitor
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.Uploader
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.DiscoverMultipleAdapter
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.view.DiscoverRecyclerView
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.common.event.DeleteDiscoverEvent
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.ResponseObserver
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.GetMyPublishedBody
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.EditPriceDialog
import com.dormevan.ui.dialog.BottomListDialog
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.uploader.FileManager
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * Serves as the adapter's item and self-more listener and as the refresh view's refresh and
 * load-more listener, so every list interaction comes back into this class.
 */
class MyPublishedActivity : BaseActivity(), OnRefreshLoadMoreListener, DiscoverItemView.DiscoverItemListener, DiscoverItemView.SelfMoreListener {

    companion object {

        private val TAG = MyPublishedActivity::class.java.simpleName

        fun start(activity: Activity) {
            val intent = Intent(activity, MyPublishedActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Built with the application context. The same instance is set as the adapter's empty view and
     * is also handed to each RefreshListObserver.
     */
    private val emptyView: EmptyView = EmptyView(
            DormeVanApplication.application,
            com.bjgroup.meizuji.R.mipmap.icon_empty_view_1,
            "暂未发布内容"
    )
    private val adapter: DiscoverMultipleAdapter = DiscoverMultipleAdapter(this, this)
    /**
     * One request body is shared by refresh and load-more. Its page field is the paging state that
     * both list observers read and roll back.
     */
    private val body: GetMyPublishedBody = GetMyPublishedBody()
    /**
     * The page in effect just before the latest refresh. RefreshListObserver restores it if that
     * refresh fails.
     */
    private var pageBeforeRefresh = 1

    /**
     * Tells BaseActivity that this screen needs a logged-in user.
     */
    override fun requiresLogin(): Boolean = true

    /**
     * Asks Uploader whether locally stored posts can be published, showing the loading dialog
     * meanwhile, and reacts through the callbacks below. It is called from initContent and again
     * on every monitored network change.
     */
    private fun syncUploads() {
        Uploader.checkCanBePublish(this, requireLoadingDialog(), object : Uploader.UploadCallbacks {
            override fun onFolderReady(folder: String) {
                // A ready folder is passed to the upload service, which does the upload outside
                // this screen.
                Uploader.startUploadService(this@MyPublishedActivity, folder)
            }

            override fun onFolderMissing(folder: String) {
                // Without a logged-in uid there is no folder path to build, so nothing is deleted.
                val uid = LoginCache.getInstance(DormeVanApplication.application).loginInfo?.uid ?: return
                val name = folder ?: return
                // The post's local folder is resolved from the uid and folder name and then
                // removed from disk.
                val discoverFolder = FileManager.getDiscoverFolder(DormeVanApplication.application, uid, name)
                FileManager.deleteFile(discoverFolder)
            }

            override fun onNoFolders() {

            }

            override fun onNotLoggedIn() {
                ToastUtils.show(DormeVanApplication.application, "当前未登录")
            }

            override fun onAlreadyRunning() {

            }
        })
    }

    /**
     * Looks the row up first, so a post that is no longer in the list sends no request. The index
     * found here is the one DeleteObserver removes on success.
     */
    private fun deleteDiscover(entity: DiscoverEntity?) {
        entity ?: return
        val index = indexOfItem(entity)
        if (-1 == index) {
            return
        }
        ApiRepository.deleteDiscover(applicationContext, entity.discoverId)
                .subscribe(DeleteObserver(index, entity, applicationContext, requireLoadingDialog()))
    }

    /**
     * Gates the price editor by media type. Photo posts ("1") need a photoCount of at least 6, and
     * a null count counts as 0. Video posts ("2") need a parsed duration of at least 30000. Any
     * other type returns without feedback. For example, a post with 5 photos, or a video whose
     * time parses to 25000, only gets a toast.
     */
    private fun showCoinDialog(position: Int, entity: DiscoverEntity?) {
        entity ?: return
        when (entity.discoverType) {
            "1" -> {
                val discoverPhotoInfo = entity.discoverPhotoInfo
                if (6 > (discoverPhotoInfo?.photoCount ?: 0)) {
                    ToastUtils.show(applicationContext, "5张以上才可以设置收费哦～")
                    return
                }
            }
            "2" -> {
                val video = entity.video
                // The parsed value is compared against 30 * 1000L, so video.time is read in the
                // same units as that constant.
                val duration = TextHelper.instance.parseLong(video?.time)
                if (30 * 1000L > duration) {
                    ToastUtils.show(applicationContext, "30秒以上才可以设置收费哦～")
                    return
                }
            }
            else -> {
                return
            }
        }
        // The chosen coin is sent as a string through updateCoin, together with the row position
        // captured when the menu was opened.
        EditPriceDialog.Builder(supportFragmentManager)
                .setInitialPrice(entity.coin)
                .setCallback { _, coin -> updateCoin(position, entity.discoverId, coin.toString()) }
                .build()
                .showIfNotShown()
    }

    /**
     * Linear scan that matches on discoverId and returns the first match. A null entity or no
     * match gives -1.
     */
    private fun indexOfItem(entity: DiscoverEntity?): Int {
        entity ?: return -1
        for ((index, item) in adapter.data.withIndex()) {
            if (item?.discoverId == entity.discoverId) {
                return index
            }
        }
        return -1
    }

    /**
     * Pins or unpins by discoverId. Both observers only toast and call applyLayoutStyle on the
     * refresh view; the adapter row itself is left as it is.
     */
    private fun setTop2(entity: DiscoverEntity?, isTop: Boolean) {
        if (isTop) {
            ApiRepository.pinDiscover(applicationContext, entity?.discoverId)
                    .subscribe(TopObserver(applicationContext, requireLoadingDialog()))
        } else {
            ApiRepository.unpinDiscover(applicationContext, entity?.discoverId)
                    .subscribe(CancelTopObserver(applicationContext, requireLoadingDialog()))
        }
    }

    /**
     * The local row is only changed after the server reports success, in CoinUpdateObserver.
     */
    private fun updateCoin(position: Int, discoverId: String?, coin: String?) {
        ApiRepository.setAccessoryPrice(applicationContext, discoverId, coin)
                .subscribe(CoinUpdateObserver(position, coin, applicationContext, requireLoadingDialog()))
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_my_published)
        setNavigationBarColor2(Color.WHITE)

        // The toolbar and the list view are registered as lifecycle observers, so they receive
        // this activity's lifecycle events.
        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        lifecycle.addObserver(findViewById<DiscoverRecyclerView>(R.id.recycler_view))

        findViewById<TextViewToolBar?>(R.id.text_view_tool_bar)
                ?.setOnLeftButtonClickListener { finishAfterTransition() }
        findViewById<DiscoverRecyclerView?>(R.id.recycler_view)
                ?.setHasFixedSize(true)
        findViewById<DiscoverRecyclerView?>(R.id.recycler_view)
                ?.layoutManager = LinearLayoutManager(applicationContext)
        findViewById<DiscoverRecyclerView?>(R.id.recycler_view)
                ?.adapter = adapter

        adapter.showTop = true
        adapter.showStatus = true
        adapter.setEmptyView(emptyView)

        findViewById<DormeVanRefreshView?>(R.id.refresh_view)
                ?.setOnRefreshLoadMoreListener(this)
        // Load-more stays off until a refresh succeeds; RefreshListObserver turns it on once page
        // 1 has been loaded.
        findViewById<DormeVanRefreshView?>(R.id.refresh_view)
                ?.setEnableLoadMore(false)
        findViewById<DormeVanRefreshView?>(R.id.refresh_view)
                ?.applyLayoutStyle()

        // Registering lets the NetworkMonitor-annotated method below be called. The matching
        // unregister is in onDestroy.
        NetworkMonitorManager.getInstance().register(this)
        syncUploads()
    }

    /**
     * Saves the current page, then asks for page 1. On success the list is replaced; on failure
     * the saved page is restored. For example, after pages 1 to 3 are loaded, a failed refresh
     * puts body.page back to 3, so the next load-more asks for page 4.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageBeforeRefresh = body.page
        body.page = 1
        ApiRepository.getMyPublished(applicationContext, body)
                .subscribe(RefreshListObserver(applicationContext, emptyView))
    }

    /**
     * Opens the details screen with the extra flag set to true, unlike onItemClick.
     */
    override fun onComment(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(this, entity?.discoverId, true)
    }

    override fun onItemClick(entity: DiscoverEntity?) {
        DiscoverDetailsActivity.start(this, entity?.discoverId)
    }

    override fun onPhotoClick(entity: DiscoverEntity?, imageView: View?, position: Int) {
        DiscoverPhotosPreviewActivity.start(
                activity = this,
                view = imageView,
                discoverEntity = entity,
                position = position
        )
    }

    override fun onVideoClick(entity: DiscoverEntity?, coverImageView: View?) {
        DiscoverMediaPlayerActivity.start(
                activity = this,
                view = coverImageView,
                discover = entity
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Each load-more asks for the page after the last one loaded, reusing the same body.
        body.page = body.page + 1
        // The observer records this incremented page when it is created, so a failure can undo
        // exactly this increment.
        ApiRepository.getMyPublished(applicationContext, body)
                .subscribe(DiscoverListObserver(applicationContext))
    }

    /**
     * Status "0" and "3" open the share dialog. Status "2" only reports that the upload is still
     * in progress. Every other status, including a null entity, gets the review toast.
     */
    override fun onShare(entity: DiscoverEntity?) {
        val haveAccessory = !TextUtils.isEmpty("")
        when (entity?.status) {
            "0" -> {
                DialogUtils.createShareDiscoverDialog(this, entity, haveAccessory).show()
            }
            "3" -> {
                DialogUtils.createShareDiscoverDialog(this, entity, haveAccessory).show()
            }
            "2" -> {
                ToastUtils.show(applicationContext, "上传中，请稍后。")
            }
            else -> {
                ToastUtils.show(applicationContext, "请审核通过后再分享哦～")
            }
        }
    }

    override fun onKissChanged(entity: DiscoverEntity?, isKiss: Boolean) {
    }

    override fun onUserClick(entity: DiscoverEntity?) {
        UserInformationActivity.start(this, entity?.uid, requireLoadingDialog())
    }

    /**
     * Unregisters from the network monitor before the base class tears down, pairing with the
     * register call in initContent.
     */
    override fun onDestroy() {
        NetworkMonitorManager.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Only Wi-Fi and cellular states pass the filter. Each one re-checks pending uploads, so they
     * can start once a connection is available.
     */
    @NetworkMonitor(monitorFilter = [NetworkState.WIFI, NetworkState.CELLULAR])
    fun onNetWorkStateChange(networkState: NetworkState) {
        Tracker.instance.logError(TAG, "onNetWorkStateChange($networkState)")
        syncUploads()
    }

    /**
     * Builds the owner's action menu by status. Status "0" and "3" get a pin or unpin entry first,
     * chosen by isTop, then price and delete. Other statuses get only price and delete, so the
     * item indices in that branch are shifted down by one.
     */
    override fun onSelfMoreClick(position: Int, entity: DiscoverEntity?) {
        val builder: BottomListDialog.Builder
        when (entity?.status) {
            "0", "3" -> {
                // Comparing with true handles a null result from the safe call.
                if (true == entity?.isTop()) {
                    builder = BottomListDialog.Builder(this)
                            .setItems(arrayListOf("取消置顶", "修改价格", "删除"))
                            .setListener(object : BottomListDialog.ItemClickListener {
                                override fun onItemClick(dialog: BottomListDialog, item: Int) {
                                    // Each listener dismisses the menu before starting the chosen
                                    // action.
                                    dialog.dismiss()
                                    when (item) {
                                        0 -> setTop2(entity, false)
                                        1 -> showCoinDialog(position, entity)
                                        2 -> deleteDiscover(entity)
                                    }
                                }
                            })
                } else {
                    builder = BottomListDialog.Builder(this)
                            .setItems(arrayListOf("置顶", "修改价格", "删除"))
                            .setListener(object : BottomListDialog.ItemClickListener {
                                override fun onItemClick(dialog: BottomListDialog, item: Int) {
                                    dialog.dismiss()
                                    when (item) {
                                        0 -> setTop2(entity, true)
                                        1 -> showCoinDialog(position, entity)
                                        2 -> deleteDiscover(entity)
                                    }
                                }
                            })
                }
            }
            else -> {
                builder = BottomListDialog.Builder(this)
                        .setItems(arrayListOf("修改价格", "删除"))
                        .setListener(object : BottomListDialog.ItemClickListener {
                            override fun onItemClick(dialog: BottomListDialog, item: Int) {
                                dialog.dismiss()
                                when (item) {
                                    0 -> showCoinDialog(position, entity)
                                    1 -> deleteDiscover(entity)
                                }
                            }
                        })
            }
        }
        // builder is assigned in every branch of the when, so it is always initialised here.
        builder.build().show()
    }

    override fun onDelete(entity: DiscoverEntity?) {
        // Removes the row through the adapter when the item view reports a delete; no request is
        // sent from here.
        adapter.removeDiscover(entity)
    }

    /**
     * Appends one page of results. It is created right after onLoadMore increments body.page.
     */
    private inner class DiscoverListObserver(context: Context) : ResponseObserver<ArrayList<DiscoverEntity>>(context) {

        /**
         * The page this request was made for, captured at construction.
         */
        private val page = body.page

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            // Rolls back the increment only if nothing has moved the page since. For example, page
            // 3 failing while body.page is still 3 sets it to 2. If a refresh has already reset
            // the page to 1, it is left alone.
            if (body.page == page) body.page = page - 1
            findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishLoadMore(false)
        }

        /**
         * Adds the subscription to the activity's disposables; every observer in this class does
         * the same.
         */
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
            if (response.isSuccess) {
                val content = response.content
                // A null or empty page marks the end of the list, so load-more is closed with no
                // more data.
                if (null == content || content.isEmpty()) {
                    findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(content)
                    findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishLoadMore(true)
                }
            } else {
                ToastUtils.show(applicationContext, response.message)
                // Same guarded rollback as handleError, for a response the server marked
                // unsuccessful.
                if (body.page == page) body.page = page - 1
                findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishLoadMore(false)
            }
        }
    }

    /**
     * Handles the page-1 response of a refresh. The empty view is passed on to the base observer.
     */
    private inner class RefreshListObserver(context: Context,
                                            view: EmptyView)
        : ResponseObserver<ArrayList<DiscoverEntity>>(context, view) {

        override fun handleError(e: Throwable) {
            e.printStackTrace()
            body.page = pageBeforeRefresh
            findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishRefresh(false)
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onResponse(response: BaseResponse<ArrayList<DiscoverEntity>>) {
            if (response.isSuccess) {
                // Replaces the whole list, then enables load-more now that page 1 exists.
                adapter.setNewData(response.content)
                findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishRefresh(true)
                findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.setEnableLoadMore(true)
                // A page with fewer than 20 items is taken as the last. For example, 12 items
                // marks no more data, while exactly 20 leaves load-more open.
                if (20 > (response.content?.size ?: 0)) {
                    findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                }
            } else {
                ToastUtils.show(applicationContext, response.message)
                // Restores the page saved in onRefresh, as handleError does.
                body.page = pageBeforeRefresh
                findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.finishRefresh(false)
            }
        }
    }

    /**
     * Holds the row index and entity from deleteDiscover until the server answers. The loading
     * dialog is passed to BaseObserver.
     */
    private inner class DeleteObserver(private val position: Int,
                                       private val entity: DiscoverEntity,
                                       context: Context,
                                       loader: LoadingDialog?)
        : BaseObserver<BaseResponse<Any>>(context, loader) {

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onData(response: BaseResponse<Any>) {
            if (response.isSuccess) {
                // Removes the row at the index found before the request, then notifies only that
                // row instead of rebinding the whole list.
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
                ToastUtils.show(applicationContext, "删除成功")
                // A DeleteDiscoverEvent is posted on the default EventBus only when the post has
                // an id.
                entity.discoverId?.let { DeleteDiscoverEvent(it) }?.run {
                    EventBus.getDefault()?.post(this)
                }
            } else {
                ToastUtils.show(applicationContext, response.message)
            }
        }
    }

    /**
     * Reports the pin result. On success it re-applies the refresh view's layout style instead of
     * changing adapter data.
     */
    private inner class TopObserver(context: Context, loader: LoadingDialog?)
        : BaseObserver<BaseResponse<Any>>(context, loader) {

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "置顶失败，请稍后重试。")
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onData(response: BaseResponse<Any>) {
            if (response.isSuccess) {
                ToastUtils.show(applicationContext, "置顶成功")
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()
            } else {
                ToastUtils.show(applicationContext, response.message)
            }
        }
    }

    /**
     * Mirror of TopObserver for unpinning, with its own failure and success messages.
     */
    private inner class CancelTopObserver(context: Context, loader: LoadingDialog?)
        : BaseObserver<BaseResponse<Any>>(context, loader) {

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "取消置顶失败，请稍后重试。")
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onData(response: BaseResponse<Any>) {
            if (response.isSuccess) {
                ToastUtils.show(applicationContext, "取消置顶成功")
                findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.applyLayoutStyle()
            } else {
                ToastUtils.show(applicationContext, response.message)
            }
        }
    }

    /**
     * Carries the row position and the exact coin string that was sent, so the local row matches
     * the server after success.
     */
    private inner class CoinUpdateObserver(private val position: Int,
                                           private val coin: String?,
                                           context: Context,
                                           loader: LoadingDialog?)
        : BaseObserver<BaseResponse<Any>>(context, loader) {

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "修改价格异常，请稍后重试。")
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onData(response: BaseResponse<Any>) {
            if (response.isSuccess) {
                // The coin is written to the row at that position, and only that row is redrawn.
                // If getItem returns null, the assignment is skipped.
                adapter.getItem(position)?.coin = coin
                adapter.notifyItemChanged(position)
                ToastUtils.show(applicationContext, "修改成功")
            } else {
                ToastUtils.show(applicationContext, response.message)
            }
        }
    }
}
