/*
 * Shows a horizontal strip of category titles, fetched for the category type set in layout XML and
 * picked by listener callback. When registered as a lifecycle observer, ON_CREATE registers for
 * network changes and starts a load. ApiRepository's stream is consumed by CategoryObserver, which
 * adds its subscription to this view's disposables and later writes categoryList and the adapter
 * data back here. A Wi-Fi or cellular change retries the load only while no list has arrived yet.
 * Detaching or ON_DESTROY clears pending requests, and ON_DESTROY also drops the listener and the
 * network registration.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kongqw.network.monitor.NetworkMonitorManager
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.interfaces.NetworkMonitor
import com.dormevan.network.ApiRepository
import com.dormevan.network.entity.CategoryEntity
import com.dormevan.network.entity.CategoryListEntity
import com.dormevan.network.enums.CateType
import com.dormevan.ui.R
import io.reactivex.disposables.CompositeDisposable

class CategoryView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs),
    LifecycleObserver,
    BaseQuickAdapter.OnItemClickListener {

    val viewCache = mutableMapOf<Int, View?>()
    private var cateType = CateType.PICTURE_CATE_LIST
    private var listener: CateItemClickListener? = null

    internal var categoryList: CategoryListEntity? = null

    /**
     * Filled by CategoryObserver.onSubscribe; clear() disposes every held request but keeps the
     * container usable for later loads.
     */
    internal val disposables = CompositeDisposable()
    internal val adapter = CategoryAdapter()

    init {
        parseAttributes(context, attrs)
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context.applicationContext, HORIZONTAL, false)
        setAdapter(adapter)
        adapter.setOnItemClickListener(this)
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.CategoryView
        )
        // Attribute value 1, 2 or 3 selects the type; a missing attribute (default -1) or any
        // other value falls back to the picture list.
        cateType = when (array.getInt(R.styleable.CategoryView_category_type, -1)) {
            1 -> CateType.PICTURE_CATE_LIST
            2 -> CateType.SMALL_VIDEO_CATE_LIST
            3 -> CateType.VIDEO_CATE_LIST
            else -> CateType.PICTURE_CATE_LIST
        }
        array.recycle()
    }

    fun loadCategories() {
        // Clearing first cancels any request still running, so only the newest response can reach
        // the adapter.
        disposables.clear()
        ApiRepository.getCategoryList(context.applicationContext, cateType)
            .subscribe(
                CategoryObserver(
                    this@CategoryView,
                    context.applicationContext
                )
            )
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Reads from the inner adapter, not the parameter; a null item or an unset listener means
        // the click is ignored.
        this.adapter.getItem(position)
            ?.let { listener?.onCateClick(it) }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    @NetworkMonitor(monitorFilter = [NetworkState.WIFI, NetworkState.CELLULAR])
    fun onNetworkStateChange(networkState: NetworkState) {
        // categoryList is set only after a successful response, so reconnecting triggers a reload
        // just while nothing has loaded.
        categoryList?.let {
        } ?: kotlin.run {
            loadCategories()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        // Registration must come before the first network event is wanted; onParentDestroy undoes
        // it.
        NetworkMonitorManager.getInstance().register(this)
        loadCategories()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        listener = null
        NetworkMonitorManager.getInstance()
            .unregister(this)
        // Cancels any load still in flight so no response is delivered after the host is gone.
        disposables.clear()
    }

    fun setOnCateItemClickListener(listener: CateItemClickListener) {
        this.listener = listener
    }

    inner class CategoryAdapter : BaseQuickAdapter<CategoryEntity, BaseViewHolder>(R.layout.item_category_view, null) {

        /**
         * A null item leaves the title as null text.
         */
        override fun convert(helper: BaseViewHolder, item: CategoryEntity?) {
            helper.getView<AppCompatTextView>(R.id.tv_cate_name)
                ?.text = item?.cate_title
        }

    }
    interface CateItemClickListener {
        fun onCateClick(category: CategoryEntity)
    }

}
