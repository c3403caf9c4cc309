/*
 * Shows an update dialog with a version label, a scrollable change log and one action button, and
 * can download the update package with its progress shown on that button. The Builder collects the
 * values and passes them through the second constructor, and showUpdate displays the dialog on the
 * stored FragmentManager. download() streams the package into mUpdateApkFile and updates the
 * button from the main thread. It also sets the downloaded flag that decides what a later tap
 * does.
 */
package com.dormevan.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dormevan.common.Tracker
import com.dormevan.common.util.ApkInstaller
import com.dormevan.network.download.DownloadListener
import com.dormevan.network.download.DownloadUtils
import com.dormevan.ui.R
import com.dormevan.ui.callback.UploadCallback
import com.dormevan.ui.view.DownloadButton
import java.io.File
import java.net.URI

class UpdateDialog : DialogFragment {

    companion object {
        private val TAG = UpdateDialog::class.java.simpleName
    }

    /**
     * The no-argument constructor lets the fragment framework create the class. All fields then
     * stay null, and showUpdate does nothing.
     */
    constructor()

    constructor(
        manager: FragmentManager,
        versionName: String?,
        updateLog: String?,
        downloadUrl: String?,
        listener: UploadCallback?
    ) {
        this.fragmentManager = manager
        this.versionName = versionName
        this.updateLog = updateLog
        this.downloadUrl = downloadUrl
        this.listener = listener
    }

    private var fragmentManager: FragmentManager? = null
    private var versionName: String? = null
    private var updateLog: String? = null
    private var downloadUrl: String? = null
    private var listener: UploadCallback? = null

    /**
     * Download callbacks post through this handler, so button changes and the install step run on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var mUpdateApkFile: File
    /**
     * Set only when the byte count reaches the announced length. The click listener reads it to
     * choose between onFileReady and onUploaded.
     */
    private var downloaded: Boolean = false

    fun download(context: Context, file: File, url: String?) {
        // requireView() throws if the view does not exist yet, so this must be called after
        // onCreateView. The button stays disabled until completion or an error.
        requireView().findViewById<DownloadButton>(R.id.btn_action).isEnabled = false
        var maxLength = 0L
        val uri = URI(url ?: "")
        val host = "${uri.scheme}://${uri.authority}"
        val url = uri.path
        DownloadUtils(host, object : DownloadListener {
            override fun onStateChanged(bytesRead: Int) {
                // Relies on onProgress having set maxLength first. For example, 512 bytes out of
                // 2048 gives 51200 / 2048 = 25.
                val progress = (bytesRead.toFloat() * 100 / maxLength).toInt()
                mainHandler.post {
                    view?.findViewById<DownloadButton>(R.id.btn_action)?.setProgress(progress)
                    Tracker.instance.logError(TAG, "正在下载，进度：$bytesRead / $maxLength  $progress%")
                    // Completion is detected here, when the byte count matches the announced
                    // length, not in onFinished. The install then uses the file passed to
                    // download.
                    if (bytesRead.toLong() == maxLength) {
                        downloaded = true
                        ApkInstaller.instance.installApk(context, file)
                        view?.findViewById<DownloadButton>(R.id.btn_action)?.isEnabled = true
                    }
                }
            }

            override fun onFinished() {
            }

            override fun onError(s: String) {
                Tracker.instance.logError(TAG, "下载失败：$s")
                mainHandler.post {
                    view?.findViewById<DownloadButton>(R.id.btn_action)?.isEnabled = true
                    // After a failure the button gets progress -1 and is enabled again so it can
                    // be tapped.
                    view?.findViewById<DownloadButton>(R.id.btn_action)?.setProgress(-1)
                }
            }

            override fun onProgress(length: Long) {
                maxLength = length
                Tracker.instance.logError(TAG, "开始下载，长度：$length")
            }
        }).download(url, file)
    }

    fun showUpdate() {
        fragmentManager?.let {
            show(it, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The package goes into the app's external files directory. This lateinit field must be
        // set here because the click listener reads it.
        mUpdateApkFile = File(String.format("%s/%s", context?.getExternalFilesDir(null), "dormevan.apk"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_update, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                val params = window.attributes
                params.gravity = Gravity.CENTER
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = params
                window.setBackgroundDrawable(ColorDrawable(0x00000000))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView?>(R.id.tv_version_name)?.text = String.format("版本 %s", versionName)
        view.findViewById<TextView?>(R.id.tv_update_log)?.text = updateLog
        view.findViewById<TextView?>(R.id.tv_update_log)?.movementMethod = ScrollingMovementMethod.getInstance()
        // Before a download completes, a tap calls onUploaded with the URL and target file. Once
        // downloaded is set, a tap calls onFileReady with the file instead.
        view.findViewById<DownloadButton?>(R.id.btn_action)?.setOnClickListener {
            if (downloaded) {
                listener?.onFileReady(mUpdateApkFile)
            } else {
                listener?.onUploaded(downloadUrl, mUpdateApkFile)
            }
        }
    }

    /**
     * Collects the values with chainable setters. Any value left unset reaches the dialog as null,
     * and only setListener rejects a null argument.
     */
    class Builder(private val fragmentManager: FragmentManager) {

        private var versionName: String? = null
        private var updateLog: String? = null
        private var downloadUrl: String? = null
        private var listener: UploadCallback? = null

        fun build() = UpdateDialog(fragmentManager, versionName, updateLog, downloadUrl, listener)

        fun setListener(listener: UploadCallback): Builder {
            this.listener = listener
            return this
        }

        fun setDownloadUrl(downloadUrl: String?): Builder {
            this.downloadUrl = downloadUrl
            return this
        }

        fun setUpdateLog(updateLog: String?): Builder {
            this.updateLog = updateLog
            return this
        }

        fun setVersionName(versionName: String?): Builder {
            this.versionName = versionName
            return this
        }
    }
}
