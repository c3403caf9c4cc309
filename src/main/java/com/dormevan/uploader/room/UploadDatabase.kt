/*
 * Holds one Room database per process for UploadMediaInfo rows, built lazily on the first
 * getDatabase call, with its DAO reached through uploadPhotoDao(). A callback reports create, open
 * and destructive-migration events to Tracker, and getDatabase also reports the instance on every
 * call, not only when it is built.
 */
package com.dormevan.uploader.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dormevan.common.Tracker

@Database(entities = [UploadMediaInfo::class], version = 1, exportSchema = false)
abstract class UploadDatabase : RoomDatabase() {

    abstract fun uploadPhotoDao(): UploadDao

    companion object {

        private var INSTANCE: UploadDatabase? = null

        private val sRoomDatabaseCallback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                Tracker.logError(TAG, "onCreate db = $db")
                super.onCreate(db)
            }

            override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                super.onDestructiveMigration(db)
                Tracker.logError(TAG, "onDestructiveMigration db = $db")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                Tracker.logError(TAG, "onOpen db = $db")
            }
        }

        fun getDatabase(context: Context): UploadDatabase {
            // The outer check skips the lock once the database exists; the inner check stops two
            // threads that both passed the outer one from building two databases.
            if (INSTANCE == null) {
                synchronized(UploadDatabase::class.java) {
                    if (INSTANCE == null) {
                        // Using applicationContext keeps this long-lived singleton from holding an
                        // Activity or other short-lived context.
                        INSTANCE =
                            Room.databaseBuilder(context.applicationContext, UploadDatabase::class.java, DB_NAME)
                                .addCallback(sRoomDatabaseCallback)
                                .build()
                    }
                }
            }
            Tracker.logError(TAG, "INSTANCE = $INSTANCE")
            return INSTANCE!!
        }

        private const val DB_NAME = "dormevan.db"
        private val TAG = UploadDatabase::class.java.simpleName
    }
}
