/*
 * Handles the update-check response from BaseActivity.checkUpdate: it logs the remote and current
 * versions and, when the remote versionCode exceeds the fixed value 7, builds a non-cancelable
 * UpdateDialog with the activity as listener, stores it in activity.updateDialog and shows it. The
 * subscription joins the activity's disposables, so onDestroy clears it.
 */
package com.dormevan.app.activity

import android.content.Context
import com.dormevan.common.Tracker
import com.dormevan.network.BaseObserver
import com.dormevan.network.update.LastAppInfo
import com.dormevan.ui.dialog.UpdateDialog
import io.reactivex.disposables.Disposable

class UpdateCheckObserver(
    private val activity: BaseActivity,
    context: Context
) : BaseObserver<LastAppInfo>(context) {

    override fun onFailure(e: Throwable) {
        e.printStackTrace()
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        activity.disposables.add(d)
    }

    override fun onData(lastAppInfo: LastAppInfo) {
        val content = lastAppInfo.data
        val versionInfo = content?.versionInfo
        // Null data or versionInfo ends the method with nothing logged or shown.
        if (versionInfo != null) {
            val remoteVersionCode = versionInfo.versionCode
            Tracker.logError(ActivityTag.getTag(), "checkAppUpdate ------------------------------------------------------------")
            Tracker.logError(ActivityTag.getTag(), "checkAppUpdate | 检查更新")
            Tracker.logError(ActivityTag.getTag(), "checkAppUpdate ------------------------------------------------------------")
            Tracker.logError(ActivityTag.getTag(), "checkAppUpdate | 最新版本 ：" + versionInfo.versionStr + "(" + versionInfo.versionCode + ")")
            // This logged version text is a separate literal from the 7 compared below, so both
            // must change together.
            Tracker.logError(ActivityTag.getTag(), "checkAppUpdate | 当前版本 ：1.0.0(7)")
            Tracker.logError(ActivityTag.getTag(), "checkAppUpdate ------------------------------------------------------------")
            // 7 为当前安装包的版本号
            if (remoteVersionCode > 7) {
                Tracker.logError(ActivityTag.getTag(), "checkAppUpdate | 有更新")
                Tracker.logError(ActivityTag.getTag(), "checkAppUpdate ------------------------------------------------------------")
                // Stored on the activity so BaseActivity.onUploaded can later pass the downloaded
                // file to this dialog.
                activity.updateDialog =
                    UpdateDialog.Builder(activity.supportFragmentManager)
                        .setVersionName(versionInfo.versionStr)
                        .setUpdateLog(versionInfo.changelog)
                        .setDownloadUrl(versionInfo.installUrl)
                        .setListener(activity)
                        .build()
                // Set between build and showUpdate, so the dialog is already non-cancelable when
                // it appears.
                activity.updateDialog?.isCancelable = false
                activity.updateDialog?.showUpdate()
            } else {
                // Equal versions land here: a remote 7 is not greater than 7, while 8 would show
                // the dialog.
                Tracker.logError(ActivityTag.getTag(), "checkAppUpdate | 已经是最新版本")
                Tracker.logError(ActivityTag.getTag(), "checkAppUpdate ------------------------------------------------------------")
            }
        }
    }
}
