/*
 * Keeps a user profile, two discover-style feed lists, media and album lists, and single
 * popularize and assets entities as Gson JSON strings in the private "DATA_CACHE" preferences
 * file, one key per kind. Each save serializes its argument and queues the write with apply().
 * Each read returns null when its key is missing and turns any parse exception into null instead
 * of throwing. Saves and reads are synchronized on the instance, which getInstance creates once
 * and then shares. clear() removes every key in this file in one edit.
 */
package com.dormevan.network.auth

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.PopularizeEntity
import com.dormevan.network.entity.UserInfo

/**
 * The private constructor means callers must use getInstance, so every caller works on the same
 * prefs handle and monitor.
 */
class DataCache private constructor(context: Context) {

    /**
     * One Gson object serves every key; the class passes it no custom adapters.
     */
    private val gson = Gson()
    private val prefs: SharedPreferences

    init {
        prefs = context.getSharedPreferences("DATA_CACHE", Context.MODE_PRIVATE)
    }

    /**
     * Wipes only "DATA_CACHE". Login data lives in a separate file, so it survives this call.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    @Synchronized
    fun saveUserInfo(info: UserInfo?) {
        try {
            // Gson writes a null argument as the text "null", and reading that back through
            // userInfo yields null again, so saving null acts like erasing the profile.
            prefs.edit().putString("KEY_USER_INFO", gson.toJson(info)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Synchronized with the save methods, so a read never interleaves with a save on the same
     * instance.
     */
    val userInfo: UserInfo?
        @Synchronized get() {
        // The key is missing before the first save and after clear(), which gives a null result
        // without any parsing.
        val json = prefs.getString("KEY_USER_INFO", null)
                ?: return null
        var info: UserInfo?
        try {
            info = gson.fromJson(json, UserInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            info = null
        }

        return info
    }

    @Synchronized
    fun saveDiscoverCache(entities: ArrayList<DiscoverEntity>?) {
        try {
            prefs.edit().putString("KEY_DISCOVER_CACHE_DATA", gson.toJson(entities)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Synchronized
    fun getDiscoverCache(): ArrayList<DiscoverEntity>? {
        // The list getters follow the same steps: a missing key returns early, then the JSON is
        // parsed against a captured generic type.
        val json = prefs.getString("KEY_DISCOVER_CACHE_DATA", null)
                ?: return null
        //解决gson解析失败，引起闪退
        val type = object : TypeToken<ArrayList<DiscoverEntity>>() {

        }.type
        var entities: ArrayList<DiscoverEntity>?
        try {

            // The anonymous TypeToken keeps the ArrayList<DiscoverEntity> element type at runtime.
            // A plain ArrayList class would leave Gson without the element type, so the entries
            // would not come back as DiscoverEntity.
            entities = gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            entities = null
        }

        return entities
    }

    @Synchronized
    fun saveFollowCache(entities: ArrayList<DiscoverEntity>?) {
        // The follow list uses the same element type as the discover list but has its own key, so
        // saving one never overwrites the other.
        try {
            prefs.edit().putString("KEY_FOLLOW_CACHE_DATA", gson.toJson(entities)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Synchronized
    fun getFollowCache(): ArrayList<DiscoverEntity>? {
        val json = prefs.getString("KEY_FOLLOW_CACHE_DATA", null)
                ?: return null
        //解决gson解析失败，引起闪退
        val type = object : TypeToken<ArrayList<DiscoverEntity>>() {

        }.type
        var entities: ArrayList<DiscoverEntity>?
        try {

            entities = gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            entities = null
        }

        return entities
    }

    @Synchronized
    fun saveMediaCache(entities: ArrayList<MediaEntity>?) {
        try {
            // Media entries have their own key and are read back through a TypeToken for
            // MediaEntity.
            prefs.edit().putString("KEY_MAIN_VIP_MEDIA_CACHE_DATA", gson.toJson(entities)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    @Synchronized
    fun getMediaCache(): ArrayList<MediaEntity>? {
        val json = prefs.getString("KEY_MAIN_VIP_MEDIA_CACHE_DATA", null)
                ?: return null
        //解决gson解析失败，引起闪退
        val type = object : TypeToken<ArrayList<MediaEntity>>() {

        }.type
        var entities: ArrayList<MediaEntity>?
        try {

            entities = gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            entities = null
        }

        return entities
    }


    @Synchronized
    fun saveAlbumCache(entities: ArrayList<AlbumEntity>?) {
        try {
            // Album entries are stored and parsed like media, but as AlbumEntity under their own
            // key.
            prefs.edit().putString("KEY_MAIN_VIP_PHOTOS_CACHE_DATA", gson.toJson(entities)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    @Synchronized
    fun getAlbumCache(): ArrayList<AlbumEntity>? {
        val json = prefs.getString("KEY_MAIN_VIP_PHOTOS_CACHE_DATA", null)
                ?: return null
        //解决gson解析失败，引起闪退
        val type = object : TypeToken<ArrayList<AlbumEntity>>() {

        }.type
        var entities: ArrayList<AlbumEntity>?
        try {

            entities = gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            entities = null
        }

        return entities
    }


    @Synchronized
    fun savePopularize(entity: PopularizeEntity?) {
        try {
            // A single object rather than a list, so the getter parses with the plain class and
            // needs no TypeToken.
            prefs.edit().putString("KEY_POPULARIZE_ENTITY", gson.toJson(entity)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    val popularize: PopularizeEntity?
        @Synchronized get() {
        val json = prefs.getString("KEY_POPULARIZE_ENTITY", null)
                ?: return null
        var entity: PopularizeEntity?
        try {
            entity = gson.fromJson(json, PopularizeEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            entity = null
        }

        return entity
    }

    @Synchronized
    fun saveAssets(entity: AssetsEntity?) {
        try {
            // The same single-object pattern as popularize, under its own key.
            prefs.edit().putString("KEY_ASSETS_ENTITY", gson.toJson(entity)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    val assets: AssetsEntity?
        @Synchronized get() {
        val json = prefs.getString("KEY_ASSETS_ENTITY", null)
                ?: return null
        var entity: AssetsEntity?
        try {
            entity = gson.fromJson(json, AssetsEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            entity = null
        }
        return entity
    }

    companion object {
        @Volatile
        private var instance: DataCache? = null

        /**
         * The outer check skips locking once the instance exists. The inner check stops two
         * threads that both saw null from building two caches. Only the Context of the first call
         * is used; later arguments are ignored.
         */
        fun getInstance(context: Context): DataCache {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = DataCache(context)
                    }
                }
            }
            // Non-null here, because both branches above either found an instance or assigned one.
            return instance!!
        }
    }
}
