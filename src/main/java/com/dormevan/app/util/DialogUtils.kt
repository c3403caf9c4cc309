/*
 * Builds ready-to-show dialogs for the app's screens: bottom option lists, confirm prompts, poster
 * makers and share sheets. Each function fills in a dialog builder with fixed labels and the
 * caller's listener, then returns the dialog without showing it, so the caller decides when to
 * display it. The share builders read the current user's avatar and nickname from DataCache once,
 * when the dialog is built, and their listener closures keep those values. The discover share
 * sheet also links to the poster builder: its fourth share action checks storage permissions, then
 * builds a poster dialog from the same image, size and text values.
 */
package com.dormevan.app.util

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bjgroup.meizuji.R as MeizujiR
import com.kongqw.permissionslibrary.XPermissionsManager
import com.kongqw.permissionslibrary.listener.OnRequestPermissionsListener
import com.wang.avi.R
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.PopularizeEntity
import com.dormevan.network.enums.CollectType
import com.dormevan.ui.dialog.BasicDialog
import com.dormevan.ui.dialog.BottomListDialog
import com.dormevan.ui.dialog.CommentDialog
import com.dormevan.ui.dialog.MembershipDialog
import com.dormevan.ui.dialog.PayModeDialog
import com.dormevan.ui.dialog.PosterDialog
import com.dormevan.ui.dialog.PublishSetLabelDialog
import com.dormevan.ui.dialog.ShareDialog

/**
 * A stateless singleton; no function depends on another having been called first, and every call
 * returns a new dialog instance.
 */
object DialogUtils {

    /**
     * text2 defaults to null and is passed to the builder unchanged, so callers that omit it get
     * whatever the builder does with null.
     */
    fun createCommentDialog(
        activity: Activity,
        commentSendClickListener: CommentDialog.CommentListener,
        text2: String? = null
    ): CommentDialog {
        return CommentDialog.Builder(activity)
            .setText2(text2)
            .setListener(commentSendClickListener)
            .build()
    }

    /**
     * Only supplies the two labels; what a tap means is decided entirely by the caller's listener.
     */
    fun createGenderDialog(
        activity: Activity,
        listener: BottomListDialog.ItemClickListener
    ): BottomListDialog {
        val titles = arrayListOf("男", "女")
        return BottomListDialog.Builder(activity)
                .setItems(titles)
                .setListener(listener)
                .build()
    }

    fun createCopyOrDeleteDialog(
        activity: Activity,
        id: String?,
        authorId: String?,
        listener: BottomListDialog.ItemClickListener
    ): BottomListDialog {
        // uid is null when LoginCache holds no login info.
        val uid = LoginCache.getInstance(activity.applicationContext).loginInfo?.uid
        // The delete entry is added when the current uid equals the comment id or the author id;
        // for example, uid "42", id "7" and authorId "42" give three entries, while uid "42", id
        // "7" and authorId "9" give only reply and copy.
        val items = if (id == uid || uid == authorId) {
            arrayListOf("回复", "复制", "删除")
        } else {
            arrayListOf("回复", "复制")
        }
        return BottomListDialog.Builder(activity)
                .setItems(items)
                .setListener(listener)
                .build()
    }

    fun createLogoutDialog(
        fragmentManager: FragmentManager,
        logoutListener: () -> Unit
    ): BasicDialog {
        // The left button only dismisses. The right button calls logoutListener before dismissing,
        // so the listener runs while the dialog is still attached.
        return BasicDialog.BasicDialogBuilder(fragmentManager)
                .setMessage("退出登录")
                .setLeftButton("取消") {
                    it.dismiss()
                }
                .setRightButton(
                        "退出"
                ) {
                    logoutListener()
                    it.dismiss()
                }
                .build()
    }

    /**
     * Identical to createPosterDialogFromUrl except that the cover comes from an in-memory bitmap
     * through setThumbnail instead of a URL through setCover.
     */
    fun createPosterDialogFromBitmap(
        fragmentManager: FragmentManager,
        bitmap: Bitmap?,
        coverWidth: Int,
        coverHeight: Int,
        isVideo: Boolean,
        qrContent: String?,
        subtitle: String?,
        title: String?,
        logoRes: Int?,
        posterMakeListener: PosterDialog.OnSaveListener
    ): PosterDialog {
        // Null and empty QR content are both replaced by the fixed default text, so the builder
        // never receives an empty value from here.
        val safeQr = if (qrContent.isNullOrEmpty()) "天生丽质，纵享丝滑" else qrContent
        return PosterDialog.Builder(fragmentManager)
                .setThumbnail(bitmap, coverWidth, coverHeight)
                .setVideo(isVideo)
                .setQrContent(safeQr)
                .setSubtitle(subtitle)
                .setTitle(title)
                .setLogoRes(logoRes)
                .setListener(posterMakeListener)
                .build()
    }

