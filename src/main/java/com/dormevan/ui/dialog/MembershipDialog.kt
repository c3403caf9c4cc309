/*
 * A centred dialog that offers membership plans, a coupon-based free view and an optional single
 * purchase. Each time it starts, it fires three requests through ApiRepository. Each subscriber
 * adds its Disposable to one shared CompositeDisposable that onPause clears, so replies that
 * arrive after a pause are dropped and the next onStart asks again. The plan list feeds
 * VipAdapter, which keeps the chosen plan in selectedVip. The coupon reply sets couponCount and
 * enables its button, and the config reply decides whether the single-buy button shows. Every
 * button reports to Listener or CancelListener and then dismisses.
 */
package com.dormevan.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.ConfigEntity
import com.dormevan.network.entity.PopularizeEntity
import com.dormevan.network.entity.VIPInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.R
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.ui.view.LoadingView
import com.dormevan.ui.view.PriceView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * upgrade changes the tip and button wording, and it keeps only discounted plans in the list.
 */
class MembershipDialog(
    fragmentManager: FragmentManager?,
    private val upgrade: Boolean,
    private val listener: Listener?,
    private val cancelListener: CancelListener?
) : BaseCenterDialog(fragmentManager) {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, false, null, null)

    private val adapter = VipAdapter()
    /**
     * Stays 0 until a successful coupon reply arrives, so the coupon click shows a toast instead
     * of calling the listener.
     */
    private var couponCount: Int = 0
    /**
     * Stays null until a non-empty plan list arrives, and it is passed to onOpenMembership as it
     * is, so the listener can receive null.
     */
    private var selectedVip: VIPInfo? = null
    /**
     * Cleared rather than disposed, so it stays usable for the requests the next onStart adds.
     */
    private val disposables = CompositeDisposable()

    private fun loadConfig() {
        // Returns without loading when the fragment has no context, that is, when it is detached.
        val appContext = context?.applicationContext ?: return
        ApiRepository.getConfig(appContext).subscribe(ConfigSubscriber(appContext))
    }

    private fun loadCoupon() {
        val appContext = context?.applicationContext ?: return
        // Stays disabled until PopularizeSubscriber.onData gets content; a failure or an
        // unsuccessful reply leaves it disabled.
        view?.findViewById<AppCompatButton>(R.id.btn_use_coupon)?.isEnabled = false
        ApiRepository.getPopularize(appContext).subscribe(
            PopularizeSubscriber(appContext, view?.findViewById(R.id.avi_loading_coupon))
        )
    }

    private fun loadVipList() {
        val appContext = context?.applicationContext ?: return
        ApiRepository.getVipList(appContext).subscribe(VipListSubscriber(appContext, view?.findViewById(R.id.avi_loading)))
    }

    private fun onSingleBuyClick(view: View) {
        // The listeners are null in a dialog recreated through the no-argument constructor, so the
        // click then only dismisses.
        listener?.onSingleBuy(this)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        cancelListener?.onCancelled(this)
        dismiss()
    }

    private fun onOpenMembershipClick(view: View) {
        listener?.onOpenMembership(this, selectedVip)
        dismiss()
    }

    private fun onUseCouponClick(view: View) {
        if (couponCount <= 0) {
            ToastUtils.show(context?.applicationContext, "暂无观看券")
            return
        }

        listener?.onUseCoupon(this)
        dismiss()
    }

    /**
     * Covers back press and outside taps; the close button calls cancelListener itself, so both
     * paths notify.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancelled(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_open_membership, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Cancels any request still in flight before the view can pause, so no subscriber touches
        // the view afterwards.
        disposables.clear()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Loading here rather than in onViewCreated refetches every time the dialog comes back to
        // the foreground, and the view already exists by then.
        loadVipList()
        loadCoupon()
        loadConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageButton>(R.id.ib_close)?.setOnClickListener(this::onCloseClick)

        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(context?.applicationContext)
        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = adapter

        requireView().findViewById<AppCompatTextView>(R.id.tv_vip_tip)?.text =
            if (upgrade) "成为高级VIP会员，会员区所有图册、视频、直播均可免费观看。" else "成为VIP会员，尊享会员区观看特权。"
        requireView().findViewById<AppCompatButton>(R.id.btn_open_membership)?.text = if (upgrade) "补差价升级VIP" else "立即开通"
        requireView().findViewById<AppCompatButton>(R.id.btn_open_membership)?.setOnClickListener(this::onOpenMembershipClick)
        requireView().findViewById<AppCompatButton>(R.id.btn_use_coupon)?.setOnClickListener(this::onUseCouponClick)
    }

    private fun applySingleBuyVisible(visible: Boolean) {
        // INVISIBLE keeps the button's space in the layout, so the other buttons do not shift when
        // the config reply hides it.
        view?.findViewById<AppCompatButton>(R.id.btn_single_buy)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_single_buy)?.setOnClickListener(this::onSingleBuyClick)
    }

    class Builder(private val fragmentManager: FragmentManager) {
        private var upgrade: Boolean = false
        private var listener: Listener? = null
        private var cancelListener: CancelListener? = null

        fun setUpgrade(upgrade: Boolean): Builder {
            this.upgrade = upgrade
            return this
        }

        fun setListener(listener: Listener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Only creates the dialog; the caller still has to show it.
         */
        fun build(): MembershipDialog {
            return MembershipDialog(fragmentManager, upgrade, listener, cancelListener)
        }
    }

    interface Listener {
        fun onSingleBuy(dialog: MembershipDialog)
        fun onOpenMembership(dialog: MembershipDialog, vip: VIPInfo?)
        fun onUseCoupon(dialog: MembershipDialog)
    }

    fun interface CancelListener {
        fun onCancelled(dialog: MembershipDialog)
    }

    inner class VipAdapter
        : BaseQuickAdapter<VIPInfo, BaseViewHolder>(R.layout.item_open_membership, null), OnItemClickListener {

        init {
            // Clicks on the row and on its cb_bg child both go to onItemClick, so tapping the
            // checkbox selects the plan too.
            setOnItemClickListener(this)
            setOnItemChildClickListener { a, v, p -> onItemClick(a, v, p) }
        }

        // For a list [A, B, C], A is marked chosen and becomes selectedVip before it is drawn; a
        // null or empty list leaves selectedVip as it was.
        override fun setNewData(data: MutableList<VIPInfo>?) {
            // The first entry starts out selected
            if (data != null) {
                if (!data.isEmpty()) {
                    data.first().isChoice = true
                    this@MembershipDialog.selectedVip = data.first()
                }
            }
            super.setNewData(data)
        }

        override fun convert(holder: BaseViewHolder?, item: VIPInfo?) {
            val cbBg = holder?.getView<AppCompatCheckBox>(R.id.cb_bg)
            // The check state and the price colour both come from isChoice, so only the selected
            // row looks highlighted.
            cbBg?.isChecked = item != null && item.isChoice
            holder?.addOnClickListener(R.id.cb_bg)

            val ivDiamonds = holder?.getView<ImageView>(R.id.iv_diamonds)
            if (ivDiamonds != null) {
                // Decodes the cover at 100 pixels in RGB_565 to keep the bitmap memory small per
                // row.
                Glide.with(ivDiamonds).asBitmap().load(item?.cover)
                    .format(DecodeFormat.PREFER_RGB_565).override(100).into(ivDiamonds)
            }
            holder?.getView<TextView?>(R.id.tv_title)?.text = item?.name
            holder?.getView<PriceView?>(R.id.tv_price)?.setTextColor(Color.parseColor(if (item != null && item.isChoice) "#E4A45C" else "#585858"))
            // Shows discountPrice when the plan has a discount, otherwise the regular price.
            holder?.getView<PriceView?>(R.id.tv_price)?.setPrice(if (item != null && item.hasDiscount()) item.discountPrice else item?.getPrice())
        }

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            // Unmarks every plan and redraws all rows first, so only one plan is ever marked. With
            // three rows, tapping position 2 leaves just item 2 chosen, and it becomes
            // selectedVip.
            data.forEach { it.isChoice = false }
            notifyDataSetChanged()

            val itemData = adapter?.getItem(position) as VIPInfo
            itemData.isChoice = true
            selectedVip = itemData
            notifyItemChanged(position)
        }
    }

    inner class VipListSubscriber(private val appContext: Context, loader: LoadingView?)
        : BaseObserver<BaseResponse<ArrayList<VIPInfo>>>(appContext, loader) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Registering here lets onPause cancel the request.
            disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(appContext, "获取会员列表异常")
        }

        override fun onData(t: BaseResponse<ArrayList<VIPInfo>>) {
            // An unsuccessful reply shows the server's message and leaves the list unchanged.
            if (!t.isSuccess) {
                ToastUtils.show(appContext, t.message)
                return
            }

            var data = t.content ?: return

            // Removes the plans in place with the iterator. With upgrade set, [A with discount, B
            // without] becomes [A], and A is then preselected.
            if (upgrade) {
                val iterator = data.iterator()
                while (iterator.hasNext()) {
                    if (!iterator.next().hasDiscount()) {
                        iterator.remove()
                    }
                }
            }

            adapter.setNewData(data)
        }
    }

    inner class PopularizeSubscriber(private val appContext: Context, loader: LoadingView?)
        : BaseObserver<BaseResponse<PopularizeEntity>>(appContext, loader) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            // A failure only logs, so couponCount and the disabled button stay as they were.
            e.printStackTrace()
        }

        override fun onData(t: BaseResponse<PopularizeEntity>) {
            if (!t.isSuccess) {
                ToastUtils.show(appContext, t.message)
                return
            }

            val data = t.content ?: return

            this@MembershipDialog.view?.findViewById<AppCompatButton>(R.id.btn_use_coupon)?.isEnabled = true
            couponCount = TextHelper.parseInt(data.gratis)
            // Inserts the parsed count into the label, so the text matches the value the coupon
            // click checks.
            this@MembershipDialog.view?.findViewById<AppCompatButton>(R.id.btn_use_coupon)?.text = String.format("免费观看券（%s张）", couponCount)
        }
    }

    /**
     * No loading view is passed, so this request shows no spinner.
     */
    inner class ConfigSubscriber(private val appContext: Context) : BaseObserver<BaseResponse<ConfigEntity>>(appContext) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            // A failed config request hides the single-buy button.
            applySingleBuyVisible(false)
        }

        override fun onData(t: BaseResponse<ConfigEntity>) {
            // The == true test turns a missing content or switch into false, which hides the
            // button; isSuccess is not checked here.
            applySingleBuyVisible(t.content?.switch?.isSupportSingleBuy() == true)
        }
    }

}
