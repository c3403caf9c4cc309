package com.dormevan.uploader.room

import android.content.Context
import io.reactivex.h
import io.reactivex.n.b.a_2

class UploadRepository(context: Context) {
    private val mUploadPhotoDao: UploadDao

    init {
        val db = UploadDatabase.getDatabase(context)
        mUploadPhotoDao = db.uploadPhotoDao()
    }

    /**
     * Closes the shared singleton that every repository uses; INSTANCE stays set afterwards.
     */
    fun closeDb(context: Context) {
        UploadDatabase.getDatabase(context).close()
    }

    /**
     * Runs the DAO on the calling thread, unlike the h-returning methods that switch schedulers
     * first.
     */
    fun insert(uploadPhotos: ArrayList<UploadMediaInfo>) {
        mUploadPhotoDao.insertMedia(uploadPhotos)
    }

    fun insertSync(uploadPhotos: ArrayList<UploadMediaInfo>): h<Unit> {
        return h.x(uploadPhotos)
                .H(io.reactivex.s.a_2.b())
                .y { token ->
                    mUploadPhotoDao.insertMedia(token)
                }
                .A(a_2.a())

    }

    fun updatePhotoInfo(uploadPhotoInfo: UploadMediaInfo): h<Unit> {
        return h.x(uploadPhotoInfo)
                .H(io.reactivex.s.a_2.b())
                .y { token ->
                    mUploadPhotoDao.updateUploadPhotoInfo(token)
                }
                .A(a_2.a())
    }

    fun deletePhotosByDiscoverIdSync(discoverId: String?): h<Unit> {
        // The empty string is only a seed item so the chain emits once; the lambda ignores it and
        // uses the captured argument.
        return h.x("")
                .H(io.reactivex.s.a_2.b())
                .y {
                    mUploadPhotoDao.deletePhotosByDiscoverId(discoverId)
                }.A(a_2.a())
    }

    fun deletePhotosByObjectKeySync(objectKey: String?): h<Unit> {
        return h.x("")
                .H(io.reactivex.s.a_2.b())
                .y {
                    mUploadPhotoDao.deletePhotosByObjectKey(objectKey)
                }.A(a_2.a())
    }
    fun deletePhotosByDiscoverId(discoverId: String?) {
        mUploadPhotoDao.deletePhotosByDiscoverId(discoverId)
    }
    fun deletePhotosByObjectKey(objectKey: String?) {
        mUploadPhotoDao.deletePhotosByObjectKey(objectKey)
    }

    /**
     * Unlike the other h methods, no A call is added, so results arrive on the thread chosen by H,
     * not the one given by a_2.a().
     */
    fun getAllMediaByUidSync(uid: String?): h<List<UploadMediaInfo>> {
         return h.x("")
                .H(io.reactivex.s.a_2.b())
                .y {
                     mUploadPhotoDao.getAllMediaByUid(uid)
                }
    }

    /**
     * Blocking query on the caller's thread.
     */
    fun getAllMediaByUid(uid: String?): List<UploadMediaInfo> {
        return mUploadPhotoDao.getAllMediaByUid(uid)
    }


    fun deletePhotosByUid(uid: String?): h<Unit> {
        return h.x("")
                .H(io.reactivex.s.a_2.b())
                .y {
                    mUploadPhotoDao.deletePhotosByUid(uid)
                }.A(a_2.a())
    }

    fun dropTable() : h<Unit> {
        return h.x("")
                .H(io.reactivex.s.a_2.b())
                .y {
                    mUploadPhotoDao.dropTable()
                }.A(a_2.a())
    }
}
