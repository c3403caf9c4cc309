/*
 * Shows the signed-in user's promotion details. On creation it wires the toolbar and the two copy
 * buttons, then requests a PopularizeEntity through ApiRepository. The inner PopularizeCallback
 * observes that request, stores the entity in popularize, and fills the price, coupon count, share
 * count, code and description views. The share dialog and both copy actions read that stored
 * entity, so they do nothing until a successful response arrives. Views are looked up through
 * findCachedView, which keeps found views in viewCache.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.app.R
import com.dormevan.app.util.DialogUtils
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.PopularizeEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.PriceView
import com.dormevan.ui.view.TextViewToolBar
import io.reactivex.disposables.Disposable

class PopularizeActivity : BaseActivity() {
    /**
     * Stays null until a successful response carries content, and every click handler checks it
     * before acting.
     */
    private var popularize: PopularizeEntity? = null

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_popularize)

        // The toolbar is registered as a lifecycle observer with a non-null cast, so the layout
        // must contain this id or the cast throws.
        lifecycle.addObserver(findCachedView(R.id.text_view_tool_bar) as TextViewToolBar)
        (findCachedView(R.id.text_view_tool_bar) as TextViewToolBar?)?.setOnLeftButtonClickListener { finishAfterTransition() }
        (findCachedView(R.id.text_view_tool_bar) as TextViewToolBar?)?.setOnRightButtonClickListener {
            // Taps on the share button are ignored until data has loaded.
            if (popularize != null) {
                val dialog = DialogUtils.createPopularizeShareDialog(
                    this,
                    popularize!!,
                    !android.text.TextUtils.isEmpty("")
                )
                dialog.show()
            }
        }

        (findCachedView(R.id.tv_copy_link) as AppCompatTextView?)?.setOnClickListener {
            onCopyLinkClick(it)
        }
        (findCachedView(R.id.tv_code) as AppCompatTextView?)?.setOnClickListener {
            onCopyCodeClick(it)
        }

        // The request starts after the views and listeners are bound, so the callback has views to
        // fill.
        loadData()
    }

    private fun loadData() {
        val observable = ApiRepository.getPopularize(applicationContext)
        // requireLoadingDialog's dialog is passed to BaseObserver, and the subscription itself is
        // registered in onSubscribe below.
        observable.subscribe(PopularizeCallback(applicationContext, requireLoadingDialog()))
    }

    private fun onCopyLinkClick(view: View) {
        // The link is copied only when a share URL is present, and otherwise the tap shows no
        // toast.
        popularize?.shareUrl?.let {
            TextHelper.copyToClipboard(applicationContext, it)
            ToastUtils.show(applicationContext, "链接已复制")
        }
    }

    private fun onCopyCodeClick(view: View) {
        popularize?.code?.let {
            TextHelper.copyToClipboard(applicationContext, it)
            ToastUtils.show(applicationContext, "邀请码已复制")
        }
    }

    private inner class PopularizeCallback constructor(
        context: Context,
        p: LoadingDialog
    ) : BaseObserver<BaseResponse<PopularizeEntity>>(context, p) {
        override fun onData(t: BaseResponse<PopularizeEntity>) {
            // A failed status shows the server message, while a success with null content changes
            // nothing.
            if (t.isSuccess) {
                val entity = t.content
                if (entity != null) {
                    this@PopularizeActivity.popularize = entity

                    (findCachedView(R.id.price_view) as PriceView?)?.setPrice(
                        TextHelper.parseDouble(entity.price)
                    )
                    (findCachedView(R.id.tv_coupon_count) as AppCompatTextView?)?.text =
                        TextHelper.parseInt(entity.gratis).toString()
                    (findCachedView(R.id.tv_share_count) as AppCompatTextView?)?.text =
                        String.format("%s人", entity.count)
                    (findCachedView(R.id.tv_code) as AppCompatTextView?)?.text = entity.code
                    (findCachedView(R.id.tv_description) as AppCompatTextView?)?.text =
                        entity.document
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }

        override fun onFailure(e: Throwable) {
            // Transport errors are only printed, and the views keep whatever they showed before.
            e.printStackTrace()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The Disposable is added to disposables after BaseObserver's own onSubscribe has run.
            disposables.add(d)
        }
    }

    companion object {
        /**
         * Launches this screen from the given activity with no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PopularizeActivity::class.java))
        }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * A cached view is returned directly. Otherwise the view is looked up and cached only when
     * found, so a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

}
