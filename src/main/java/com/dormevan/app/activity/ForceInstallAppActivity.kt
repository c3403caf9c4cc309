/*
 * Installs an APK from the path given in the intent, then closes itself. onCreate rejects an empty
 * path or a missing file with a toast. On Android O and later it installs only if the app may
 * request package installs; otherwise it opens the install-permission settings and stays open.
 * When the user comes back, onRestart checks that permission again: it installs if it is now
 * granted, and otherwise opens the download URL in a viewer. Each branch ends with
 * finishAfterTransition().
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bjgroup.meizuji.R
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.ApkInstaller
import java.io.File

class ForceInstallAppActivity : AppCompatActivity() {

    companion object {

        private val TAG = ForceInstallAppActivity::class.java.simpleName

        /**
         * downloadUrl may be null and is used only as the fallback in onRestart; an empty filePath
         * is rejected in onCreate.
         */
        fun start(
            activity: Activity, downloadUrl: String?, filePath: String
        ) {
            activity.startActivity(
                Intent(activity, ForceInstallAppActivity::class.java)
                    .putExtra("EXTRA_FILE_PATH", filePath)
                    .putExtra("EXTRA_DOWNLOAD_URL", downloadUrl)
            )
        }
    }

    private var downloadUrl: String? = null
    private var filePath: String? = null

    private var apkFile: File? = null

    /**
     * apkFile is null only when onCreate returned before setting it, and the screen finishes
     * either way.
     */
    private fun installApk() {
        val file = apkFile
        if (file == null) {
            finishAfterTransition()
            return
        }
        ApkInstaller.installApk(applicationContext, file)
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_install_app)
        downloadUrl = intent.getStringExtra("EXTRA_DOWNLOAD_URL")
        filePath = intent.getStringExtra("EXTRA_FILE_PATH")
        // The toast appends the path, which here is null or empty.
        if (filePath.isNullOrEmpty()) {
            ToastUtils.show(applicationContext, "文件路径错误：" + filePath)
            finishAfterTransition()
            return
        }
        apkFile = File(filePath!!)
        // apkFile was set on the line above, so this test is false only when the file is absent.
        if (apkFile?.exists() == false) {
            ToastUtils.show(applicationContext, "安装文件不存在，请稍后重试。")
            finishAfterTransition()
            return
        }
        // canRequestPackageInstalls() exists from API 26 on, so older versions install without the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk()
                return
            }
            // Not finishing here keeps the activity alive, so onRestart runs when the user leaves
            // the settings screen.
            ApkInstaller.openInstallPermissionSettings(this)
            return
        }
        installApk()
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the permission screen: if permission is still denied, the download URL
        // opens in a viewer instead. A null URL just finishes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk()
                return
            }
            val url = downloadUrl
            if (url == null) {
                finishAfterTransition()
                return
            }
            // The viewer intent is started before finishing, so the URL opens even though this
            // screen closes.
            Intent(Intent.ACTION_VIEW).run {
                data = Uri.parse(url)
                startActivity(this)
                finishAfterTransition()
            }
            return
        }
        installApk()
    }

    override fun onResume() {
        super.onResume()
    }
}
