package com.dormevan.ui.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 屏蔽动态的本地存储
 * 以 uid 隔离不同用户的数据
 */
class ShieldPreferences(context: Context, uid: String) {

    /**
     * The file name includes uid, so each user's shielded items are stored separately; the same
     * uid always reads the same data.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            "SHIELDED_UTILS_$uid", Context.MODE_PRIVATE
        )

    /**
     * 判断某条动态是否被屏蔽
     * @param discoverId 动态ID
     * @return 是否已屏蔽
     */
    fun isShielded(discoverId: String): Boolean {
        // An id that was never stored counts as not shielded.
        return prefs.getBoolean(discoverId, false)
    }

    /**
     * 设置某条动态的屏蔽状态
     * @param discoverId 动态ID
     * @param shield true 表示屏蔽，false 表示取消屏蔽
     */
    fun setShielded(discoverId: String, shield: Boolean) {
        // apply() writes asynchronously; a read right after still sees the new value through the
        // in-memory map.
        prefs.edit().putBoolean(discoverId, shield).apply()
    }
}
