package com.dormevan

import android.os.Looper
import com.dormevan.apistub.ApiStandIn
import com.dormevan.network.AppConfig
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** One API stand-in for the test run, and a bounded wait for work that ends on the main thread. */
object StandIn {
    private val server: ApiStandIn by lazy { ApiStandIn.start(0) }

    /** Points the app at the stand-in; call it before the first request (and after the app's onCreate). */
    fun start(): ApiStandIn {
        AppConfig.setServiceHost(server.baseUrl())
        AppConfig.setUpdateService(server.baseUrl(), "meizuji")
        return server
    }

    fun await(what: String, seconds: Long = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}
