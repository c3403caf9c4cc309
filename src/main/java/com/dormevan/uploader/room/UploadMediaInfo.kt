/*
 * Describes one media row of upload_temp_table: its path and sort position, uid and discoverId
 * strings, a numeric media type, video duration and size, and an object key. Only media_path and
 * sort decide equality and hashing, so rows with different ids or object keys still compare equal.
 */
package com.dormevan.uploader.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "upload_temp_table")
data class UploadMediaInfo(
        @ColumnInfo(name = "media_path")
        var media_path: String,
        @ColumnInfo(name = "sort")
        var sort: Int
) {

    /**
     * Left at 0 so Room assigns a fresh key when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    @ColumnInfo(name = "uid")
    var uid: String? = null
    @ColumnInfo(name = "discoverId")
    var discoverId: String? = null
    @ColumnInfo(name = "media_type")
    var mediaType: Int? = null
    @ColumnInfo(name = "video_duration")
    var videoDuration:Long=0
    @ColumnInfo(name = "video_width")
    var videoWidth=0
    @ColumnInfo(name = "video_height")
    var videoHeight=0
    @ColumnInfo(name = "object_key")
    var objectKey:String?=null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadMediaInfo) return false

        if (media_path != other.media_path) return false
        if (sort != other.sort) return false


        return true
    }

    /**
     * The hash is media_path.hashCode() * 31 + sort, built from the same two fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = media_path.hashCode()
        result = 31 * result + sort
        return result
    }

    override fun toString(): String {
        return "UploadMediaInfo(media_path='$media_path', sort=$sort, id=$id, uid=$uid, discoverId=$discoverId," +
                " mediaType=$mediaType, videoDuration=$videoDuration, " +
                "videoWidth=$videoWidth, videoHeight=$videoHeight, objectKey=$objectKey)"
    }

    fun setMediaType(mediaType: MediaType) {
        this.mediaType=mediaType.type
    }

    /**
     * These codes are what the media_type column stores; for example, setMediaType(VIDEO) writes
     * 2, so renumbering them would misread rows already saved.
     */
    enum class MediaType(val type:Int){
        ALBUM(1),
        VIDEO(2),
        VIDEO_COVER(3)
    }
}
