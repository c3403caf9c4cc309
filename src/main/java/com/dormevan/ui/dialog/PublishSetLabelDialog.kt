/*
 * Shows a bottom dialog with a two-column grid of labels fetched page by page from ApiRepository,
 * lets the user toggle up to maxCount of them, and hands the chosen list to a Listener on confirm.
 * showLabels seeds the selection, shows the dialog and requests page 1, whose observer replaces
 * the adapter data; each load-more request goes through a second observer that appends. Both
 * observers advance the shared request body's page and mark incoming items chosen by matching ids
 * against labels. Their subscriptions are collected so detaching the dialog disposes any request
 * still running.
 */
package com.dormevan.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.entity.LabelEntity
import com.dormevan.network.entity.LabelListInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.R
import com.dormevan.ui.view.DormeVanRefreshView
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.LoadingView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PublishSetLabelDialog(
    context: Context,
    private val maxCount: Int,
    private val listener: Listener?
) : BottomDialog(context, R.style.BottomDialog),
    com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    /**
     * Shared by both requests; its page counter is reset by loadLabels and advanced after each
     * successful response.
     */
    private val body = GetListDataBody()
    /**
     * Current selection, compared by id; it is the list passed to onConfirm and the one the
     * maxCount check counts.
     */
    private val labels = ArrayList<LabelEntity>()
    private val numbers = ArrayList<Int>()
    /**
     * Each access calls findViewById again, and the nullable type means a missing view turns every
     * call below into a no-op.
     */
    private val tv_custom get() = findViewById<AppCompatTextView?>(R.id.tv_custom)
    private val tv_confirm get() = findViewById<AppCompatTextView?>(R.id.tv_confirm)
    private val refresh_view get() = findViewById<DormeVanRefreshView?>(R.id.refresh_view)
    private val recycler_view get() = findViewById<GlideRecyclerView?>(R.id.recycler_view)
    private val loading get() = findViewById<LoadingView?>(R.id.loading)

    init {
        tv_custom?.setOnClickListener(this::handleCustomClick)
        tv_confirm?.setOnClickListener(this::handleConfirmClick)
        refresh_view?.setEnableRefresh(false)
        refresh_view?.setEnableLoadMore(true)
        refresh_view?.setOnLoadMoreListener(this)
    }

    private fun handleCustomClick(v: View) {
        listener?.onCustomClick()
        dismiss()
    }

    private fun handleConfirmClick(v: View) {
        // Passes the dialog's own list, not a copy, so a caller holding it sees later changes made
        // by showLabels.
        listener?.onConfirm(labels)
        dismiss()
    }


    private fun appendLabel(labelEntity: LabelEntity?) {
        if (labelEntity != null) {
            labels.add(labelEntity)
        }
    }

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_publish_set_label, null)
    }

    /**
     * Declared after the first init block, so it is only assigned by the second one; Kotlin runs
     * initializers and init blocks in textual order.
     */
    private var adapter: LabelAdapter

    init {
        adapter = LabelAdapter()
        recycler_view?.setHasFixedSize(true)
        recycler_view?.setLayoutManager(
            GridLayoutManager(
                context.applicationContext,
                2
            )
        )
        recycler_view?.setAdapter(adapter)
    }

    class Factory(private val context: Context) {
        /**
         * Limit used when setMaxCount is never called.
         */
        private var maxCount = 2
        private var listener: Listener? = null

        fun build(): PublishSetLabelDialog {
            return PublishSetLabelDialog(context, maxCount, listener)
        }

        fun setMaxCount(maxCount: Int): Factory {
            this.maxCount = maxCount
            return this
        }

        fun setListener(listener: Listener?): Factory {
            this.listener = listener
            return this
        }

    }

    interface Listener {
        fun onCustomClick()
        fun onConfirm(labels: ArrayList<LabelEntity>)
    }

    inner class LabelAdapter : BaseQuickAdapter<LabelEntity?, BaseViewHolder?>(R.layout.item_label, null),
        BaseQuickAdapter.OnItemChildClickListener {
        /**
         * Marks the tapped item chosen without adding it to labels, so the confirmed selection
         * does not change here.
         */
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            notifyDataSetChanged()
            val item = adapter?.getItem(position) as LabelEntity
            item.isChosen = true
            notifyItemChanged(position)
        }

        override fun convert(helper: BaseViewHolder?, item: LabelEntity?) {
            Tracker.instance.logEvent(BaseQuickAdapter.TAG, "${item?.label}  ${item?.id}  ${item?.isChosen}")
            helper?.let {
                val tvLabel = helper.getView<AppCompatTextView>(R.id.tv_label)
                tvLabel?.run {
                    // Wraps the label in hashes; a null label prints as "#null#" under
                    // String.format.
                    text = String.format("#%s#", item?.label)
                    val bg: Int
                    if (item?.isChosen == true) {
                        setTextColor(0xFFFFFFFF.toInt())
                        bg = R.drawable.shape_label_bg_press
                    } else {
                        setTextColor(Color.parseColor("#585858"))
                        bg = R.mipmap.icon_label_bg_normal
                    }
                    setBackgroundResource(bg)
                    setOnClickListener {
                        val bgResource: Int
                        // A null item or one already chosen takes the deselect path, which removes
                        // every entry sharing its id.
                        if (item == null || item.isChosen) {
                            removeLabelById(item)
                            item?.isChosen = false
                            setTextColor(Color.parseColor("#585858"))
                            bgResource = R.mipmap.icon_label_bg_normal
                        } else {
                            // With maxCount 2 and two labels selected, a third tap reaches the
                            // toast and returns before the background is changed.
                            if (labels.size < maxCount) {
                                appendLabel(item)
                                item.isChosen = true
                                setTextColor(0xFFFFFFFF.toInt())
                                bgResource = R.drawable.shape_label_bg_press
                            } else {
                                ToastUtils.show(
                                    context.applicationContext,
                                    "最多选择${maxCount}个标签"
                                )
                                return@setOnClickListener
                            }
                        }
                        setBackgroundResource(bgResource)
                    }
                }
            }
        }
    }


    /**
     * Replaces the selection with a copy of selected's entries, then shows the dialog and fetches
     * page 1 so the fetched items can be marked against it.
     */
    fun showLabels(selected: ArrayList<LabelEntity>?) {
        this.labels.clear()
        if (selected != null) {
            labels.addAll(selected)
        }
        show()
        loadLabels()
    }

    /**
     * Initialized after both init blocks, so nothing may subscribe before construction finishes.
     */
    private val disposables = CompositeDisposable()
    private fun loadLabels() {
        // Clears the no-more-data state left from an earlier load so load-more works again after
        // reopening.
        refresh_view?.resetNoMoreData()
        // Restarts paging; after a successful response the page becomes 2, so the next onLoadMore
        // asks for page 2.
        body.page = 1
        ApiRepository.getLabelList(
            this.context.applicationContext,
            body
        ).subscribe(
            LoadMoreObserver(
                this,
                context.applicationContext,
                loading
            )
        )
    }


    class LoadMoreObserver(
        private val dialog: PublishSetLabelDialog,
        context: Context,
        v: LoadingView?
    ) : BaseObserver<BaseResponse<LabelListInfo>>(
        context,
        v
    ) {
        /**
         * Storing the disposable lets onDetachedFromWindow cancel this request.
         */
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            dialog.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
        }

        override fun onData(t: BaseResponse<LabelListInfo>) {
            if (t.isSuccess) {
                dialog.body.page++
                val labelList = t.content?.labelList
                labelList?.forEach { it.isChosen = dialog.containsLabel(it) }
                // Replaces the whole grid with the first page; a failed response leaves the old
                // items in place.
                dialog.adapter.setNewData(labelList)
            } else {
                ToastUtils.show(
                    dialog.context.applicationContext,
                    t.message
                )
            }
        }
    }

    /**
     * Used to restore chosen state on freshly fetched items, which arrive as new objects; logs
     * each selected label it compares.
     */
    private fun containsLabel(labelEntity: LabelEntity): Boolean {
        labels.forEach {
            Tracker.instance.logEvent("isLabelChosen", "label = ${it.label}  id = ${it.id}")
            if (it.id == labelEntity.id) return true
        }
        return false
    }

    private fun removeLabelById(labelEntity: LabelEntity?) {
        val iterator = labels.iterator()

        while (iterator.hasNext()) {
            val label = iterator.next()
            // Keeps scanning after a match, so duplicates with the same id are all removed.
            if (label.id == labelEntity?.id) {
                iterator.remove()
            }
        }

    }

    /**
     * Does not reset the page, continuing from wherever the last successful response left it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ApiRepository.getLabelList(
            context.applicationContext,
            body
        ).subscribe(
            RefreshObserver(
                this,
                context.applicationContext,
                loading
            )
        )
    }

    class RefreshObserver(
        private val dialog: PublishSetLabelDialog,
        context: Context,
        v: LoadingView?
    ) : BaseObserver<BaseResponse<LabelListInfo>>(
        context,
        v
    ) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            dialog.disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            dialog.refresh_view?.finishLoadMore(false)
        }

        override fun onData(t: BaseResponse<LabelListInfo>) {
            if (t.isSuccess) {
                // The page still advances when the list is empty, but load-more is then switched
                // off until loadLabels resets it.
                dialog.body.page++
                val labelList = t.content?.labelList
                labelList?.forEach { it.isChosen = dialog.containsLabel(it) }
                if (labelList.isNullOrEmpty()) {
                    dialog.refresh_view?.finishLoadMoreWithNoMoreData()
                } else {
                    dialog.adapter.addData(labelList)
                    // Tells the refresh view the load ended so it hides its footer and accepts the
                    // next load-more.
                    dialog.refresh_view?.finishLoadMore(true)
                }
            } else {
                ToastUtils.show(
                    dialog.context.applicationContext,
                    t.message
                )
                dialog.refresh_view?.finishLoadMore(false)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the pending requests but keeps the container usable, so showing the
        // dialog again can add new subscriptions.
        disposables.clear()
    }

    companion object {
        private val TAG = PublishSetLabelDialog::class.java.simpleName
    }
}
