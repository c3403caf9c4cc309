/*
 * Checks on a background thread whether the logged-in user's local folders can be published, and
 * starts the upload service. checkCanBePublish stops early if XUploadService is already running or
 * there is no uid. Otherwise it signals StateCallback.onRetry, resolves the user folder, lists its
 * subdirectories, and posts one per-folder result to the UI thread. It then calls onCancel on the
 * main thread. startUploadService launches XUploadService, as a foreground service on API 26 and
 * above, and keeps the intent in a shared field.
 */
package com.dormevan.app

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.callback.StateCallback
import com.dormevan.uploader.FileManager
import com.dormevan.uploader.XUploadService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

object Uploader {

    /**
     * Folder results arrive on the UI thread through runOnUiThread; onAlreadyRunning and
     * onNotLoggedIn are called directly on the thread that called checkCanBePublish.
     */
    interface UploadCallbacks {
        fun onAlreadyRunning()
        fun onNotLoggedIn()
        fun onFolderReady(folder: String)
        fun onFolderMissing(folder: String)
        fun onNoFolders()
    }

    private val tag: String = Uploader::class.java.simpleName
    private var intent: Intent? = null

    fun checkCanBePublish(
        activity: FragmentActivity,
        c: StateCallback?,
        a: UploadCallbacks?
    ) {
        val appContext = activity.applicationContext
        if (XUploadService.isRunning) {
            a?.onAlreadyRunning()
            return
        }
        val loginInfo = LoginCache.getInstance(appContext).loginInfo
        val uid = loginInfo?.uid
        // An empty uid counts as not logged in, the same as a null login or uid.
        if (uid == null || uid.isEmpty()) {
            a?.onNotLoggedIn()
            return
        }
        // onRetry marks the start; onCancel is called once the single item is handled or on error,
        // so the two calls always pair up.
        c?.onRetry()
        // The emitted item only starts the chain and is ignored by resolveUserFolder.
        // dispatchFolders runs on the io thread before observeOn, which is why it posts its
        // callbacks with runOnUiThread.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { resolveUserFolder(appContext, uid, it) }
            .map { listSubfolders(it) ?: emptyArray() }
            .doOnNext { dispatchFolders(activity, a, appContext, uid, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { c?.onCancel(); it.printStackTrace() },
                onComplete = {},
                onNext = { c?.onCancel() }
            )
    }

    private fun resolveUserFolder(context: Context, uid: String, s: String): File {
        return FileManager.getUserFolder(context, uid)
    }

    private fun listSubfolders(userFolder: File): Array<String>? {
        // File.list returns null if the path is not a readable directory; the caller maps null to
        // an empty array, which leads to onNoFolders.
        return userFolder.list(::isVisibleFolder)
    }

    // The filter receives the parent directory, so the entry itself is checked by name
    private fun isVisibleFolder(file: File, name: String?): Boolean {
        return name != null && name.isNotEmpty() && File(file, name).isDirectory
    }

    private fun dispatchFolders(
        activity: FragmentActivity,
        a: UploadCallbacks?,
        context: Context,
        uid: String,
        folders: Array<String>?
    ) {
        // With no subfolders, onNoFolders fires once and no per-folder callback is sent.
        if (folders == null || folders.isEmpty()) {
            activity.runOnUiThread { notifyNoFolders(a) }
            return
        }
        folders.forEach { folderName ->
            val info = FileManager.getInfoFile(context, uid, folderName)
            // An ALBUM folder is ready only after successful init. A VIDEO folder is ready after
            // init or once its local video file exists. For example, a VIDEO folder with
            // isInitSuccess false but an existing video file yields onFolderReady. No info, or any
            // other type, yields onFolderMissing.
            val runnable = when {
                info == null -> Runnable { notifyFolderMissing(a, folderName) }
                info.type == FileManager.Type.ALBUM -> {
                    if (info.isInitSuccess) Runnable { notifyFolderReady(a, folderName) }
                    else Runnable { notifyFolderInit(a, folderName) }
                }
                info.type == FileManager.Type.VIDEO -> {
                    val videoFile = File(info.localVideo?.path ?: "")
                    if (info.isInitSuccess || videoFile.exists()) Runnable { notifyFolderDone(a, folderName) }
                    else Runnable { notifyFolderPending(a, folderName) }
                }
                else -> Runnable { notifyFolderMissing(a, folderName) }
            }
            // Each folder's callback is posted separately, so UploadCallbacks receives one call
            // per folder.
            activity.runOnUiThread(runnable)
        }
    }

    private fun notifyFolderMissing(a: UploadCallbacks?, folder: String) {
        a?.onFolderMissing(folder)
    }

    private fun notifyFolderReady(a: UploadCallbacks?, folder: String) {
        a?.onFolderReady(folder)
    }

    /**
     * Album folders whose init has not succeeded are reported through onFolderMissing, as are
     * pending video folders below.
     */
    private fun notifyFolderInit(a: UploadCallbacks?, folder: String) {
        a?.onFolderMissing(folder)
    }

    private fun notifyFolderDone(a: UploadCallbacks?, folder: String) {
        a?.onFolderReady(folder)
    }

    private fun notifyFolderPending(a: UploadCallbacks?, folder: String) {
        a?.onFolderMissing(folder)
    }

    private fun notifyNoFolders(a: UploadCallbacks?) {
        a?.onNoFolders()
    }

    fun startUploadService(activity: FragmentActivity, t: String?) {
        // If the service is already running, nothing is started and the stored intent is left
        // unchanged.
        if (!XUploadService.isRunning) {
            intent = Intent(activity.applicationContext, XUploadService::class.java)
            // t is passed through as the DISCOVER_ID extra and may be null.
            intent?.putExtra("DISCOVER_ID", t)
            val applicationContext = activity.applicationContext
            // From API 26, the app must use startForegroundService to start a service that may run
            // while the app is in the background.
            if (Build.VERSION.SDK_INT >= 26) {
                applicationContext.startForegroundService(intent!!)
            } else {
                applicationContext.startService(intent!!)
            }
        }
    }
}
