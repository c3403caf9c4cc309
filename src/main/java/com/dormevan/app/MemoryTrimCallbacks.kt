/*
 * Frees Glide's cached image memory when the system reports memory pressure; the Application
 * registers it, so it receives app-wide trim events.
 */
package com.dormevan.app

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.bumptech.glide.Glide

class MemoryTrimCallbacks(private val appContext: Context) : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {
        Glide.get(appContext).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        // The running levels, MODERATE and COMPLETE also request a GC before clearing; BACKGROUND
        // only clears the cache; any other level goes straight to trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        ) {
            System.gc()
            Glide.get(appContext).clearMemory()
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            Glide.get(appContext).clearMemory()
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
            || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE
        ) {
            System.gc()
            Glide.get(appContext).clearMemory()
        }
        // Runs for every level, after any clearing above, so Glide trims its own caches to match
        // the level.
        Glide.get(appContext).trimMemory(level)
    }
}
