/*
 * Abstract base for the publishing screens. It binds the text box and the price and label rows,
 * and builds the photo-picker, payment and label dialogs. Subclasses supply the publish type, the
 * camera and gallery actions, and the submit step. User choices flow into one DiscoverPublishBody:
 * the text listener writes content, onPaymentModeConfirmed writes freenum and gold, and onConfirm
 * writes tag_id. Picker results reach onActivityResult and are routed to onMediaSelected or
 * onSingleMediaSelected for subclasses to override. initContent must run before these callbacks,
 * because it creates mDiscoverPublishBody.
 */
package com.dormevan.app.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.PublishAlbumPreviewAdapter
import com.dormevan.app.util.DialogUtils
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.common.util.StorageUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.body.DiscoverPublishBody
import com.dormevan.network.entity.LabelEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.bean.PaymentModeInfo
import com.dormevan.ui.dialog.BottomListDialog
import com.dormevan.ui.dialog.CustomLabelDialog
import com.dormevan.ui.dialog.PayModeDialog
import com.dormevan.ui.dialog.PublishSetLabelDialog
import com.dormevan.ui.view.SettingItemView
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanEditText
import com.dormevan.uploader.room.UploadRepository
import java.io.File

/**
 * 发布页处理了两项基本任务：
 *
 * 1、打开图片
 * 2、设置参数（金额、标签）和提交接口
 */
