package com.dormevan.app

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.bumptech.glide.b_2

class MemoryTrimCallbacks(private val appContext: Context) : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {}

    /**
     * Clears the Glide memory cache fully when the whole system is low on memory.
     */
    override fun onLowMemory() {
        b_2.c(appContext).b()
    }

    override fun onTrimMemory(level: Int) {
        // These levels arrive while the app is still running, and any of them clears the cache.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        ) {
            System.gc()
            b_2.c(appContext).b()
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            b_2.c(appContext).b()
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
            || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE
        ) {
            System.gc()
            b_2.c(appContext).b()
        }
        // Forwarded for every level, including ones no branch matches, so Glide can also trim in
        // proportion to the level.
        b_2.c(appContext).r(level)
    }
}