    fun createPosterDialogFromUrl(
        fragmentManager: FragmentManager,
        url: String?,
        coverWidth: Int,
        coverHeight: Int,
        isVideo: Boolean,
        qrContent: String?,
        subtitle: String?,
        title: String?,
        logoRes: Int?,
        posterMakeListener: PosterDialog.OnSaveListener
    ): PosterDialog {
        // Same fallback rule as the bitmap variant. When called from the discover share sheet,
        // content is already non-empty, so this default is not used on that path.
        val safeQr = if (qrContent.isNullOrEmpty()) "天生丽质，纵享丝滑" else qrContent
        return PosterDialog.Builder(fragmentManager)
                .setCover(url, coverWidth, coverHeight)
                .setVideo(isVideo)
                .setQrContent(safeQr)
                .setSubtitle(subtitle)
                .setTitle(title)
                .setLogoRes(logoRes)
                .setListener(posterMakeListener)
                .build()
    }


    fun createPhotoPickerDialog(
        activity: Activity,
        listener: BottomListDialog.ItemClickListener
    ): BottomListDialog {
        // Two entries: take a photo, or pick from the album; the listener maps the tap to an
        // action.
        return BottomListDialog.Builder(activity)
            .setItems(arrayListOf("拍摄", "从手机相册选择"))
            .setListener(listener)
            .build()
    }


    fun createSheetDialog(
        fragmentManager: FragmentManager,
        listener: MembershipDialog.Listener,
        isUpgrade: Boolean
    ): MembershipDialog {
        // Only the upgrade flag and listener vary; everything else is left to the builder's
        // defaults.
        return MembershipDialog.Builder(fragmentManager)
            .setUpgrade(isUpgrade)
            .setListener(listener)
            .build()
    }

    fun createPublishTypeDialog(
        activity: Activity,
        listener: BottomListDialog.ItemClickListener
    ): BottomListDialog {
        // Two entries: publish an album or publish a video.
        return BottomListDialog.Builder(activity)
            .setItems(arrayListOf("发布图册", "发布视频"))
            .setListener(listener)
            .build()
    }

    fun createOptionsDialog(
        activity: Activity,
        listener: PublishSetLabelDialog.Listener?
    ): PublishSetLabelDialog {
        // Caps the selectable labels at three; this limit is fixed here rather than taken from the
        // caller.
        return PublishSetLabelDialog.Factory(activity)
            .setMaxCount(3)
            .setListener(listener)
            .build()
    }

    fun createInputDialog(
        activity: Activity,
        showFreeCount: Boolean,
        callback: PayModeDialog.PayModeCallback?
    ): PayModeDialog {
        // Minimum free count 5 and price "50" are fixed here; the caller only controls whether the
        // free-count option is shown and receives the result through the callback.
        return PayModeDialog.PayModeDialogBuilder(activity)
            .setShowFreeCount(showFreeCount)
            .setMinFreeCount(5)
            .setPrice("50")
            .setCallback(callback)
            .build()
    }

    fun createShareSheetDialog(
        activity: Activity,
        listener: ShareDialog.ShareListener,
        showShare4: Boolean,
        showShare12: Boolean
    ): ShareDialog {
        // Both visibility flags and the listener are passed straight through, with no preset share
        // behaviour.
        return ShareDialog.Builder(activity)
            .setListener(listener)
            .setShowShare4(showShare4)
            .setShowShare12(showShare12)
            .build()
    }

