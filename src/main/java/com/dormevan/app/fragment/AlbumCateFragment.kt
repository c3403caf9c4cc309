/*
 * Shows a paged list of albums for the category passed in through the fragment arguments, with
 * pull-to-refresh and load-more on one shared request body. onCreate copies the category id into
 * that body, onViewCreated wires the recycler and refresh views, turns load-more off and fires the
 * first refresh. onRefresh resets the page to 1 and replaces the list, while onLoadMore advances
 * the page and appends to it. Both put the page number back when a request fails, and both add
 * their subscriptions to the inherited disposables. The refresh view is looked up by id on every
 * callback and skipped when the fragment has no view.
 */
package com.dormevan.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bjgroup.meizuji.BuildConfig
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevan.app.R as AppR
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.VipPhotosVerticalListActivity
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
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

/**
 * Serves as its own item-click and refresh/load-more listener, so the adapter and refresh view
 * call straight back into this class.
 */
class AlbumCateFragment : BaseEventFragment(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    private val adapter = AlbumAdapter()
    private var categoryEntity: CategoryEntity? = null
    private val requestBody = GetListByCateBody()
    /**
     * Page number saved at the start of a refresh so a failed refresh can restore it; with page 3
     * loaded, a failed refresh puts it back to 3 so the next load-more asks for page 4.
     */
    private var pageBeforeRefresh = 1
    /**
     * Shared by the adapter and the refresh observer, so both show the same empty placeholder.
     */
    private val emptyView = EmptyView(
        DormeVanApplication.application, R.mipmap.icon_empty_view_1, "暂无数据"
    )

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Continues from the page after the last one loaded; onRefresh puts it back to 1.
        requestBody.page += 1
        ApiRepository.getAlbumsByCate(DormeVanApplication.application, requestBody)
            .subscribe(object :
                ResponseObserver<ArrayList<AlbumEntity>>(DormeVanApplication.application) {
                override fun onResponse(t: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (t.isSuccess) {
                        val list = t.content
                        // An empty or null page ends paging; the page counter keeps its increment
                        // here.
                        if (list == null || list.isEmpty() == true) {
                            this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
                                ?.finishLoadMoreWithNoMoreData()
                        } else {
                            adapter.addData(list)
                            this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
                                ?.finishLoadMore(true)
                        }
                    } else {
                        // Undoes the increment so the same page is asked for again: from page 2,
                        // load-more tries 3, fails, drops back to 2 and the next attempt requests
                        // 3 again.
                        requestBody.page -= 1
                        this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                        ToastUtils.show(DormeVanApplication.application, t.message)
                    }
                }

                // Network or parsing failure: rolls the page back the same way as a failed
                // response, but shows no toast.
                override fun handleError(e: Throwable) {
                    e.printStackTrace()
                    requestBody.page -= 1
                    this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishLoadMore(false)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Collected so the base fragment can dispose the pending request.
                    disposables.add(d)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageBeforeRefresh = requestBody.page
        // A refresh always restarts from the first page, whatever load-more reached.
        requestBody.page = 1
        ApiRepository.getAlbumsByCate(DormeVanApplication.application, requestBody)
            .subscribe(object :
                ResponseObserver<ArrayList<AlbumEntity>>(
                    DormeVanApplication.application,
                    emptyView
                ) {
                override fun onResponse(t: BaseResponse<ArrayList<AlbumEntity>>) {
                    if (t.isSuccess) {
                        // Replaces the whole list rather than appending; a null content clears it.
                        adapter.setNewData(t.content)
                        this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
                            ?.finishRefresh(true)
                        // Load-more stays off from onViewCreated until the first successful
                        // refresh turns it on here.
                        this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
                            ?.setEnableLoadMore(true)
                        // Fewer than a full page of 20 means there is nothing more to load
                        if ((t.content?.size
                                ?: 0) < 20
                        ) {
                            // With 12 items, 12 < 20 so load-more is closed at once; exactly 20
                            // leaves it open for another page.
                            this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
                                ?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        // Restores the page saved before the refresh, so load-more continues from
                        // where the old list ended.
                        requestBody.page = pageBeforeRefresh
                        this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                        ToastUtils.show(DormeVanApplication.application, t.message)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                // Same restore as a failed response, without a toast.
                override fun handleError(e: Throwable) {
                    e.printStackTrace()
                    requestBody.page = pageBeforeRefresh
                    this@AlbumCateFragment.view?.findViewById<DormeVanRefreshView>(AppR.id.refresh_view)?.finishRefresh(false)
                }
            })
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The let skips the click when getItem returns null for the position; activity!! throws if
        // the fragment is not attached.
        adapter.getItem(position)?.let {
            VipPhotosVerticalListActivity.launch(
                activity!!,
                it.album_id,
                it.album_title,
                view
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            // The safe cast gives null for a missing or non-CategoryEntity argument, and cate_id
            // is then sent as null.
            categoryEntity = it.getSerializable(ARG_CATEGORY_ENTITY) as? CategoryEntity
        }
        // Set once here and reused by every later request, since refresh and load-more only change
        // the page.
        requestBody.cate_id = categoryEntity?.cate_id
        requestBody.type = "1"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main_main_album_cate, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup uses requireView(), which throws if called while the fragment has no view.
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)?.setHasFixedSize(true)
        var columnCount = 1
        if (BuildConfig.FLAVOR == "meizuji") columnCount = 1
        val layoutManager =
            GridLayoutManager(DormeVanApplication.application, columnCount)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)
            ?.setLayoutManager(layoutManager)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)
            ?.setAdapter(adapter)
        // The same empty view given to the refresh observer, so a refresh with no data shows this
        // placeholder.
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener(this)
        requireView().findViewById<GlideRecyclerView>(AppR.id.recycler_view)
            ?.addItemDecoration(
                GridDividerDecoration(
                    DormeVanApplication.application,
                    columnCount
                )
            )
        requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
            ?.setOnRefreshLoadMoreListener(this)
        // Kept off so load-more cannot run before the first page has arrived.
        requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view)
            ?.setEnableLoadMore(false)
        // Starts the first load by hand, as no pull gesture has happened yet.
        onRefresh(requireView().findViewById<DormeVanRefreshView>(AppR.id.refresh_view))
    }

    companion object {
        private const val ARG_CATEGORY_ENTITY = "ARG_CATEGORY_ENTITY"

        /**
         * Puts the category in the arguments bundle, which Android restores when it recreates the
         * fragment, so onCreate can read it back.
         */
        fun newInstance(categoryEntity: CategoryEntity): AlbumCateFragment {
            return AlbumCateFragment().apply {
                arguments = Bundle().apply {

                    putSerializable(ARG_CATEGORY_ENTITY, categoryEntity)

                }
            }
        }
    }
}
