/*
 * Wraps package-manager queries and intents used around APK installation. It checks whether a
 * package is installed, reads a version code, hands a file to the system installer and opens the
 * unknown-sources permission screen. The intent-starting methods add FLAG_ACTIVITY_NEW_TASK, so a
 * non-activity Context can be passed.
 */
package com.dormevan.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.dormevan.common.Tracker
import java.io.File

/**
 * Description: Apk安装器
 */
object ApkInstaller {

    /**
     * Exposes the object itself to Java callers as a static getter.
     */
    @JvmStatic
    val instance: ApkInstaller get() = this

    private val TAG = ApkInstaller::class.java.simpleName

    /**
     * 检测App是否已安装
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun isInstalled(context: Context, packageName: String?): Boolean {
        try {
            // Scans the installed package list one by one. A null packageName never matches, and
            // any exception is printed and reported as not installed.
            context.packageManager.getInstalledPackages(0).forEach {
                if (packageName == it.packageName) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getVersionCode(context: Context, packageName: String): Long {
        return try {
            // getPackageInfo throws for an unknown package, so -1 means not found or unreadable.
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            // longVersionCode exists from API 28; on older versions the int versionCode is widened
            // to Long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    /**
     * 安装App
     */
    fun installApk(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The flags are joined with plus, which equals a bitwise OR here because the two constants
        // share no bits.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri: Uri
        // From API 24 a file URI handed to another app is rejected, so a content URI from the
        // FileProvider authority packageName.fileprovider is used. The read-grant flag lets the
        // installer open that URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Tracker.logError(TAG, "111")
            uri =
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Tracker.logError(TAG, "222")
            uri = Uri.fromFile(file)
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    /**
     * 打开未知App安装设置页(8.0 以上时可以获取到权限,否则打开的是系统设置)
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun openInstallPermissionSettings(context: Context) {
        val intent: Intent = Intent()
        // The package URI points the settings screen at this app.
        val uri = Uri.parse(String.format("package:%s", context.packageName,))
        intent.data = uri
        intent.action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
        } else {
            Settings.ACTION_SECURITY_SETTINGS
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
