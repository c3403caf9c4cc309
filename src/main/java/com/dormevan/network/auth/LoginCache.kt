/*
 * Stores the login record as Gson JSON and a visitor flag in the private "LOGIN_CACHE" preferences
 * file. It is kept apart from DataCache, so clearing one does not affect the other. Access goes
 * through the same double-checked singleton, and each read and write is synchronized on the
 * instance.
 */
package com.dormevan.network.auth

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.dormevan.network.entity.LoginInfo

class LoginCache private constructor(context: Context) {
    private val gson = Gson()
    private val prefs: SharedPreferences


    init {
        prefs = context.getSharedPreferences("LOGIN_CACHE", Context.MODE_PRIVATE)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    @Synchronized
    fun saveLoginInfo(loginInfo: LoginInfo?) {
        // The put is outside the try, so a write happens on every call, even when serialization
        // fails or returns null.
        var json: String?
        try {
            json = gson.toJson(loginInfo)
            if (json == null) {
                json = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            json = ""
        }

        prefs.edit().putString("KEY_LOGIN_INFO", json).apply()
    }

    val loginInfo: LoginInfo?
        @Synchronized get() {
        var loginInfo: LoginInfo?
        try {
            // A missing key falls back to the default string, and any parse exception becomes
            // null.
            loginInfo = gson.fromJson(prefs.getString("KEY_LOGIN_INFO", ""), LoginInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            loginInfo = null
        }

        return loginInfo
    }

    @Synchronized
    fun setVisitor(visitor: Boolean) {
        prefs.edit().putBoolean("KEY_IS_VISITOR", visitor).apply()
    }

    val isVisitor: Boolean
        @Synchronized get() {
        // Defaults to true, so a fresh install or a clear() reports a visitor until
        // setVisitor(false) is called.
        return prefs.getBoolean("KEY_IS_VISITOR", true)
    }

    companion object {
        @Volatile
        private var instance: LoginCache? = null

        fun getInstance(context: Context): LoginCache {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = LoginCache(context)
                    }
                }
            }
            return instance!!
        }
    }
}
