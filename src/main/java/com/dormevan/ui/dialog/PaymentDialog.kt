/*
 * A bottom dialog that lists the payment channels the server reports and passes the one the user
 * taps to a listener. Attaching to the window shows a loading indicator and requests the channel
 * list. A successful response keeps only enabled, non-excluded channels, fills the adapter, shows
 * the dialog and hides the indicator; an error shows a toast and dismisses. While binding rows,
 * the balance row starts its own assets request so it can show the balance in its subtitle.
 * Detaching clears the list and cancels the channel request.
 */
package com.dormevan.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wang.avi.AVLoadingIndicatorView
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.PayTypeSwitchInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.PayTypeEnum
import com.dormevan.ui.R
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.LoadingView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PaymentDialog(private val activity: Activity) : BottomDialog(activity), BaseQuickAdapter.OnItemClickListener {

    private val adapter = PayTypeAdapter(activity)
    /**
     * Holds the channel-list subscription so onDetachedFromWindow can cancel a request that is
     * still running.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    private var listener: PayTypeListener? = null
    // 排除的支付方式
    private val excludedPayTypes = mutableListOf<String>()

    override fun createContentView(context: Context): View {
        // The context parameter is ignored; the view is inflated with the application context and
        // has no parent.
        return View.inflate(this.context.applicationContext, R.layout.dialog_payment, null)
    }

    init {
        // The recycler view setup uses safe calls, so it is skipped if the view is missing, but
        // the cancel button lookup below is not null-checked.
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(context.applicationContext)
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setOnItemClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The cast assumes the row's item is non-null. Tapping does not close the dialog, and
        // nothing happens if no listener has been set.
        val payTypeSwitchInfo = adapter.getItem(position) as PayTypeSwitchInfo
        listener?.onPayTypeSelected(payTypeSwitchInfo)
    }

    /**
     * 排除特定支付方式
     */
    fun excludePayType(payType: PayTypeEnum) {
        // Exclusions are applied only when the list loads, so call this before the dialog attaches
        // for them to affect that load.
        excludedPayTypes.add(payType.type)
    }

    fun setPayTypeListener(listener: PayTypeListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (findViewById<View>(R.id.avi) as AVLoadingIndicatorView).smoothToShow()
        // A new request is made on every attach, so reopening the dialog fetches the channels
        // again.
        ApiRepository.getPayTypeSwitch(context.applicationContext)
                .subscribe(object : BaseObserver<BaseResponse<ArrayList<PayTypeSwitchInfo>>>(context.applicationContext) {
                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        disposables.add(disposable)
                    }

                    override fun onData(responseBody: BaseResponse<ArrayList<PayTypeSwitchInfo>>) {
                        if (responseBody.isSuccess) {
                            // If the response succeeds but has no content, nothing is updated and
                            // the loading indicator stays on screen.
                            responseBody.content?.let {
                                updatePayTypes(it)
                            }
                        } else {
                            ToastUtils.show(this@PaymentDialog.context.applicationContext, responseBody.message)
                            dismiss()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        ToastUtils.show(this@PaymentDialog.context.applicationContext, "请求支付通道异常")
                        dismiss()
                    }
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Emptying the adapter means a later attach starts from a blank list until the new
        // response arrives.
        adapter.setNewData(null)
        disposables.clear()
    }

    private fun updatePayTypes(payTypes: ArrayList<PayTypeSwitchInfo>) {
        // 过滤：只显示开启的支付方式，且不在排除列表中
        val iterator = payTypes.iterator()
        while (iterator.hasNext()) {
            val payType = iterator.next()
            // Only the exact string "1" counts as enabled. For example, with items whose is_switch
            // values are "1", "0" and "1", and whose third pay_type is excluded, only the first
            // item remains.
            if (payType.is_switch != "1" || excludedPayTypes.contains(payType.pay_type)) {
                iterator.remove()
            }
        }
        // The list is filtered in place, and that same list object is passed to the adapter.
        adapter.setNewData(payTypes)
        show()
        (findViewById<View>(R.id.avi) as AVLoadingIndicatorView).smoothToHide()
    }

    /**
     * Called from convert each time the balance row is bound, so every rebind sends a new assets
     * request. The row's loading view goes to BaseObserver, and with a null holder the request is
     * still sent.
     */
    private fun refreshBalance(holder: BaseViewHolder?) {
        val loadingView = holder?.getView<LoadingView>(R.id.loading)
        val applicationContext = context.applicationContext

        ApiRepository.getAssets(applicationContext).subscribe(object : BaseObserver<BaseResponse<AssetsEntity>>(applicationContext, loadingView) {
            override fun onData(responseBody: BaseResponse<AssetsEntity>) {
                if (responseBody.isSuccess) {
                    holder?.getView<AppCompatTextView>(R.id.subtitle)?.let {
                        it.visibility = View.VISIBLE
                        // A balance of 12.50 shows as "(12.50元)"; if the content is null, the text
                        // becomes "(null元)".
                        it.text = String.format("(%s元)", responseBody.content?.balance)
                    }
                } else {
                    ToastUtils.show(applicationContext, responseBody.message)
                }
            }

            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                ToastUtils.show(applicationContext, "余额获取失败，请稍后重试。")
            }
        })
    }

    inner class PayTypeAdapter(private val activity: Activity) : BaseQuickAdapter<PayTypeSwitchInfo, BaseViewHolder>(R.layout.item_dialog_payment, null) {

        override fun convert(holder: BaseViewHolder?, item: PayTypeSwitchInfo?) {
            holder?.getView<ImageView>(R.id.iv_icon)?.let {
                // The load follows the activity's lifecycle and bypasses the memory cache. It
                // stores only the transformed image on disk and decodes to a 200-pixel target in
                // RGB_565, which uses two bytes per pixel.
                Glide.with(activity)
                        .asBitmap()
                        .load(item?.logo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(200)
                        .into(it)
            }
            holder?.getView<TextView>(R.id.title)?.let {
                it.text = item?.payment
            }
            // Non-balance rows hide the subtitle and loading view explicitly, because a recycled
            // holder may still show them from an earlier balance row.
            if (item?.pay_type == PayTypeEnum.BALANCE.type) {
                refreshBalance(holder)
            } else {
                holder?.getView<AppCompatTextView>(R.id.subtitle)?.visibility = View.GONE
                holder?.getView<LoadingView>(R.id.loading)?.visibility = View.GONE
            }
        }
    }

    /**
     * Implemented by the caller to receive the chosen channel; the dialog stays open after a
     * selection.
     */
    interface PayTypeListener {
        /**
         * 支付方式选择完成
         */
        fun onPayTypeSelected(payTypeSwitchInfo: PayTypeSwitchInfo)
    }
}
