package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.R
import com.chad.library.a.a.c_2
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.e
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.AlbumAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.ResponseObserver
import com.dormevan.network.body.GetListByCateBody
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.CategoryEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.decoration.GridDividerDecoration
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.PopupWindowView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_vip_photo_list.*

class VipPhotoListActivity : BaseActivity(), e,
    c_2.h, PopupWindowView.OnItemSelectListener {

    private var category: CategoryEntity? = null
    private val adapter = AlbumAdapter()
    private val emptyView = EmptyView(DormeVanApplication.instance, R.mipmap.icon_empty_view_1, "暂无数据")

    private var sortItem: PopupWindowView.PopupItem? = null
    // sortItem is assigned while the popup is built, so it already holds the "1" item before
    // initContent reads it with !!.
    private val sortPopup = PopupWindowView(DormeVanApplication.instance).also {
        val items = arrayListOf<PopupWindowView.PopupItem>()
        sortItem = PopupWindowView.PopupItem("按时间", "1")
        items.add(sortItem!!)
        items.add(PopupWindowView.PopupItem("按观看", "2"))
        items.add(PopupWindowView.PopupItem("按收藏", "3"))
        it.setItems(items)
    }

    // A single body is reused for every request: refresh resets page to 1, load-more increments
    // it, and a sort change rewrites type, so these must stay in step.
    private var requestBody = GetListByCateBody()

    companion object {
        fun start(activity: Activity, entity: CategoryEntity?) {
            activity.startActivity(
                Intent(activity, VipPhotoListActivity::class.java)
                    .putExtra("EXTRA_CATEGORY_ENTITY", entity)
            )
        }
    }

    override fun requiresLogin() = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_vip_photo_list)
        setStatusBarColor(Color.WHITE)
        setNavigationBarColor2(Color.WHITE)
        // A missing or non-CategoryEntity extra closes the screen at once, because every later
        // request needs cate_id.
        category = intent.getSerializableExtra("EXTRA_CATEGORY_ENTITY") as? CategoryEntity
        if (category == null) {
            finishAfterTransition()
            return
        }

        requestBody.cate_id = category!!.cate_id
        // The first load always uses the default sort, which is the "1" item set up with the
        // popup.
        requestBody.type = sortItem!!.actionId

        sortPopup.setAnchorView(text_view_tool_bar)
        sortPopup.setItemSelectListener(this)
        lifecycle.addObserver(text_view_tool_bar)
        text_view_tool_bar?.setTitleAndColor(category?.cate_title)
        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        text_view_tool_bar?.setOnRightButtonClickListener {
            sortPopup.showAtAnchor(sortItem)
        }

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = GridLayoutManager(applicationContext, 2)
        recycler_view?.adapter = adapter
        // The empty view is handed both to the adapter and to the refresh observer, so a failed or
        // empty first page can show it.
        adapter.d0(emptyView)
        adapter.l0(this)
        recycler_view?.addItemDecoration(GridDividerDecoration(applicationContext, 1))

        refresh_view?.T(this)
        // Load-more stays off until the first page succeeds, so D cannot run before V has set page
        // to 1.
        refresh_view?.K(false)
        // The first page is fetched directly rather than waiting for a pull gesture.
        V(refresh_view!!)
    }

    override fun V(refreshLayout: j) {
        requestBody.page = 1
        ApiRepository.getAlbumsByCate(applicationContext, requestBody)
            .a(object : ResponseObserver<ArrayList<AlbumEntity>>(DormeVanApplication.instance, emptyView) {
                override fun onResponse(response: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (response.isSuccess()) {
                        // A successful refresh replaces the list instead of appending to it.
                        adapter.h0(response.content)
                        refresh_view?.w(true)
                        refresh_view?.K(true)
                        // a page shorter than 20 items means there is nothing more to load
                        if ((response.content?.size ?: 0) < 20) refresh_view?.t()
                    } else {
                        refresh_view?.w(false)
                        ToastUtils.show(DormeVanApplication.instance, response.message)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    refresh_view?.w(false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.b(d)
                }
            })
    }

    override fun D(refreshLayout: j) {
        // The page is bumped before the request and is not rolled back on failure, so a retry
        // after an error asks for the following page.
        requestBody.page++
        ApiRepository.getAlbumsByCate(applicationContext, requestBody)
            .a(object : ResponseObserver<ArrayList<AlbumEntity>>(DormeVanApplication.instance) {
                override fun onResponse(response: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (response.isSuccess()) {
                        // An empty or null page counts as the end of the list rather than as an
                        // error.
                        if (response.content.isNullOrEmpty()) {
                            refresh_view?.t()
                        } else {
                            adapter.l(response.content!!)
                            refresh_view?.s(true)
                        }
                    } else {
                        refresh_view?.s(false)
                        ToastUtils.show(DormeVanApplication.instance, response.message)
                    }
                }

                override fun handleError(throwable: Throwable) {
                    throwable.printStackTrace()
                    refresh_view?.s(false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.b(d)
                }
            })
    }

    override fun e0(adapter: c_2<*, *>?, view: View?, position: Int) {
        this.adapter.getItem(position)?.apply {
            // The tapped view goes along with the album id and title to the next screen.
            VipPhotosVerticalListActivity.start(this@VipPhotoListActivity, album_id, album_title, view)
        }
    }

    override fun onItemSelected(popupWindowView: PopupWindowView, popupWindowItem: PopupWindowView.PopupItem) {
        sortItem = popupWindowItem
        // After the sort changes, the next refresh starts again from page 1 with the new type.
        requestBody.type = sortItem!!.actionId
        refresh_view?.e0()
    }

}