    /**
     * Every value the share actions need is computed once, before the dialog is built, from data
     * and the cached user. A null data falls into the else branches: the avatar is used as the
     * image, the title is an empty nickname, and the width and height are 0.
     */
    fun createShareDiscoverDialog(
        activity: FragmentActivity,
        data: DiscoverEntity?,
        showShare4: Boolean
    ): ShareDialog {
        val applicationContext = activity.applicationContext
        val id = data?.discoverId
        val nickname = data?.nickname ?: ""
        val avatar = DataCache.getInstance(applicationContext).userInfo?.avatar ?: ""
        // 图册用预览图，视频用封面，其余用当前用户头像
        val imageUrl = when (data?.discoverType) {
            "1" -> data?.discoverPhotoInfo?.photos?.lastOrNull()?.previewImg ?: ""
            "2" -> data?.video?.cover ?: ""
            else -> avatar
        }
        // 没有内容时使用默认文案
        var content = data?.content
        if (content.isNullOrEmpty()) {
            content = "天生丽质，纵享丝滑"
        }
        val title = when (data?.discoverType) {
            "1" -> String.format("%s发布了一个超赞的图册，速速来看！", nickname)
            "2" -> String.format("%s发布了一个超赞的视频，速速来看！", nickname)
            else -> nickname
        }
        // app_name is read through the R imported in this file and used as the description for
        // both social shares. The duration part is a photo count for albums (12 photos gives
        // "12P"); for other types it is the video time string, parsed by TextHelper.parseLong and
        // formatted by TimeUtils.
        val appName = activity.getString(R.string.app_name)
        // 图册显示图片张数，其余显示视频时长
        val durationPart = when (data?.discoverType) {
            "1" -> String.format("%sP", data?.discoverPhotoInfo?.photoCount)
            else -> TimeUtils.formatMillisToMinutes(TextHelper.parseLong(data?.video?.time))
        }
        // The same fixed share link is used by all three share builders in this object.
        val url = "http://share.example/apps/index.html"
        return ShareDialog.Builder(activity)
            .setListener(object : ShareDialog.ShareListener {
                // Unlike the profile sheet, both social shares here pass the discover id and
                // CollectType.DISCOVER to ShareHelper.
                override fun onShare1(u: ShareDialog) {
                    ShareHelper.shareToSession(
                        applicationContext,
                        imageUrl,
                        url,
                        title,
                        appName,
                        id,
                        CollectType.DISCOVER
                    )
                }

                override fun onShare2(u: ShareDialog) {
                    ShareHelper.shareToTimeline(
                        applicationContext,
                        imageUrl,
                        url,
                        title,
                        appName,
                        id,
                        CollectType.DISCOVER
                    )
                }

                override fun onShare3(u: ShareDialog) {
                    // Copy and share count run even when id is null. The toast is shown without
                    // waiting for either call to finish.
                    ShareHelper.copyAndAddShare(url)
                    ToastUtils.show(applicationContext, "已复制到剪切板")
                    ShareHelper.addShare(id, CollectType.DISCOVER, null)
                }

                override fun onShare4(u: ShareDialog) {
                    // Width and height are picked with the same type rule as imageUrl, so the
                    // poster's size matches the image it shows. For example, type "2" with a
                    // 720x1280 video gives 720 and 1280, while type "3" gives 0 and 0.
                    val width: Int = when (data?.discoverType) {
                        "1" -> {
                            data?.discoverPhotoInfo?.photos?.lastOrNull()?.imgWidth ?: 0
                        }
                        "2" -> {
                            data?.video?.videoWidth ?: 0
                        }
                        else -> {
                            0
                        }
                    }
                    val height: Int = when (data?.discoverType) {
                        "1" -> {
                            data?.discoverPhotoInfo?.photos?.lastOrNull()?.imgHeight ?: 0
                        }
                        "2" -> {
                            data?.video?.videoHeight ?: 0
                        }
                        else -> {
                            0
                        }
                    }
                    // Only type "2" counts as video; albums and every other type make a non-video
                    // poster.
                    val isVideo = data?.discoverType == "2"
                    // Request code 0 is used. The poster is built only inside the authorized
                    // callback, so no poster appears until both read and write storage permissions
                    // are granted.
                    XPermissionsManager.checkPermissions(
                        0, arrayListOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        object : OnRequestPermissionsListener {
                            override fun onPermissionsAuthorized(i: Int, permissions: ArrayList<String>) {
                                // The arguments are positional: content becomes the QR content,
                                // durationPart the subtitle, and the share link the title.
                                createPosterDialogFromUrl(
                                    activity.supportFragmentManager,
                                    imageUrl,
                                    width,
                                    height,
                                    isVideo,
                                    content,
                                    durationPart,
                                    url,
                                    MeizujiR.mipmap.ic_launcher,
                                    object : PosterDialog.OnSaveListener {
                                        override fun onSaved(path: String) {
                                            // The share is counted only after the poster has
                                            // actually been saved, not when the poster button is
                                            // pressed.
                                            ShareHelper.addShare(id, CollectType.DISCOVER, null)
                                            // The saved path comes from the poster dialog's
                                            // callback and is shown to the user as given.
                                            ToastUtils.show(applicationContext, "海报已生成：$path")
                                        }
                                    }
                                ).showIfNotShown()
                            }

                            override fun onPermissionsNoAuthorization(
                                i: Int,
                                lacksPermissions: ArrayList<String>
                            ) {

                            }
                        })
                }
            })
            .setShowShare4(false)
            .setShowShare12(showShare4)
            .build()
    }

