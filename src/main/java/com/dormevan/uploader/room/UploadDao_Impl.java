/*
 * Room's implementation of UploadDao, turning each DAO call into SQL on upload_temp_table through
 * one RoomDatabase. The constructor prepares an insert adapter, an update adapter and four
 * reusable DELETE statements. Each write method binds its arguments, runs inside a transaction and
 * commits only when nothing threw. getAllMediaByUid runs a pooled query outside any transaction
 * and builds one UploadMediaInfo per row. Bind positions and column names must stay in step with
 * the SQL strings and with the getters and setters of UploadMediaInfo.
 */
package com.dormevan.uploader.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadDao_Impl implements UploadDao {
  // Every adapter, statement and transaction below goes through this database.
  private final RoomDatabase __db;

  // Builds the INSERT and binds each entity passed to insertMedia.
  private final EntityInsertionAdapter<UploadMediaInfo> __insertionAdapterOfUploadMediaInfo;

  // Binds the UPDATE for updateUploadPhotoInfo, matching the row by id.
  private final EntityDeletionOrUpdateAdapter<UploadMediaInfo> __updateAdapterOfUploadMediaInfo;

  // Each SharedSQLiteStatement holds one compiled DELETE that is reused across calls through
  // acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeletePhotosByObjectKey;

  private final SharedSQLiteStatement __preparedStmtOfDeletePhotosByUid;

  private final SharedSQLiteStatement __preparedStmtOfDeletePhotosByDiscoverId;

  private final SharedSQLiteStatement __preparedStmtOfDropTable;

  // The constructor runs no SQL; it only creates the adapter and statement objects.
  public UploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadMediaInfo = new EntityInsertionAdapter<UploadMediaInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a repeated id, fail with an exception
        // instead of replacing the row. nullif(?, 0) sends an id of 0 as NULL and any other id
        // unchanged: 0 becomes NULL, 7 stays 7.
        return "INSERT OR ABORT INTO `upload_temp_table` (`media_path`,`sort`,`id`,`uid`,`discoverId`,`media_type`,`video_duration`,`video_width`,`video_height`,`object_key`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadMediaInfo value) {
        // Positions 1 to 10 follow the INSERT column list above; reordering one side without the
        // other puts values in the wrong columns. Reference values bind NULL explicitly when null.
        if (value.getMedia_path() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMedia_path());
        }
        // No null branch here: sort, id and the three video values are bound straight as numbers.
        stmt.bindLong(2, value.getSort());
        // This value feeds nullif in the query, so an id of 0 is stored as NULL.
        stmt.bindLong(3, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        if (value.getDiscoverId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDiscoverId());
        }
        // mediaType is the only numeric field with a null branch, so a null Integer is stored as
        // NULL instead of being unboxed.
        if (value.getMediaType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMediaType());
        }
        stmt.bindLong(7, value.getVideoDuration());
        stmt.bindLong(8, value.getVideoWidth());
        stmt.bindLong(9, value.getVideoHeight());
        if (value.getObjectKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getObjectKey());
        }
      }
    };
    // Same bindings as the insert, plus the entity's id once more as the WHERE argument.
    this.__updateAdapterOfUploadMediaInfo = new EntityDeletionOrUpdateAdapter<UploadMediaInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only; an entity whose id matches no row changes nothing, and OR
        // ABORT turns a constraint conflict into an exception.
        return "UPDATE OR ABORT `upload_temp_table` SET `media_path` = ?,`sort` = ?,`id` = ?,`uid` = ?,`discoverId` = ?,`media_type` = ?,`video_duration` = ?,`video_width` = ?,`video_height` = ?,`object_key` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadMediaInfo value) {
        if (value.getMedia_path() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMedia_path());
        }
        stmt.bindLong(2, value.getSort());
        stmt.bindLong(3, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        if (value.getDiscoverId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDiscoverId());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMediaType());
        }
        stmt.bindLong(7, value.getVideoDuration());
        stmt.bindLong(8, value.getVideoWidth());
        stmt.bindLong(9, value.getVideoHeight());
        if (value.getObjectKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getObjectKey());
        }
        // Position 11 is the WHERE id; position 3 writes the same id, so the key itself is left as
        // it was.
        stmt.bindLong(11, value.getId());
      }
    };
    // The delete argument is bound to ?, never pasted into the SQL text.
    this.__preparedStmtOfDeletePhotosByObjectKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_temp_table WHERE object_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePhotosByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_temp_table WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePhotosByDiscoverId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_temp_table WHERE discoverId = ?";
        return _query;
      }
    };
    // Despite the method name this is a DELETE with no WHERE: every row goes, but the table and
    // its schema stay.
    this.__preparedStmtOfDropTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_temp_table";
        return _query;
      }
    };
  }

  @Override
  public void insertMedia(ArrayList<UploadMediaInfo> info) {
    // Room checks that this blocking call is not made inside a suspending transaction; the other
    // methods make the same check.
    __db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction, so a failure on any entity rolls back those already
    // inserted; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadMediaInfo.insert(info);
      // Reached only if insert did not throw; without this call endTransaction rolls the batch
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction closes on both success and failure.
      __db.endTransaction();
    }
  }

  @Override
  public void updateUploadPhotoInfo(UploadMediaInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this entity through the update adapter and runs the UPDATE inside the
      // transaction.
      __updateAdapterOfUploadMediaInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePhotosByObjectKey(String objectKey) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts and released only
    // after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhotosByObjectKey.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and since NULL = NULL is not true in SQL, such a call deletes no
    // rows.
    if (objectKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, objectKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the shared statement goes back even when
      // the delete throws.
      __preparedStmtOfDeletePhotosByObjectKey.release(_stmt);
    }
  }

  @Override
  public void deletePhotosByUid(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhotosByUid.acquire();
    int _argIndex = 1;
    // Same pattern as deletePhotosByObjectKey: a null uid binds NULL and matches no rows.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePhotosByUid.release(_stmt);
    }
  }

  @Override
  public void deletePhotosByDiscoverId(String discoverId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhotosByDiscoverId.acquire();
    int _argIndex = 1;
    // A null discoverId matches nothing, so rows whose discoverId is NULL are never removed by
    // this method.
    if (discoverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, discoverId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePhotosByDiscoverId.release(_stmt);
    }
  }

  @Override
  public void dropTable() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind, so the statement is acquired and run directly.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTable.release(_stmt);
    }
  }

  @Override
  public List<UploadMediaInfo> getAllMediaByUid(String uid) {
    // Rows come back by sort ascending; this query leaves the order among equal sort values
    // unspecified.
    final String _sql = "SELECT * FROM upload_temp_table WHERE uid = ? ORDER BY sort ASC";
    // Takes a pooled query sized for one argument; release in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, which matches no row and yields an empty list, not null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction; the trailing arguments ask for no cursor copy and pass no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if a column is missing from the result.
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDiscoverId = CursorUtil.getColumnIndexOrThrow(_cursor, "discoverId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
      final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "video_width");
      final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "video_height");
      final int _cursorIndexOfObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "object_key");
      // Capacity is the row count, so adding every row never grows the list.
      final List<UploadMediaInfo> _result = new ArrayList<UploadMediaInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadMediaInfo _item;
        final String _tmpMedia_path;
        _tmpMedia_path = _cursor.getString(_cursorIndexOfMediaPath);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        // media_path and sort go through the constructor; every other column, id included, is set
        // afterward.
        _item = new UploadMediaInfo(_tmpMedia_path,_tmpSort);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpDiscoverId;
        _tmpDiscoverId = _cursor.getString(_cursorIndexOfDiscoverId);
        _item.setDiscoverId(_tmpDiscoverId);
        final Integer _tmpMediaType;
        // isNull is checked first so a NULL media_type stays null; getInt alone would not report
        // that the value was missing.
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _tmpMediaType = null;
        } else {
          _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        }
        _item.setMediaType(_tmpMediaType);
        final long _tmpVideoDuration;
        // Duration, width and height have no null check, so a NULL cell yields whatever getLong or
        // getInt returns for it.
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        _item.setVideoDuration(_tmpVideoDuration);
        final int _tmpVideoWidth;
        _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
        _item.setVideoWidth(_tmpVideoWidth);
        final int _tmpVideoHeight;
        _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
        _item.setVideoHeight(_tmpVideoHeight);
        final String _tmpObjectKey;
        _tmpObjectKey = _cursor.getString(_cursorIndexOfObjectKey);
        _item.setObjectKey(_tmpObjectKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
