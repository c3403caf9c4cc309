/*
 * Shows one category's media as a single-column list with pull-to-refresh and paged load-more, and
 * opens a multi-item player when an item is tapped. The category from the arguments sets cate_id
 * in a single request body that refresh, load-more and the click handler all share, and its page
 * field is the paging cursor. Load-more stays disabled until a refresh succeeds. Refresh and
 * load-more each save or capture the page so a failed request can put it back. Every request's
 * subscription is added to the inherited disposables.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.MediaPlayerMultipleActivity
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
import com.dormevan.ui.view.EmptyView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.DormeVanRefreshView
import io.reactivex.disposables.Disposable

class MediaListFragment : BaseEventFragment(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Null when no arguments were set or the stored value is not a CategoryEntity; cate_id in the
     * request is then null too.
     */
    private var category: CategoryEntity? = null
    /**
     * Never reassigned here, so every request and the player use VIDEO.
     */
    private var mediaType = MediaType.VIDEO
    private val mediaAdapter = MediaAdapter()
    /**
     * Mutated in place: refresh resets page to 1, load-more increments it, and item clicks pass
     * this same object to the player.
     */
    private var requestBody = GetListByCateBody()
    /**
     * Lets a failed refresh restore the load-more position. Example: after two load-mores page is
     * 3, refresh sets it to 1, and a failure puts 3 back.
     */
    private var pageBeforeRefresh = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            category = it.getSerializable(ARG_CATEGORY_ENTITY) as? CategoryEntity
        }
        requestBody.cate_id = category?.cate_id
        requestBody.type = "1"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.bjgroup.meizuji.R.layout.fragment_main_main_video_cate, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<GlideRecyclerView?>(R.id.recycler_view)?.setHasFixedSize(true)
        // A span count of 1 makes the grid a single column; the divider uses the same count.
        view.findViewById<GlideRecyclerView?>(R.id.recycler_view)?.layoutManager =
            GridLayoutManager(DormeVanApplication.application, 1)
        view.findViewById<GlideRecyclerView?>(R.id.recycler_view)?.adapter = mediaAdapter
        mediaAdapter.setOnItemClickListener(this)
        view.findViewById<GlideRecyclerView?>(R.id.recycler_view)?.addItemDecoration(
            GridDividerDecoration(
                DormeVanApplication.application,
                1
            )
        )
        view.findViewById<SmartRefreshLayout?>(R.id.refresh_view)?.setOnRefreshLoadMoreListener(this)
        // Off at first; the first successful refresh turns it on.
        view.findViewById<SmartRefreshLayout?>(R.id.refresh_view)?.setEnableLoadMore(false)
        // Looks up the same refresh_view id as DormeVanRefreshView to apply its styling after the
        // listeners are attached.
        view.findViewById<DormeVanRefreshView?>(R.id.refresh_view)?.applyLayoutStyle()
    }

    private val emptyView =
        EmptyView(DormeVanApplication.application, com.bjgroup.meizuji.R.mipmap.icon_empty_view_1, "暂无数据")

    /**
     * Always requests page 1 and replaces the whole list on success.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageBeforeRefresh = requestBody.page
        requestBody.page = 1
        ApiRepository.getMediaListByCate(
            DormeVanApplication.application,
            mediaType,
            requestBody
        ).subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                requestBody.page = pageBeforeRefresh
                view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                    ?.finishRefresh(false)
            }

            override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                if (t.isSuccess()) {
                    // setNewData replaces the list instead of appending, discarding any pages
                    // loaded before the refresh.
                    mediaAdapter.setNewData(t.getContent())
                    view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                        ?.finishRefresh(true)
                    view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                        ?.setEnableLoadMore(true)
                    // fewer than a full page of 20 means there is nothing more to load
                    if ((t.getContent()?.size ?: 0) < 20) {
                        view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                            ?.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // A server-side failure is handled like a transport failure, with the server's
                    // message shown as a toast.
                    requestBody.page = pageBeforeRefresh
                    view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                        ?.finishRefresh(false)
                    ToastUtils.show(DormeVanApplication.application, t.getMessage())
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposables.add(d)
            }
        })
    }

    /**
     * Moves the shared request body to the next page before sending; the page is stepped back if
     * the request fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // nextPage is captured so the callbacks can tell whether page was changed by another
        // request before this one finished.
        val nextPage = requestBody.page + 1
        requestBody.page = nextPage
        ApiRepository.getMediaListByCate(
            DormeVanApplication.application,
            mediaType,
            requestBody
        ).subscribe(object : BaseObserver<BaseResponse<ArrayList<MediaEntity>>>(DormeVanApplication.application) {
            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                // Steps back only if page is still this request's value. Example: page 2 becomes
                // 3, a refresh resets it to 1, then this fails; 1 is not 3, so page stays 1.
                if (requestBody.page == nextPage) requestBody.page = nextPage - 1
                view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                    ?.finishLoadMore(false)
            }

            override fun onData(t: BaseResponse<ArrayList<MediaEntity>>) {
                if (t.isSuccess()) {
                    // Null or empty content ends paging, and page is left at nextPage rather than
                    // stepped back.
                    if (t.getContent()?.isNotEmpty() == true) {
                        // Appends to the existing items rather than replacing them.
                        mediaAdapter.addData(t.getContent()!!)
                        view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                            ?.finishLoadMore(true)
                    } else {
                        view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                            ?.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    if (requestBody.page == nextPage) requestBody.page = nextPage - 1
                    view?.findViewById<SmartRefreshLayout?>(R.id.refresh_view)
                        ?.finishLoadMore(false)
                    ToastUtils.show(DormeVanApplication.application, t.getMessage())
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposables.add(d)
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The player gets a copy of the current items, the tapped position and the shared request
        // body, which carries the current cate_id and page.
        MediaPlayerMultipleActivity.startWithList(
            activity as Activity,
            view,
            ArrayList(mediaAdapter.data),
            position,
            mediaType,
            requestBody
        )
    }

    companion object {

        /**
         * Bundle key written by newInstance and read in onCreate.
         */
        private const val ARG_CATEGORY_ENTITY = "ARG_CATEGORY_ENTITY"

        /**
         * The category travels in the fragment arguments, so onCreate can restore it whenever the
         * fragment is recreated from its arguments.
         */
        fun newInstance(categoryEntity: CategoryEntity) =
            MediaListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CATEGORY_ENTITY, categoryEntity)
                }
            }
    }
}