    /**
     * Avatar and nickname are read from DataCache at build time. If userInfo is missing, both are
     * empty strings.
     */
    fun createShareProfileDialog(activity: Activity, showShare4: Boolean): ShareDialog {
        val applicationContext = activity.applicationContext
        val imageUrl = DataCache.getInstance(applicationContext).userInfo?.avatar ?: ""
        val title = DataCache.getInstance(applicationContext).userInfo?.nickname ?: ""
        val url = "http://share.example/apps/index.html"
        return ShareDialog.Builder(activity)
            .setShowShare12(showShare4)
            .setListener(object : ShareDialog.ShareListener {
                override fun onShare1(u: ShareDialog) {
                    // With nickname "Ann", desc becomes "Ann的个人主页". An empty nickname leaves only
                    // the suffix.
                    val desc = String.format("%s的个人主页", title)
                    ShareHelper.shareToSession(
                        applicationContext,
                        imageUrl,
                        url,
                        title,
                        desc
                    )
                }

                override fun onShare2(u: ShareDialog) {
                    val desc = String.format("%s的个人主页", title)
                    ShareHelper.shareToTimeline(applicationContext, imageUrl, url, title, desc)
                }

                override fun onShare3(u: ShareDialog) {
                    // Unlike the discover sheet, copying here passes no id and makes no separate
                    // addShare call.
                    ShareHelper.copyAndAddShare(url)
                    ToastUtils.show(applicationContext, "已复制到剪切板")

                }

                // This listener gives the fourth action no behaviour.
                override fun onShare4(u: ShareDialog) {
                }
            }).setShowShare4(false)
            .build()
    }

    fun createPopularizeShareDialog(
        activity: Activity,
        data: PopularizeEntity?,
        showShare4: Boolean
    ): ShareDialog {
        val applicationContext = activity.applicationContext
        val fromNickname =
            DataCache.getInstance(applicationContext).userInfo?.nickname ?: ""
        // The inviter's cached nickname is put in front of a fixed invitation phrase; with no
        // cached user, the phrase starts with nothing.
        val title = String.format("%s邀请你加入知足App", fromNickname)
        // The logo is decoded once when the dialog is built, and the same Bitmap is shared by both
        // the session and timeline share actions.
        val bitmap = BitmapFactory.decodeResource(
            activity.resources,
            MeizujiR.mipmap.ic_logo
        )
        val url = "http://share.example/apps/index.html"
        val desc = "知足者常乐，这里有你想看的一切……"
        return ShareDialog.Builder(activity)
            .setShowShare12(showShare4)
            .setShowShare4(false)
            .setListener(object : ShareDialog.ShareListener {
                override fun onShare1(u: ShareDialog) {
                    // Shares send the bitmap itself instead of an image URL, so they do not depend
                    // on the user having an avatar.
                    ShareHelper.shareBitmapToSession(bitmap, url, title, desc)
                }

                override fun onShare2(u: ShareDialog) {
                    ShareHelper.shareBitmapToTimeline(bitmap, url, title, desc)
                }

                override fun onShare3(u: ShareDialog) {
                    ShareHelper.copyAndAddShare(url)
                    ToastUtils.show(applicationContext, "已复制到剪切板")
                }

                override fun onShare4(u: ShareDialog) {
                }
            })
            .build()
    }

    fun createUnregisterDialog(
        activity: Activity,
        logoutListener: () -> Unit
    ): AlertDialog {
        // A platform AlertDialog is used here, unlike the custom dialogs elsewhere in this object.
        // The positive button runs the listener and then dismisses.
        return AlertDialog.Builder(activity)
            .setTitle("反注册")
            .setMessage("该操作会清除账号所有数据，仅供测试使用，请谨慎操作。")
            .setNegativeButton("取消") { di, _ -> di.dismiss() }
            .setPositiveButton("清除账号") { di, _ ->
                logoutListener()
                // Dismissal happens after logoutListener returns, so the dialog stays up while the
                // listener runs.
                di.dismiss()
            }.create()
    }


    fun createReportDialog(
        activity: Activity,
        listener: BottomListDialog.ItemClickListener
    ): BottomListDialog {
        // Report and block entries; the listener alone decides what each one does.
        val titles = arrayListOf("举报", "屏蔽")
        return BottomListDialog.Builder(activity)
            .setItems(titles)
            .setListener(listener)
            .build()
    }
}
