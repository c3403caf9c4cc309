/*
 * Shows a purchase screen for a single album or media item. It reads the item id and order type
 * from the launching Intent and closes itself when either is missing or unusable. It then fetches
 * the item's details and fills in the cover, photo count, title and price. The payment base class
 * reads the item through getOrderId and getOrderType. Network subscriptions are collected in
 * disposables, and the pay button opens the balance payment dialog.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.app.R
import com.dormevan.common.Tracker
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.network.enums.OrderType
import com.dormevan.ui.util.ImageLoader2
import com.dormevan.ui.view.TextViewToolBar
import io.reactivex.disposables.Disposable

class SingleBuyActivity : BasePaymentActivity() {

    override fun requiresLogin(): Boolean {
        return true
    }

    /**
     * Item id taken from EXTRA_ID and returned as the order id. It stays null until initContent
     * reads it.
     */
    private var targetId: String? = null

    /**
     * Stays null until initContent reads EXTRA_ORDER_TYPE; getOrderType falls back to ALBUM while
     * it is null.
     */
    private var orderType: OrderType? = null

    private var callbackClassName: String? = null

    override fun getOrderId(): String? {
        return targetId
    }

    override fun getOrderType(): OrderType {
        return orderType ?: OrderType.ALBUM
    }

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        // The layout must be set before any lazy view property below is first read, because each
        // one does a single findViewById.
        setContentView(com.bjgroup.meizuji.R.layout.activity_single_buy)

        targetId = intent.getStringExtra(EXTRA_ID)
        // A null or empty id closes the screen before any listener is set or any request is made.
        if (targetId.isNullOrEmpty()) {
            finishAfterTransition()
            return
        }

        // The safe cast yields null when the extra is absent or not an OrderType, so the run block
        // closes the screen and returns from initContent.
        orderType = intent.getSerializableExtra(EXTRA_ORDER_TYPE) as? OrderType ?: run {
            finishAfterTransition()
            return
        }

        callbackClassName = intent.getStringExtra(EXTRA_CALLBACK_CLASS_NAME)

        // The !! throws if the layout has no tool bar; the tool bar observes this activity's
        // lifecycle.
        lifecycle.addObserver(textViewToolBar!!)

        textViewToolBar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }

        // Order types map to media types as follows: VIDEO loads MediaType.LIVE and SMALL_VIDEO
        // loads MediaType.VIDEO. Any other type is logged and closes the screen.
        when (orderType) {
            OrderType.ALBUM -> {
                loadAlbum()
            }
            OrderType.VIDEO -> {
                loadMedia(MediaType.LIVE)
            }
            OrderType.SMALL_VIDEO -> {
                loadMedia(MediaType.VIDEO)
            }
            else -> {
                Tracker.logError(TAG3, "mOrderType 只能为 OrderType.ALBUM | OrderType.VIDEO | OrderType.SMALL_VIDEO")
                finishAfterTransition()
                return
            }
        }

        // This is reached only for a valid id and type, but the dialog opens whether or not the
        // detail request succeeded.
        btn_payment?.setOnClickListener {
            mBalancePaymentDialog.show()
        }
    }

    private fun loadAlbum() {
        ApiRepository.getAlbumDetail(applicationContext, targetId)
            .subscribe(object : BaseObserver<BaseResponse<AlbumEntity>>(applicationContext, requireLoadingDialog()) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Keeping the subscription in disposables ties it to this activity's collected
                    // subscriptions.
                    disposables.add(d)
                }

                override fun onData(response: BaseResponse<AlbumEntity>) {
                    // A successful response with null content shows nothing. An unsuccessful one
                    // shows the server's message as a toast.
                    if (response.isSuccess) {
                        val album = response.content
                        if (album != null) {
                            // Albums supply nums as the photo count, so the count label is shown
                            // when nums is non-empty.
                            showInfo(album.cover_url, album.nums, album.album_title, album.coin)
                        }
                    } else {
                        ToastUtils.show(applicationContext, response.message)
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(applicationContext, "获取相册信息异常，请稍后重试。")
                }
            })
    }

    /**
     * 获取视频信息
     *
     * @param mediaType  媒体类型
     */
    private fun loadMedia(mediaType: MediaType) {
        ApiRepository.getMediaInfo(applicationContext, mediaType, GetMediaInfoBody(targetId))
            .subscribe(object : BaseObserver<BaseResponse<MediaEntity>>(applicationContext, requireLoadingDialog()) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onData(response: BaseResponse<MediaEntity>) {
                    if (response.isSuccess) {
                        val media = response.content
                        if (media != null) {
                            // Media items have no photo count, so an empty string is passed and
                            // showInfo hides the count label.
                            showInfo(media.thumb, "", media.title, media.coin)
                        }
                    } else {
                        ToastUtils.show(applicationContext, response.message)
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(applicationContext, "获取视频信息异常，请稍后重试。")
                }
            })
    }

    /**
     * Formats the labels by appending suffixes. For example, photoCount "12" becomes "12P" and
     * price "30" becomes "30金币". A null or empty photoCount sets the count view to GONE.
     */
    private fun showInfo(coverUrl: String?, photoCount: String?, title: String?, price: String?) {

        // The !! throws if the layout lacks iv_photo.
        val imageView: AppCompatImageView = iv_photo!!
        // The cover is sized to the view's measured size at the moment the response arrives.
        ImageLoader2.loadSizedCover(imageView, coverUrl, imageView.measuredWidth, imageView.measuredHeight)

        tv_photo_count?.visibility = if (photoCount.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_photo_count?.text = String.format("%sP", photoCount)
        tv_payment_title!!.text = title
        tv_payment_price!!.text = String.format("%s金币", price)
    }

    private val textViewToolBar
            by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }

    private val iv_photo
            by lazy { (findViewById<AppCompatImageView?>(R.id.iv_photo)) }

    private val tv_photo_count
            by lazy { (findViewById<AppCompatTextView?>(R.id.tv_photo_count)) }

    private val tv_payment_title
            by lazy { (findViewById<AppCompatTextView?>(R.id.tv_payment_title)) }

    private val tv_payment_price
            by lazy { (findViewById<AppCompatTextView?>(R.id.tv_payment_price)) }

    private val btn_payment
            by lazy { (findViewById<AppCompatButton?>(R.id.btn_payment)) }

    companion object {
        private val TAG3 = SingleBuyActivity::class.java.simpleName
        /**
         * Intent 参数
         */
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE"
        private const val EXTRA_CALLBACK_CLASS_NAME = "EXTRA_CALLBACK_CLASS_NAME"

        /**
         * A null id is accepted here, but the started activity then closes itself at once.
         * OrderType goes into the Intent as a Serializable extra.
         */
        fun start(activity: Activity, id: String?, orderType: OrderType, callbackClassName: String) {
            val intent = Intent(activity, SingleBuyActivity::class.java)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_ORDER_TYPE, orderType)
                .putExtra(EXTRA_CALLBACK_CLASS_NAME, callbackClassName)
            activity.startActivity(intent)
        }
    }
}
