/*
 * Builds the open helper from a RoomOpenHelper delegate at schema version 1 that creates the
 * single upload_temp_table. The same delegate drops that table when a destructive migration runs,
 * and passes create, open and migration events on to the registered callbacks. The invalidation
 * tracker watches only that table. clearAllTables empties it inside a transaction. uploadPhotoDao
 * hands out one lazily built UploadDao_Impl for the life of the database object.
 */
package com.dormevan.uploader.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room's implementation of UploadDatabase, which Room.databaseBuilder looks up by this name. No
 * annotation processor runs in this build, so it is written out here beside UploadDao_Impl.
 */
public final class UploadDatabase_Impl extends UploadDatabase {
  /**
   * Passed as both the identity hash and the legacy hash; RoomOpenHelper checks it against the
   * value recorded in the database file when it opens.
   */
  private static final String IDENTITY_HASH = "upload_temp_table_v1";

  private volatile UploadDao _uploadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version passed to Room.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the autoincrement primary key; media_path, sort and the three video columns are
        // NOT NULL, and the others may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_temp_table` (`media_path` TEXT NOT NULL, `sort` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `discoverId` TEXT, `media_type` INTEGER, `video_duration` INTEGER NOT NULL, `video_width` INTEGER NOT NULL, `video_height` INTEGER NOT NULL, `object_key` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room rebuilds the schema destructively; callbacks are told after the table is
        // gone.
        _db.execSQL("DROP TABLE IF EXISTS `upload_temp_table`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the tracker is set up, because the tracker and the
        // callbacks work on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onOpen(_db);
          }
        }
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only upload_temp_table is tracked, so only writes to it notify observers.
    return new InvalidationTracker(this, "upload_temp_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete below is blocking disk work.
    super.assertNotMainThread();
    SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in finally rolls the delete back unless setTransactionSuccessful was
      // reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `upload_temp_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public UploadDao uploadPhotoDao() {
    // Double-checked locking on the volatile field: concurrent first calls still build a single
    // UploadDao_Impl, and later calls skip the lock.
    if (_uploadDao == null) {
      synchronized (this) {
        if (_uploadDao == null) {
          _uploadDao = new UploadDao_Impl(this);
        }
      }
    }
    return _uploadDao;
  }
}
