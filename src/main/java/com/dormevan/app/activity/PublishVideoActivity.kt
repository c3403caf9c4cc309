/*
 * Lets the user pick one local video, optionally choose a cover and preview it, then publish it as
 * a discover post. Picking a video stores it in selectedMedia and writes its duration into the
 * inherited publish body. Submitting checks storage space and the short-video payment rule, then
 * sends that body to the server. PublishUploadSubscriber handles the UploadInfo reply and hands
 * the returned discover id to prepareVideoUpload, which writes the local files off the main
 * thread, starts the upload service and closes the screen. selectedMedia and coverBitmap are the
 * state shared across these steps.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewStub
import com.luck.picture.lib.entity.LocalMedia
import com.dormevan.app.R
import com.dormevan.app.Uploader
import com.dormevan.common.ToastUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.DiscoverPublishBody
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.DiscoverVideoEntity
import com.dormevan.network.entity.UploadInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.BasicDialog
import com.dormevan.ui.dialog.ChooseVideoCoverDialog
import com.dormevan.ui.util.PictureSelectorHelper
import com.dormevan.ui.view.ChooseCoverView
import com.dormevan.ui.view.PublishVideoEditView
import com.dormevan.uploader.FileManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class PublishVideoActivity : PublishActivity(), PublishVideoEditView.PublishVideoClickListener, ChooseCoverView.CoverChooseListener {

    companion object {
        private val TAG = PublishVideoActivity::class.java.simpleName

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PublishVideoActivity::class.java))
        }
    }

    /**
     * The one video currently chosen: set on selection, cleared on delete, and read again when the
     * server reply arrives, so both submit and the reply handling depend on it.
     */
    private var selectedMedia: LocalMedia? = null
    /**
     * Cover picked in the cover dialog; it stays null if none was chosen and is passed as is to
     * the local file preparation.
     */
    private var coverBitmap: Bitmap? = null

    override fun onAddVideo() {
        openGallery()
    }

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        (findCachedView(R.id.view_stub_publish_video_view) as ViewStub?)?.inflate()
        // Registering the edit view as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(findCachedView(R.id.publish_video_edit_view) as PublishVideoEditView)
        (findCachedView(R.id.publish_video_edit_view) as PublishVideoEditView?)?.setOnPublishVideoClickListener(this)
    }

    override fun openCamera() {
        ToastUtils.show(applicationContext, "客观别急，Coding...")
    }

    override fun openGallery() {
        PictureSelectorHelper.getPublishVideoByGallery(this, 17602)
    }

    override fun onEditCover(localMedia: LocalMedia) {
        // The dialog reports the chosen frame back to this activity through onCoverChosen.
        ChooseVideoCoverDialog.Builder(supportFragmentManager)
            .setMedia(localMedia)
            .setCoverListener(this)
            .build()
            .showDialog()
    }

    override fun onSingleMediaSelected(localMedia: LocalMedia) {
        super.onSingleMediaSelected(localMedia)
        selectedMedia = localMedia
        // Duration is kept in milliseconds as text, so a 45-second clip gives "45000".
        mDiscoverPublishBody.time = localMedia.duration.toString()
        (findCachedView(R.id.publish_video_edit_view) as PublishVideoEditView?)?.showMedia(localMedia)
    }

    override fun onDeleteVideo(media: LocalMedia?) {
        // Only the selection is cleared and coverBitmap is kept; a later submit with no new video
        // just shows the choose-video toast.
        selectedMedia = null
    }

    override fun onSubmitClick() {
        // With no video selected the whole block is skipped and the elvis branch shows the
        // choose-video toast instead.
        selectedMedia?.let { media ->
            if (!hasEnoughSpaceForVideo(media)) {
                ToastUtils.show(applicationContext, "手机存储空间不足，无法上传")
                return
            }

            // Only videos of 30 seconds or longer may be charged for
            if (!getPaymentMode().isEnabled && !isLongVideo()) {
                BasicDialog.BasicDialogBuilder(supportFragmentManager)
                    .setMessage("30秒以上才可以设置收费哦～")
                    .setLeftButton("取消") {
                        it.dismiss()
                    }
                    .setRightButton("设置") {
                        showPaymentDialog()
                        it.dismiss()
                    }
                    .build()
                    .show()
                return
            }
            // The loading dialog shown here stays up during the request and is dismissed later by
            // the subscriber or by prepareVideoUpload.
            requireLoadingDialog().show()
            ApiRepository.publishDiscover(applicationContext, mDiscoverPublishBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PublishUploadSubscriber(this, applicationContext))

        } ?: ToastUtils.show(applicationContext, "请选择视频")
    }

    /**
     * True only when a video is selected and it lasts at least 30,000 ms: 30,000 gives true,
     * 29,999 gives false, and no selection gives false through the 0L fallback.
     */
    fun isLongVideo(): Boolean {
        val duration = selectedMedia?.duration ?: 0L
        return selectedMedia != null &&  30 * 1000L <= duration
    }

    override fun onCoverChosen(bitmap: Bitmap) {
        // Kept for prepareVideoUpload and also shown on the edit view at once.
        this.coverBitmap = bitmap
        (findCachedView(R.id.publish_video_edit_view) as PublishVideoEditView?)?.setCoverBitmap(bitmap)
    }

    override fun onPreviewVideo(localMedia: LocalMedia) {
        val rootView = findCachedView(R.id.publish_video_edit_view) as PublishVideoEditView?
        val entity = DiscoverEntity().apply {
            video = DiscoverVideoEntity().apply {
                url = localMedia.path
            }
        }
        DiscoverMediaPlayerActivity.start(this, rootView, entity)
    }

    override fun getPublishType(): DiscoverPublishBody.Type {
        return DiscoverPublishBody.Type.VIDEO
    }

    private fun prepareVideoUpload(info: UploadInfo, media: LocalMedia) {
        // A missing login, uid or discover id makes the method return before any file work starts.
        val dataCache = LoginCache.getInstance(applicationContext)
        val login = dataCache.loginInfo ?: return
        val uid = login.uid ?: return
        val discoverId = info.discoverId ?: return
        requireLoadingDialog().show()
        requireLoadingDialog().setMessage("正在视频预处理")
        // One dummy item drives the chain once, and both doOnNext steps run on the io scheduler in
        // order, so the info file exists before the video is initialised.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .doOnNext {
                val entity = FileManager.InfoEntity(FileManager.Type.VIDEO, media)
                FileManager.createInfoFile(applicationContext, uid, discoverId, entity)
            }
            .doOnNext {
                FileManager.initDiscoverVideo(applicationContext, uid, discoverId, media, coverBitmap)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    requireLoadingDialog().dismiss()
                },
                onComplete = {
                    requireLoadingDialog().dismiss()
                    ToastUtils.show(applicationContext, "资源准备完成，开始上传啦。")
                    Uploader.startUploadService(this, discoverId)
                    finishAfterTransition()
                },
                onNext = {
                    requireLoadingDialog().dismiss()
                }
            )
    }

    /**
     * A successful reply with content moves on to local preparation, while a failed reply or a
     * request error dismisses the loading dialog and shows a toast.
     */
    class PublishUploadSubscriber(private val activity: PublishVideoActivity, context: Context) :
        BaseObserver<BaseResponse<UploadInfo>>(context) {
        override fun onData(t: BaseResponse<UploadInfo>) {
            if (t.isSuccess) {
                t.content?.let {
                    activity.prepareVideoUpload(it, activity.selectedMedia!!)
                }
            } else {
                activity.requireLoadingDialog().dismiss()
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            activity.requireLoadingDialog().dismiss()
            ToastUtils.show(activity.applicationContext, "发布异常，请稍后重试。")
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The subscription joins the activity's disposables so it can be released along with
            // the activity's other requests.
            activity.disposables.addAll(d)
        }

    }

}
