/*
 * Room DAO over upload_temp_table. Rows are inserted as a batch, updated one at a time, read for
 * one uid in ascending sort order, and deleted by uid, discoverId, object_key or all at once.
 * dropTable removes only the rows; the table itself stays.
 */
package com.dormevan.uploader.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

/**
 * Room generates UploadDao_Impl from these annotations, so the SQL here must use the real column
 * names of upload_temp_table.
 */
@Dao
public interface UploadDao {

    /**
     * 批量插入相册照片
     */
    @Insert
    void insertMedia(ArrayList<UploadMediaInfo> info);

    /**
     * 更新上传照片
     */
    @Update
    void updateUploadPhotoInfo(UploadMediaInfo info);

    /**
     * 根据Uid获取图片集
     */
    @Query("SELECT * FROM upload_temp_table WHERE uid = :uid ORDER BY sort ASC")
    List<UploadMediaInfo> getAllMediaByUid(String uid);

    /**
     * 根据Uid删除图片集
     */
    @Query("DELETE FROM upload_temp_table WHERE uid = :uid")
    void deletePhotosByUid(String uid);

    /**
     * 删除所有缓存图片集
     */
    @Query("DELETE FROM upload_temp_table")
    void dropTable();

    /**
     * 根据 发现Id删除图片集合
     */
    @Query("DELETE FROM upload_temp_table WHERE discoverId = :discoverId")
    void deletePhotosByDiscoverId(String discoverId);

    /**
     * 根据ObjectKey 删除上传图片
     */
    @Query("DELETE FROM upload_temp_table WHERE object_key = :objectKey")
    void deletePhotosByObjectKey(String objectKey);
}
