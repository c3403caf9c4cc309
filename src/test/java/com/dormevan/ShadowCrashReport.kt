/*
 * A Robolectric shadow for CrashReport whose initCrashReport does nothing; @JvmStatic makes it a
 * static method matching the static one it replaces.
 */
package com.dormevan

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Keeps the crash reporter from reaching its servers during tests (robolectric.properties). */
@Implements(CrashReport::class)
class ShadowCrashReport {
    companion object {
        @JvmStatic
        @Implementation
        fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {
        }
    }
}