abstract class PublishActivity : BaseActivity(), DormeVanEditText.TextChangeListener,
    PayModeDialog.PayModeCallback, PublishSetLabelDialog.Listener {

    /**
     * Bottom list with camera at position 0 and gallery at position 1, opened through
     * showActionDialog.
     */
    private var actionDialog: BottomListDialog? = null

    /**
     * Collects the text, price and labels for submission. It is lateinit, so it can be used only
     * after initContent.
     */
    protected lateinit var mDiscoverPublishBody: DiscoverPublishBody
    protected lateinit var mPublishAlbumPreviewAdapter: PublishAlbumPreviewAdapter
    private var paymentDialog: PayModeDialog? = null
    /**
     * Holds the last confirmed payment choice and starts as a default PaymentModeInfo. It is
     * passed back into the dialog on each open.
     */
    private var paymentModeInfo: PaymentModeInfo = PaymentModeInfo()

    /**
     * Holds the currently confirmed labels, which onConfirm replaces as a whole and onLabelClick
     * passes to showLabels.
     */
    private val selectedLabels = ArrayList<LabelEntity>()

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_publish)
        setNavigationBarColor2(Color.WHITE)
        lifecycle.addObserver(findCachedView(R.id.text_view_tool_bar) as TextViewToolBar)
        // Both casts are non-null, so the layout must contain the toolbar and edit text ids.
        lifecycle.addObserver(findCachedView(R.id.edit_text) as DormeVanEditText)

        (findCachedView(R.id.text_view_tool_bar) as TextViewToolBar?)?.setOnLeftTextClickListener { finishAfterTransition() }
        (findCachedView(R.id.text_view_tool_bar) as TextViewToolBar?)?.setOnRightTextClickListener { onSubmitClick() }

        // 文本输入框
        (findCachedView(R.id.edit_text) as DormeVanEditText?)?.setOnTextChangedListener(this)

        // 传递给提交数据的实体类
        mDiscoverPublishBody = DiscoverPublishBody(getPublishType())

        actionDialog = DialogUtils.createPhotoPickerDialog(this,
            object : BottomListDialog.ItemClickListener {
                override fun onItemClick(t: BottomListDialog, position: Int) {
                    // Any other position does nothing, but the dialog is still dismissed.
                    when (position) {
                        0 -> openCamera()
                        1 -> openGallery()
                    }
                    t.dismiss()
                }
            })

        paymentDialog = DialogUtils.createInputDialog(
            this,
            when (getPublishType()) {
                DiscoverPublishBody.Type.PHOTOS -> true
                DiscoverPublishBody.Type.VIDEO -> false
            },
            this
        )

        // labelDialog's null initializer runs at construction, before initContent, so this
        // assignment is not overwritten.
        labelDialog = DialogUtils.createOptionsDialog(this, this)

        (findCachedView(R.id.item_view_price) as SettingItemView?)?.setOnClickListener {
            onPriceClick(it)
        }
        (findCachedView(R.id.item_view_label) as SettingItemView?)?.setOnClickListener {
            onLabelClick(it)
        }

        (findCachedView(R.id.group_payment) as Group?)?.setVisibility(View.GONE)
    }

    private fun onPriceClick(view: View) {
        showPaymentDialog()
    }

    private fun onLabelClick(view: View) {
        labelDialog?.showLabels(selectedLabels)
    }

    abstract fun onSubmitClick()

    open fun onMediaSelected(localMediaList: ArrayList<LocalMedia>){
        // 可以不实现此方法
    }

    open fun onSingleMediaSelected(localMedia: LocalMedia){
        // 可以不实现此方法
    }

    abstract fun openCamera()

    abstract fun openGallery()

    abstract fun getPublishType(): DiscoverPublishBody.Type

    protected fun showActionDialog() {
        actionDialog?.show()
    }

    protected fun showPaymentDialog() {
        // The count is capped at 99 before each show, and then the current choice is handed in.
        paymentDialog?.setMaxCount(99)
        paymentDialog?.showWithPaymentMode(paymentModeInfo)
    }

    override fun onPaymentModeConfirmed(paymentModeInfo: PaymentModeInfo) {
        this.paymentModeInfo = paymentModeInfo
        // When isEnabled is true the choice is treated as free and both price fields are set to
        // null. Otherwise modeName is parsed for the subtitle, falling back to 0, so modeName "20"
        // shows 20金币 and freenum becomes modeId as text.
        if (paymentModeInfo.isEnabled) {
            (findCachedView(R.id.item_view_price) as SettingItemView?)?.setSubtitle("免费")
            mDiscoverPublishBody.freenum = null
            mDiscoverPublishBody.gold = null
        } else {
            (findCachedView(R.id.item_view_price) as SettingItemView?)?.setSubtitle(String.format("%s金币",TextHelper.parseInt(paymentModeInfo.modeName, 0)))
            mDiscoverPublishBody.freenum = paymentModeInfo.modeId.toString()
            mDiscoverPublishBody.gold = paymentModeInfo.modeName
        }
    }

    override fun onCustomClick() {
        CustomLabelDialog.Builder(supportFragmentManager)
            .setCallback { customLabelDialog, label ->
                if (!label.isNullOrEmpty()) {
                    val observable = ApiRepository.addLabel(applicationContext, label)
                    observable.subscribe(object : BaseObserver<BaseResponse<Any>>(
                        applicationContext,
                        requireLoadingDialog()
                    ) {
                        override fun onData(t: BaseResponse<Any>) {
                            if (t.isSuccess) {
                                // Success only shows a toast, and the new label is not added to
                                // selectedLabels.
                                ToastUtils.show(applicationContext, "标签添加成功")
                            } else {
                                ToastUtils.show(applicationContext, t.message)
                            }
                        }

                        override fun onFailure(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
                }
            }
            .build()
            .show()
    }

    override fun onConfirm(labels: ArrayList<LabelEntity>) {
        selectedLabels.clear()
        selectedLabels.addAll(labels)

        // An empty selection clears the subtitle and tag_id to empty strings, not null.
        if (selectedLabels.isEmpty()) {
            (findCachedView(R.id.item_view_label) as SettingItemView?)?.setSubtitle("")
            mDiscoverPublishBody.tag_id = ""
        } else {
            (findCachedView(R.id.item_view_label) as SettingItemView?)?.setSubtitle("已选")
            mDiscoverPublishBody.tag_id = joinLabelIds(labels)
        }
    }

    private var labelDialog: PublishSetLabelDialog? = null

    /**
     * Builds a comma-separated id list. For ids 3, 7 and 9 it gives "3,7,9", and a null or empty
     * list gives an empty string.
     */
    private fun joinLabelIds(list: ArrayList<LabelEntity>?): String {
        val stringBuffer = StringBuffer()
        var index = 0
        val size = list?.size ?: 0
        list?.forEach {
            // The comparison uses the value before the increment, so only the element at size - 1
            // is written without a comma.
            if (index++ < size - 1) {
                stringBuffer.append(it.id).append(",")
            } else {
                stringBuffer.append(it.id)
            }
        }
        return stringBuffer.toString()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that are not RESULT_OK are dropped before the request code is examined.
        if (RESULT_OK != resultCode) {
            return
        }

        when (requestCode) {
            17601 -> {
                // The multi-select result is copied into an ArrayList to match onMediaSelected's
                // parameter type.
                val list = ArrayList(PictureSelector.obtainMultipleResult(data))
                onMediaSelected(list)
            }
            17602 -> {
                // Only the first item is used, and an empty result calls nothing.
                val singleResult = PictureSelector.obtainMultipleResult(data).firstOrNull()
                if (singleResult != null) {
                    onSingleMediaSelected(singleResult)
                }
            }
        }
    }

    override fun onTextEdited(dormeVanEditText: DormeVanEditText, text: String) {
        var abbreviation: String = text
        // Text longer than 150 characters is cut to the first 150 and written back into the field.
        // For example, 160 characters are stored as 150.
        if (150 < abbreviation.length) {
            abbreviation = abbreviation.substring(0, 150)
            dormeVanEditText.setTextIgnoreTextChanged(abbreviation)
            ToastUtils.show(DormeVanApplication.application, "最多只能输入150字哦～")
        }
        mDiscoverPublishBody.content = abbreviation
    }

    private val uploadRepository = UploadRepository(DormeVanApplication.application)

    /**
     * 空间是否足够
     */
    fun hasEnoughSpaceForVideo(localMedia: LocalMedia): Boolean {
        // An unknown available size (null) makes the check pass.
        val available = StorageUtils.getAvailableSpace(applicationContext) ?: return true
        val size = File(localMedia.path).length()
        Tracker.logEvent("PublishActivity", "视频大小：$size   手机可用存储大小：$available")
        // Free space must be strictly greater than 1.5 times the file size. For example, a 200 MB
        // video needs more than 300 MB free.
        return size * 1.5 < available
    }

    /**
     * 空间是否足够
     */
    fun hasEnoughSpaceForMedia(localMedias: List<LocalMedia>): Boolean {
        val available = StorageUtils.getAvailableSpace(applicationContext) ?: return true
        // Sizes are summed across all files. A file that does not exist adds 0, because
        // File.length returns 0 for it.
        val size = localMedias.sumOf { File(it.path).length() }
        Tracker.logEvent("PublishActivity", "资源大小：$size   手机可用存储大小：$available")
        return size * 1.5 < available
    }

    /**
     * Gives subclasses the last confirmed payment choice.
     */
    protected fun getPaymentMode(): PaymentModeInfo {
        return paymentModeInfo
    }

    companion object
}
