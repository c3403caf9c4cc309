/*
 * Shows the media of one category in a two-column grid that loads page by page. The category and
 * media type come from the launching intent, and the screen closes if the category is missing.
 * Pull-to-refresh requests page 1 and replaces the list; load-more requests the next page and
 * appends it. Both requests share the mutable listParams, so each rolls the page number back when
 * its request fails. The sort popup rewrites the sort type in listParams, and tapping an item
 * hands the loaded items and the same listParams to the player screen.
 */
package com.dormevan.app.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.MediaAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetListByCateBody
import com.dormevan.network.entity.CategoryEntity
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.util.FilterOptions
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.PopupWindowView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * [CategoryEntity] 下的媒体列表
 *
 * - 顶部显示 bundle 传入的 [CategoryEntity.cate_title]
 * - 左上角返回按钮退出界面
 *
 * @see MediaAdapter
 */
class VipMediaListActivity : BaseActivity(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        PopupWindowView.OnItemSelectListener {

    private var category: CategoryEntity? = null
    private var mediaType: MediaType = MediaType.VIDEO
    private val adapter = MediaAdapter()
    /**
     * One request body is shared by refresh, load-more and the player launch, so its page and sort
     * type are whatever the most recent change left.
     */
    private var listParams = GetListByCateBody()
    /**
     * Page in use before a refresh reset it to 1, kept so a failed refresh can put it back.
     */
    private var pageBeforeRefresh = 1
    private var selectedPopupItem = FilterOptions.selectedSort
    /**
     * Built with the application context when the activity is constructed; its anchor and listener
     * are attached later in initContent.
     */
    private val popupWindow = FilterOptions.createSortPopup(DormeVanApplication.application)

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request is sent, so failure paths must lower it again; for
        // example, page 3 becomes 4 and drops back to 3 if the call fails.
        listParams.page++
        ApiRepository.getMediaListByCate(
            DormeVanApplication.application,
            mediaType,
            listParams
        ).subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
            override fun onSubscribe(disposable: Disposable) {
                super.onSubscribe(disposable)
                // Each subscription is kept in disposables together with this screen's other
                // requests.
                disposables.add(disposable)
            }

            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                listParams.page--
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
            }

            override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                if (t.isSuccess) {
                    val mediaList = t.content
                    // An empty or null page is treated as the end of the list.
                    if (mediaList == null || mediaList.isEmpty()) {
                        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                    } else {
                        adapter.addData(mediaList)
                        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(true)
                    }
                } else {
                    // A response that arrives but is not a success is rolled back the same way as
                    // a network failure.
                    listParams.page--
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMore(false)
                    ToastUtils.show(DormeVanApplication.application, t.message)
                }
            }
        })
    }

    override fun requiresLogin(): Boolean = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_vip_media_list)
        setStatusBarColor(Color.WHITE)
        setNavigationBarColor2(Color.WHITE)
        // Falls back to VIDEO when the extra is absent or is not a MediaType.
        mediaType =
            intent.getSerializableExtra("EXTRA_MEDIA_TYPE") as? MediaType
                    ?: MediaType.VIDEO
        category = intent.getSerializableExtra("EXTRA_CATEGORY_ENTITY") as? CategoryEntity
        // Without a category there is no cate_id to query, so the screen closes and the return
        // skips the rest of the setup.
        if (category == null) {
            finishAfterTransition()
            return
        }
        listParams.cate_id = category?.cate_id
        // The initial sort comes from FilterOptions.selectedSort, read when the field was
        // initialised.
        listParams.type = selectedPopupItem.actionId
        popupWindow.setAnchorView(findViewById(R.id.text_view_tool_bar))
        popupWindow.setItemSelectListener(this)
        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setTitleAndColor(category?.cate_title)
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightButtonClickListener {
            popupWindow.showAtAnchor(selectedPopupItem)
        }
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager =
            GridLayoutManager(applicationContext, 2)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setOnItemClickListener(this)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.addItemDecoration(
                GridDividerDecoration( applicationContext, 1))
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        // Load-more stays off until a refresh succeeds, so page 2 is never requested before page 1
        // is loaded.
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(false)
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // For example, at page 4 the refresh requests page 1; if it fails, page is restored to 4
        // and the next load-more asks for 5.
        pageBeforeRefresh = listParams.page
        listParams.page = 1
        ApiRepository.getMediaListByCate(
                DormeVanApplication.application,
                mediaType,
                listParams
        ).subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
            override fun onSubscribe(disposable: Disposable) {
                super.onSubscribe(disposable)
                disposables.add(disposable)
            }

            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                listParams.page = pageBeforeRefresh
                findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
            }

            override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                if (t.isSuccess) {
                    // Replaces, rather than appends to, whatever earlier pages had loaded.
                    adapter.setNewData(t.content)
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(true)
                    // Re-enabled after every successful refresh, which also lifts the earlier
                    // disabled state from initContent.
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.setEnableLoadMore(true)
                    // fewer than a full page of 20 items means there is nothing more to load
                    if ((t.content?.size ?: 0) < 20) {
                        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    listParams.page = pageBeforeRefresh
                    findViewById<DormeVanRefreshView>(R.id.refresh_view)?.finishRefresh(false)
                    ToastUtils.show(DormeVanApplication.application, t.message)
                }
            }
        })
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Passes a fresh copy of the loaded items, the tapped position, and the shared listParams
        // with its current page and sort.
        MediaPlayerMultipleActivity.startWithList(
                this,
                view,
                ArrayList(adapter.data),
                position,
                mediaType,
                listParams
        )
    }

    override fun onItemSelected(popupWindowView: PopupWindowView, popupWindowItem: PopupWindowView.PopupItem) {
        // Stored so the next popup opening passes this item to showAtAnchor; the new sort type
        // applies to the next request built from listParams.
        selectedPopupItem = popupWindowItem
        listParams.type = popupWindowItem.actionId
        findViewById<DormeVanRefreshView>(R.id.refresh_view)?.applyLayoutStyle()
    }

    companion object
}
