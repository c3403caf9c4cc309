/*
 * Opens PictureSelector screens for a single cropped image, camera capture, multi-image gallery
 * picks and video picks, each reporting back through the activity's onActivityResult under the
 * caller's requestCode. obtainSelectedPaths then turns that result Intent into file paths. The
 * three publish methods first ask XPermissionsManager for camera and storage permissions and
 * launch the picker only from the granted callback, showing a toast otherwise. openImagePicker
 * launches with no permission check of its own.
 */
package com.dormevan.ui.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.kongqw.permissionslibrary.XPermissionsManager
import com.kongqw.permissionslibrary.listener.OnRequestPermissionsListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.dormevan.common.ToastUtils

/**
 * 图片选择辅助类
 */
object PictureSelectorHelper {

    /**
     * 打开图片选择器
     */
    fun openImagePicker(activity: Activity, requestCode: Int) {
        // Single selection with a fixed 1:1 crop frame, plus compression; because
        // obtainSelectedPaths prefers compressPath and then cutPath, these crop and compress
        // settings decide which path the caller receives.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .isCamera(true)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isZoomAnim(true)
            .enableCrop(true)
            .compress(true)
            .glideOverride(100, 100)
            .withAspectRatio(1, 1)
            .isGif(false)
            .freeStyleCropEnabled(false)
            .cropCompressQuality(90)
            .minimumCompressSize(300)
            .synOrAsy(true)
            .rotateEnabled(true)
            .scaleEnabled(true)
            .isDragFrame(false)
            .forResult(requestCode)
    }


    /**
     * 通过拍摄获取发布的图片
     *
     * @param activity    Activity
     * @param requestCode 请求码
     */
    fun getPublishImageByCamera(activity: Activity, requestCode: Int) {
        // The permission request code is always 0 and is separate from requestCode, which only
        // goes to the picker; all three publish methods use this same code and the same three
        // permissions.
        XPermissionsManager.checkPermissions(0, ArrayList<String>().apply {
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }, object : OnRequestPermissionsListener {
            // The camera opens only from this callback; in the other callback a toast is shown and
            // no picker starts.
            override fun onPermissionsAuthorized(permissionRequestCode: Int, permission: ArrayList<String>) {
                PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(requestCode)
            }

            // This parameter named requestCode shadows the outer one inside this body; it is the
            // permission request code, not the picker's.
            override fun onPermissionsNoAuthorization(requestCode: Int, lackPermission: ArrayList<String>) {
                ToastUtils.show(activity.applicationContext, "请授予必要权限")
            }
        })
    }


    /**
     * 通过图库获取发布的图片
     *
     * @param activity    Activity
     * @param requestCode 请求码
     * @param maxNum      最大选择数量
     */
    fun getPublishImageByGallery(activity: Activity, requestCode: Int, maxNum: Int) {
        XPermissionsManager.checkPermissions(0, ArrayList<String>().apply {
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }, object : OnRequestPermissionsListener {
            // maxNum caps the multi-selection and at least one item must be chosen; unlike
            // openImagePicker, no crop or compression is requested here.
            override fun onPermissionsAuthorized(permissionRequestCode: Int, permissions: ArrayList<String>) {
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(false)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(maxNum)
                    .minSelectNum(1)
                    .previewImage(true)
                    .isZoomAnim(true)
                    .glideOverride(100, 100)
                    .isGif(false)
                    .forResult(requestCode)
            }

            override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
                ToastUtils.show(activity.applicationContext, "请授予必要权限")
            }
        })
    }


    /**
     * 通过图库获取发布的视频
     *
     * @param activity    Activity
     * @param requestCode 请求码
     */
    fun getPublishVideoByGallery(activity: Activity, requestCode: Int) {
        XPermissionsManager.checkPermissions(0, ArrayList<String>().apply {
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }, object : OnRequestPermissionsListener {
            override fun onPermissionsAuthorized(permissionRequestCode: Int, permissions: ArrayList<String>) {
                // Videos are limited by length: videoMinSecond(15) and videoMaxSecond(5 * 60 * 60)
                // = 18000 give a range of 15 seconds to 5 hours.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofVideo())
                    .videoMinSecond(15)
                    .videoMaxSecond(5 * 60 * 60)
                    .isCamera(false)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(requestCode)
            }

            override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
                ToastUtils.show(activity.applicationContext, "请授予必要权限")
            }
        })
    }


    /**
     * 从选择结果中提取图片路径（按优先级：压缩>裁剪>原始）
     * @param intent 从 onActivityResult 传入
     * @return 路径列表
     */
    fun obtainSelectedPaths(intent: Intent?): ArrayList<String> {
        val paths = arrayListOf<String>()
        // If the result list is null, the loop is skipped and an empty list is returned.
        PictureSelector.obtainMultipleResult(intent)?.forEach { media ->
            val path = when {
                // Example: with compressPath empty and cutPath set, cutPath is used; an item with
                // all three paths empty adds nothing, so the returned list can be shorter than the
                // selection.
                !media.compressPath.isNullOrEmpty() -> media.compressPath
                !media.cutPath.isNullOrEmpty() -> media.cutPath
                !media.path.isNullOrEmpty() -> media.path
                else -> null
            }
            path?.let { paths.add(it) }
        }
        return paths
    }
}
