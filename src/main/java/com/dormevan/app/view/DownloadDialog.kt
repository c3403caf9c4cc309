/*
 * Shows a non-cancelable progress dialog while one image or video at a URL is downloaded, then
 * reports the result by toast and an optional callback. Callers configure it through
 * DownloadDialogBuilder, whose build passes the fragment manager, URL, type and callback to the
 * four-argument constructor, and then call show(). When the view is created, onViewCreated starts
 * DownloadImageUtils or DownloadVideoUtils according to the type. Their callbacks are posted to a
 * main-looper handler, which updates the progress bar and dismisses the dialog on success, failure
 * or cancel. The close icon cancels the utility matching the type and dismisses at once.
 */
package com.dormevan.app.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bjgroup.meizuji.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.common.ToastUtils
import com.dormevan.common.Tracker
import com.dormevan.network.download.DownloadImageUtils
import com.dormevan.network.download.DownloadVideoUtils
import android.widget.ImageView
import android.widget.ProgressBar

class DownloadDialog : DialogFragment {

    private var fragmentManager: FragmentManager? = null
    private var callback: DownloadCallback? = null
    private var mDownloadType: DownloadType? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Both are looked up from the current view on every read, so they are null before onCreateView
     * and after the view is gone, and posted updates then do nothing.
     */
    private val iv_close get() = view?.findViewById<ImageView?>(R.id.iv_close)
    private val progress_bar get() = view?.findViewById<ProgressBar?>(R.id.progress_bar)
    private val application: DormeVanApplication
    private var url: String? = null

    /**
     * Used when the platform recreates the fragment: fragment manager, URL, type and callback stay
     * null, so show() does nothing and onViewCreated dismisses at once.
     */
    constructor() {
        application = DormeVanApplication.application
    }

    companion object {
        private val TAG = DownloadDialog::class.java.simpleName
    }

    enum class DownloadType {
        IMAGE,
        VIDEO
    }

    interface DownloadCallback {
        fun onDownloadSuccess()
    }

    /**
     * Every setter is optional. Building without setDownloadType yields a dialog that dismisses
     * itself as soon as its view is created.
     */
    class DownloadDialogBuilder(
            private val fragmentManager: FragmentManager) {

        private var url: String? = null
        private var downloadType: DownloadType? = null
        private var callback: DownloadCallback? = null

        fun setUrl(url: String?): DownloadDialogBuilder {
            this.url = url
            return this
        }

        fun setDownloadType(downloadType: DownloadType?): DownloadDialogBuilder {
            this.downloadType = downloadType
            return this
        }

        fun setCallback(callback: DownloadCallback?): DownloadDialogBuilder {
            this.callback = callback
            return this
        }

        fun build(): DownloadDialog {
            return DownloadDialog(fragmentManager, url, downloadType, callback)
        }
    }

    fun show() {
        // Shows the dialog with TAG as the fragment tag; without a fragment manager the call is
        // ignored.
        fragmentManager?.let { show(it, TAG) }
    }

    constructor(fragmentManager: FragmentManager, url: String?, downloadType: DownloadType?, callback: DownloadCallback?) {
        this.fragmentManager = fragmentManager
        this.url = url
        mDownloadType = downloadType
        this.callback = callback
        application = DormeVanApplication.application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_download, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Window attributes are set here because the dialog's window exists by onStart. The dialog is
     * centered, sized to its content and given a transparent background so only the inflated
     * layout is drawn.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog

        if (dialog?.window != null) {
            val window = dialog.window
            val params = window!!.attributes
            params.gravity = Gravity.CENTER
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mDownloadType == null) {
            Tracker.instance.logError(TAG, "downloadType is null!")
            dismiss()
            return
        }
        // Back presses and outside touches no longer close it, so the close icon or a download
        // result is the only way out.
        isCancelable = false
        iv_close?.setOnClickListener { cancelDownload() }
        // A fragment without a context dismisses here before any download starts.
        if (null == context?.applicationContext) {
            dismiss()
            return
        }
        when (mDownloadType) {
            DownloadType.IMAGE -> startImageDownload(url)
            DownloadType.VIDEO -> startVideoDownload(url)
            else -> {
            }
        }
    }

    /**
     * Dismisses right after asking the utility to cancel, without waiting for any callback from
     * it.
     */
    private fun cancelDownload() {
        when (mDownloadType) {
            DownloadType.IMAGE -> DownloadImageUtils.cancel()
            DownloadType.VIDEO -> DownloadVideoUtils.cancel()
            else -> {}
        }
        dismiss()
    }

    private fun startImageDownload(url: String?) {
        // The image callback has no cancel hook, so a cancelled image download is closed only by
        // cancelDownload's own dismiss.
        DownloadImageUtils.download(application, url, object : DownloadImageUtils.Callback {
            override fun onStart() {
                // 主线程
                handler.post { progress_bar?.max = 100 }
            }

            // Toast, then the caller's callback, then dismiss, all in one posted runnable; imgPath
            // is not used.
            override fun onSuccess(imgPath: String) {
                // 主线程
                handler.post {
                    ToastUtils.show(DormeVanApplication.application, "下载成功")
                    callback?.onDownloadSuccess()
                    dismiss()
                }
            }

            override fun onFailure() {
                // 主线程
                handler.post {
                    ToastUtils.show(DormeVanApplication.application, "下载失败，请稍后重试。")
                    dismiss()
                }
            }

            // With max set to 100 in onStart, a progress of 45 fills 45% of the bar.
            override fun onProgress(progress: Int) {
                // 主线程
                handler.post { progress_bar?.progress = progress }
            }
        })
    }

    private fun startVideoDownload(url: String?) {
        // Follows the same flow as startImageDownload, plus onCancel, which shows a cancel toast
        // and dismisses.
        DownloadVideoUtils.download(application, url, object : DownloadVideoUtils.DownloadCallback {
            override fun onStart() {
                // 主线程
                handler.post { progress_bar?.max = 100 }
            }

            override fun onSuccess(imgPath: String) {
                // 主线程
                handler.post {
                    ToastUtils.show(application, "下载成功")
                    callback?.onDownloadSuccess()
                    dismiss()
                }
            }

            override fun onFailure() {
                // 主线程
                handler.post {
                    ToastUtils.show(DormeVanApplication.application, "下载失败，请稍后重试。")
                    dismiss()
                }
            }

            override fun onProgress(progress: Int) {
                // 主线程
                handler.post { progress_bar?.progress = progress }
            }

            override fun onCancel() {
                // 主线程
                handler.post {
                    ToastUtils.show(DormeVanApplication.application, "下载取消")
                    dismiss()
                }
            }
        })
    }
}
