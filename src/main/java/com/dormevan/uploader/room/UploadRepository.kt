/*
 * Wraps the DAO of the shared UploadDatabase in two call styles. Plain methods run the DAO on the
 * caller's thread. Observable methods run it on the RxJava io scheduler when subscribed, and most
 * deliver the result on the Android main thread. Each Observable is cold, so no database work
 * happens until subscription, and every new subscription repeats the DAO call.
 */
package com.dormevan.uploader.room

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class UploadRepository(context: Context) {
    /**
     * Taken from the singleton database, so every repository instance works against the same
     * database instance.
     */
    private val mUploadPhotoDao: UploadDao

    init {
        val db = UploadDatabase.getDatabase(context)
        mUploadPhotoDao = db.uploadPhotoDao()
    }

    /**
     * Closes the process-wide singleton, which also affects every other repository and every other
     * caller of getDatabase.
     */
    fun closeDb(context: Context) {
        UploadDatabase.getDatabase(context).close()
    }

    /**
     * Runs the DAO on the calling thread, unlike the Observable-returning methods that switch schedulers
     * first.
     */
    fun insert(uploadPhotos: ArrayList<UploadMediaInfo>) {
        mUploadPhotoDao.insertMedia(uploadPhotos)
    }

    /**
     * Emits one Unit after the insert finishes on the io thread, then completes; any DAO exception
     * arrives through onError on the main thread.
     */
    fun insertSync(uploadPhotos: ArrayList<UploadMediaInfo>): Observable<Unit> {
        return Observable.just(uploadPhotos)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map { token ->
                    mUploadPhotoDao.insertMedia(token)
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    fun updatePhotoInfo(uploadPhotoInfo: UploadMediaInfo): Observable<Unit> {
        return Observable.just(uploadPhotoInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map { token ->
                    mUploadPhotoDao.updateUploadPhotoInfo(token)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun deletePhotosByDiscoverIdSync(discoverId: String?): Observable<Unit> {
        // The emitted item is ignored; it only triggers the map so the delete runs on the io
        // thread.
        return Observable.just("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    mUploadPhotoDao.deletePhotosByDiscoverId(discoverId)
                }.observeOn(AndroidSchedulers.mainThread())
    }

    fun deletePhotosByObjectKeySync(objectKey: String?): Observable<Unit> {
        return Observable.just("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    mUploadPhotoDao.deletePhotosByObjectKey(objectKey)
                }.observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Calls the DAO directly; since the builder never enables main-thread queries, Room throws if
     * this runs on the main thread.
     */
    fun deletePhotosByDiscoverId(discoverId: String?) {
        mUploadPhotoDao.deletePhotosByDiscoverId(discoverId)
    }
    fun deletePhotosByObjectKey(objectKey: String?) {
        mUploadPhotoDao.deletePhotosByObjectKey(objectKey)
    }

    /**
     * Unlike the other Observable methods, no observeOn call is added, so results arrive on the thread chosen by subscribeOn,
     * not the main thread.
     */
    fun getAllMediaByUidSync(uid: String?): Observable<List<UploadMediaInfo>> {
         return Observable.just("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                     mUploadPhotoDao.getAllMediaByUid(uid)
                }
    }

    fun getAllMediaByUid(uid: String?): List<UploadMediaInfo> {
        return mUploadPhotoDao.getAllMediaByUid(uid)
    }


    fun deletePhotosByUid(uid: String?): Observable<Unit> {
        return Observable.just("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    mUploadPhotoDao.deletePhotosByUid(uid)
                }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Follows the same pattern as the deletes: the DAO work runs on io, and a single Unit is
     * delivered on the main thread.
     */
    fun dropTable() : Observable<Unit> {
        return Observable.just("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    mUploadPhotoDao.dropTable()
                }.observeOn(AndroidSchedulers.mainThread())
    }
}
