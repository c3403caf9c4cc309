/*
 * Photo-album publishing screen that extends the shared publish screen with a horizontal photo
 * strip, feeding camera and gallery picks into the preview adapter. Submitting checks the
 * selection, free storage and the payment rules, then posts the publish body. UploadCallback
 * passes the server's UploadInfo to prepareAndUpload, which writes an info file and arranges the
 * photos on an IO thread, then starts the upload service and closes the screen. selectedCount
 * carries the adapter's remaining capacity into the gallery picker.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.app.R
import com.dormevan.app.Uploader
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.PublishAlbumPreviewAdapter
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.DiscoverPublishBody
import com.dormevan.network.entity.UploadInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.BasicDialog
import com.dormevan.ui.util.PictureSelectorHelper
import com.dormevan.ui.view.GlideRecyclerView
import com.dormevan.uploader.FileManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class PublishAlbumActivity : PublishActivity(), PublishAlbumPreviewAdapter.OnAddPhotoListener,
    PublishAlbumPreviewAdapter.OnCountChangeListener {

    /**
     * Holds the restCount last reported by onAddClick, not the number of photos already chosen.
     */
    private var selectedCount: Int = 0

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        //照片墙
        findViewById<ViewStub>(R.id.view_stub_publish_album_view).inflate()
        // The adapter gets the application context and the recycler view it will fill.
        mPublishAlbumPreviewAdapter = PublishAlbumPreviewAdapter(
            DormeVanApplication.application,
            findViewById<GlideRecyclerView>(R.id.recycler_view)
        )
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                applicationContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = mPublishAlbumPreviewAdapter
        }
        // The adapter reports add clicks and count changes back to this activity through the two
        // listener interfaces.
        mPublishAlbumPreviewAdapter.setAddPhotoListener(this)
        mPublishAlbumPreviewAdapter.setCountChangeListener(this)
    }

    override fun openCamera() {
        PictureSelectorHelper.getPublishImageByCamera(this, 17601)
    }

    override fun openGallery() {
        // The gallery picker also receives selectedCount, the remaining capacity last set in
        // onAddClick.
        PictureSelectorHelper.getPublishImageByGallery(
            this,
            17601,
            selectedCount
        )
    }

    override fun onMediaSelected(localMediaList: ArrayList<LocalMedia>) {
        mPublishAlbumPreviewAdapter.addData(localMediaList)
    }

    override fun getPublishType(): DiscoverPublishBody.Type =
        DiscoverPublishBody.Type.PHOTOS

    override fun onSubmitClick() {
        val localMediaList = mPublishAlbumPreviewAdapter.data
        if (localMediaList.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "请至少选择一张图片")
            return
        }

        // Storage is checked against all media currently in the adapter.
        if (!hasEnoughSpaceForMedia(mPublishAlbumPreviewAdapter.data)) {
            ToastUtils.show(applicationContext, "手机存储空间不足，无法上传")
            return
        }

        val size = mPublishAlbumPreviewAdapter.data.size
        // When payment mode is not enabled, five or fewer photos stop the submit here and offer
        // the payment dialog; with six or more photos, submitting continues to the free-count
        // check.
        if (!getPaymentMode().isEnabled && 5 >= size) {
            BasicDialog.BasicDialogBuilder(supportFragmentManager)
                .setMessage("5张以上才可以设置收费哦～")
                .setLeftButton("取消") { it.dismiss() }
                .setRightButton("设置") {
                    showPaymentDialog()
                    it.dismiss()
                }
                .build()
                .show()
            return
        }

        // A null modeId counts as zero free photos. For example, modeId 5 with 5 photos stops
        // here, while modeId 5 with 6 photos passes.
        val freeCount = getPaymentMode().modeId ?: 0
        if (freeCount >= size) {
            BasicDialog.BasicDialogBuilder(supportFragmentManager)
                .setMessage("发布付费图册，图片总张数须大于免费张数")
                .setLeftButton("取消") { it.dismiss() }
                .setRightButton("设置") {
                    showPaymentDialog()
                    it.dismiss()
                }
                .build()
                .show()
            return
        }

        // The photo count is sent as a string in the publish body.
        mDiscoverPublishBody.nums = mPublishAlbumPreviewAdapter.data.size.toString()

        // The loading dialog stays up until UploadCallback dismisses it on failure or a
        // non-success reply; on success prepareAndUpload shows it again.
        requireLoadingDialog().show()
        ApiRepository.publishDiscover(applicationContext, mDiscoverPublishBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UploadCallback(this, applicationContext))
    }

    override fun onAddClick(restCount: Int) {
        selectedCount = restCount
        // A restCount of zero or less means the adapter has no free slots, so a limit toast is
        // shown instead of the camera/gallery choice.
        if (restCount <= 0) {
            ToastUtils.show(applicationContext, "最大上传99张图片。")
        } else {
            showActionDialog()
        }
    }

    override fun onCountChanged(selectedCount: Int, totalCount: Int) {
        findViewById<AppCompatTextView>(R.id.tv_selected_change)?.let {
            // Shows the two counts as "selected/total", for example 3 and 99 become "3/99".
            it.text = String.format("%s/%s", selectedCount, totalCount)
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PublishAlbumActivity::class.java))
        }
    }

    /**
     * Observer for the publish request that keeps a reference to the activity to drive its dialog
     * and upload.
     */
    class UploadCallback(private val activity: PublishAlbumActivity, context: Context) :
        BaseObserver<BaseResponse<UploadInfo>>(context) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Registering the subscription in the activity's disposables ties it to that
            // collection.
            activity.disposables.add(d)
        }

        override fun onData(t: BaseResponse<UploadInfo>) {
            if (t.isSuccess) {
                // A successful reply with null content does nothing further.
                t.content?.let {
                    activity.prepareAndUpload(it)
                }
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
                activity.requireLoadingDialog().dismiss()
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            activity.requireLoadingDialog().dismiss()
            ToastUtils.show(activity.applicationContext, "发布异常，请稍后重试。")
        }
    }

    private fun prepareAndUpload(info: UploadInfo) {
        // Without a logged-in uid or a discoverId, the method returns before any file work starts.
        val uid = LoginCache.getInstance(applicationContext).loginInfo?.uid ?: return
        val discoverId = info.discoverId ?: return
        // The emitted string is ignored; the lambda only runs the FileManager call inside the Rx
        // chain.
        val freeCompressAction: (String) -> Unit = { _ ->
            val entity = FileManager.InfoEntity(FileManager.Type.ALBUM)
            FileManager.createInfoFile(applicationContext, uid, discoverId, entity)
        }
        // The adapter's list is read here on the main thread and captured for the background step.
        val asset = mPublishAlbumPreviewAdapter.data
        val freePhotosAction: (String) -> Unit = { _ ->
            FileManager.initDiscoverPhotos(applicationContext, uid, discoverId, asset)
        }
        requireLoadingDialog().show()
        requireLoadingDialog().setMessage("正在图片预处理")
        //在后台线程生成信息文件并整理图片，完成后回到主线程
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .doOnNext(freeCompressAction)
            .doOnNext(freePhotosAction)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    requireLoadingDialog().dismiss()
                },
                onComplete = {
                    requireLoadingDialog().dismiss()
                    ToastUtils.show(applicationContext, "资源准备完成，开始上传啦。")
                    //启动上传方法
                    Uploader.startUploadService(this, discoverId)
                    //关闭当前窗口
                    finishAfterTransition()
                },
                onNext = {
                    requireLoadingDialog().dismiss()
                }
            )
    }
}
