/*
 * Shows one VIP photo as a PhotoPreviewView page inside VipPhotosHorizontalPreviewActivity. The
 * photo entity comes from the arguments set by newInstance. onViewCreated binds the thumbnail, the
 * full URL and the lock state, then wires the unlock, single-tap and long-press actions.
 * Long-press offers one download option that, once storage permissions are granted, opens a
 * DownloadDialog for the full photo URL.
 */
package com.dormevan.app.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.kongqw.permissionslibrary.XPermissionsManager
import com.kongqw.permissionslibrary.listener.OnRequestPermissionsListener
import com.dormevan.app.R
import com.dormevan.app.activity.VipPhotosHorizontalPreviewActivity
import com.dormevan.app.view.DownloadDialog
import com.dormevan.network.entity.PhotoEntity
import com.dormevan.ui.view.PhotoPreviewView

class VipPhotoPreviewFragment2 : BaseEventFragment(), DownloadDialog.DownloadCallback {
    private lateinit var photoEntity: PhotoEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments photoEntity stays unset and bindPhoto throws on first access.
        arguments?.let { bundle -> photoEntity = bundle.getSerializable(EXTRA_PHOTO_ENTITY) as PhotoEntity }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bjgroup.meizuji.R.layout.fragment_vip_photo_preview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPhoto()

        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.setUnlockClickListener {
            (activity as? VipPhotosHorizontalPreviewActivity)?.finishWithUnlock()
        }
        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.setOnSingleClickListener {
            (activity as? VipPhotosHorizontalPreviewActivity)?.reset()
        }
        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.setOnLongClickListener {
            // This listener needs the host to be VipPhotosHorizontalPreviewActivity, because the
            // cast here is not a safe cast.
            val context = activity as VipPhotosHorizontalPreviewActivity
            val builder = AlertDialog.Builder(context)
            val ss = arrayOf("下载原图")
            builder.setItems(ss) { _, index ->
                if (index == 0) {
                    // Index 0 is the only item in ss. This checks read and write external storage
                    // under request code 0; the dialog is built only when the permissions are
                    // authorized, and a denial does nothing.
                    XPermissionsManager.checkPermissions(0, arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : OnRequestPermissionsListener {
                        override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
                            // The dialog is shown through childFragmentManager, so it belongs to
                            // this fragment, and this fragment receives the download callback.
                            DownloadDialog.DownloadDialogBuilder(childFragmentManager)
                                .setUrl(photoEntity.photoUrl)
                                .setDownloadType(DownloadDialog.DownloadType.IMAGE)
                                .setCallback(this@VipPhotoPreviewFragment2)
                                .build()
                                .show()
                        }

                        override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
                        }
                    })
                }
            }
            builder.create().show()
        }
    }

    override fun onDownloadSuccess() {

    }

    private fun bindPhoto() {
        // isUnlock is a string and only "0" counts as locked, so "1" or null give isUnlocked true
        // and the third showPreview argument false.
        val isUnlocked = photoEntity.isUnlock != "0"
        findCachedViewById<PhotoPreviewView>(R.id.photo_preview)?.showPreview(photoEntity.thumbnailPhotoUrl, photoEntity.photoUrl, !isUnlocked)
    }

    // ==============
    // cache view
    val cachedViews4 = mutableMapOf<Int, View>()
    override fun clearCachedViews() {
        cachedViews4.clear()
    }

    /**
     * A miss with no view or no matching id returns null without caching, so a later call tries
     * again. The map is emptied through clearCachedViews in onDestroyView.
     */
    fun <T : View> findCachedViewById(id: Int): T? = cachedViews4.getOrPut(id) { view?.findViewById(id) ?: return null } as T?

    companion object {
        private const val EXTRA_PHOTO_ENTITY = "EXTRA_PHOTO_ENTITY"

        fun newInstance(photoEntity: PhotoEntity): VipPhotoPreviewFragment2 {
            val fragment = VipPhotoPreviewFragment2()
            fragment.arguments = Bundle().apply { putSerializable(EXTRA_PHOTO_ENTITY, photoEntity) }
            return fragment
        }
    }
}
