/*
 * Manages launcher shortcuts. Publishing rebuilds the dynamic set, with each entry opening its url
 * through ACTION_VIEW and using a Glide-loaded icon. Disabling turns off pinned shortcuts and
 * clears the dynamic ones. The class needs API 25, where ShortcutManager appeared.
 */
package com.dormevan.app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.bjgroup.meizuji.R
import com.bumptech.glide.Glide
import com.dormevan.network.entity.ShortcutEntity
import java.util.concurrent.ExecutionException

@RequiresApi(Build.VERSION_CODES.N_MR1)
class ShortcutUtils(private val context: Context) {
    private val shortcutManager: ShortcutManager? =
            context.getSystemService(ShortcutManager::class.java)

    /**
     * 禁用所有快捷方式
     */
    fun disableAllShortcuts() {
        // Pinned shortcuts cannot be removed by the app, only disabled; the given message is shown
        // when the user taps one.
        val otherIds = shortcutManager?.pinnedShortcuts?.map { it.id } ?: mutableListOf()
        shortcutManager?.disableShortcuts(otherIds, "打样了")
        shortcutManager?.removeAllDynamicShortcuts()
    }

    /**
     * 设置动态快捷方式
     */
    fun publishShortcuts(shortcuts: ArrayList<ShortcutEntity>) {
        shortcutManager?.removeAllDynamicShortcuts()
        val shortcutInfoList: MutableList<ShortcutInfo> = mutableListOf()
        for (i in shortcuts) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(i.url)
            val bitmap: Bitmap? = try {
                // submit().get() blocks until the image loads, so publishShortcuts must not run on
                // the main thread; a failed load falls back to the launcher icon.
                Glide.with(context).asBitmap().load(i.icon).submit().get()
            } catch (e: ExecutionException) {
                null
            }
            val icon = if (bitmap != null && !bitmap.isRecycled) {
                Icon.createWithBitmap(bitmap)
            } else {
                Icon.createWithResource(context, R.mipmap.ic_launcher)
            }
            val shortcutInfo: ShortcutInfo = ShortcutInfo
                    .Builder(context, i.id)
                    .setShortLabel(i.content)
                    .setLongLabel(i.content)
                    .setIntent(intent)
                    .setIcon(icon)
                    .build()
            shortcutInfoList.add(shortcutInfo)
        }
        val maxCount = shortcutManager?.maxShortcutCountPerActivity ?: 0
        // Entries past the per-activity limit are dropped in list order; for example, 7 entries
        // with a limit of 5 publishes the first 5.
        if (shortcutInfoList.size > maxCount) {
            shortcutManager?.dynamicShortcuts = shortcutInfoList.subList(0, maxCount)
        } else {
            shortcutManager?.dynamicShortcuts = shortcutInfoList
        }
    }
}
