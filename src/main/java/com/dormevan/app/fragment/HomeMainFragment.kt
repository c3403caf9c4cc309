/*
 * Builds the home screen as a tabbed pager whose content depends on the home type: that type picks
 * which of two pager adapters is created, which one the view pager shows, and which category list
 * is requested. The adapter is created once in onCreate, so it outlives view recreation, while
 * each new view re-attaches it and fetches categories again. The category response is handed to
 * whichever adapter exists. Each request's subscription is kept in the inherited disposables and
 * cleared before the next load.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.XSearchActivity
import com.dormevan.app.enums.HomeTypeEnum
import com.dormevan.app.adapter.HomeCategoryAdapter
import com.dormevan.app.adapter.MemberCategoryAdapter
import com.dormevan.app.util.HomeTypeUtils
import com.dormevan.app.view.HomeTabLayout
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.CategoryListEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.CateType
import io.reactivex.disposables.Disposable

class HomeMainFragment : BaseEventFragment() {

    /**
     * Exactly one of these two is non-null, chosen by the home type in onCreate; the other stays
     * null for the fragment's life.
     */
    private var albumAdapter: HomeCategoryAdapter? = null
    private var videoAdapter: MemberCategoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (HomeTypeUtils.getHomeType()) {
            // Built on childFragmentManager, so the pager's pages are child fragments of this
            // fragment.
            HomeTypeEnum.ALBUM -> albumAdapter = HomeCategoryAdapter(childFragmentManager)
            HomeTypeEnum.VIDEO -> videoAdapter = MemberCategoryAdapter(childFragmentManager)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.bjgroup.meizuji.R.layout.fragment_main_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tab layout observes the view's lifecycle, so it is released when this view is
        // destroyed.
        viewLifecycleOwner.lifecycle.addObserver(view.findViewById<HomeTabLayout>(R.id.tab_layout))
        view.findViewById<AppCompatImageView?>(R.id.iv_search)
            ?.setOnClickListener { view -> openSearch(view) }
        view.findViewById<TabLayout?>(R.id.tab_layout)
            ?.setupWithViewPager(view.findViewById(R.id.view_pager))
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        view.findViewById<ViewPager?>(R.id.view_pager)?.offscreenPageLimit = 2
        // The adapter is attached before loadCategories runs, so the categories land in the
        // adapter the pager already shows.
        view.findViewById<ViewPager?>(R.id.view_pager)?.adapter =
            when (HomeTypeUtils.getHomeType()) {
                HomeTypeEnum.ALBUM -> albumAdapter
                HomeTypeEnum.VIDEO -> videoAdapter
            }
        loadCategories()
    }

    private fun openSearch(view: View) {
        XSearchActivity.start(activity as Activity)
    }

    private fun loadCategories() {
        // Clearing first means only the newest category request stays in disposables, so a
        // repeated view creation does not stack subscriptions.
        disposables.clear()
        val type = when (HomeTypeUtils.getHomeType()) {
            HomeTypeEnum.ALBUM -> CateType.PICTURE_CATE_LIST
            HomeTypeEnum.VIDEO -> CateType.SMALL_VIDEO_CATE_LIST
        }
        ApiRepository.getCategoryList(DormeVanApplication.application, type)
            .subscribe(object : BaseObserver<BaseResponse<CategoryListEntity>>(DormeVanApplication.application) {
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onData(t: BaseResponse<CategoryListEntity>) {
                    // An unsuccessful response or null content changes nothing, so the pager keeps
                    // its current tabs; transport failures are only printed.
                    if (t.isSuccess()) {
                        t.getContent()?.let {
                            // Both calls are safe-call, and only the adapter in use is non-null,
                            // so the list reaches just that one.
                            albumAdapter?.setCategories(it.getList())
                            videoAdapter?.setCategories(it.getList())
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    companion object {

        fun newInstance() = HomeMainFragment()
    }
}
