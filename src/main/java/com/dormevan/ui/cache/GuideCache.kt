/*
 * Holds one process-wide GuideCache over a private preferences file; it reads a home VIP guide
 * flag that defaults to true when its key is absent, and clear() empties the whole file.
 */
package com.dormevan.ui.cache

import android.content.Context
import android.content.SharedPreferences

class GuideCache private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("GUIDE_CACHE", Context.MODE_PRIVATE)

    @Synchronized
    fun isFirstHomeVipGuide(): Boolean {
        return prefs.getBoolean("KEY_FIRST_HOME_VIP_GUIDE", true)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        @Volatile
        private var instance: GuideCache? = null

        /**
         * Double-checked locking: the volatile field is read without the lock first and read again
         * inside it, so racing first calls still build only one instance.
         */
        fun getInstance(context: Context): GuideCache {
            return instance ?: synchronized(this) {
                instance ?: GuideCache(context).also { instance = it }
            }
        }
    }
}
