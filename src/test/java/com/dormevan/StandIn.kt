package com.dormevan

import android.os.Looper
import com.dormevan.apistub.ApiStandIn
import com.dormevan.network.ApiRepository
import com.dormevan.network.AppConfig
import com.dormevan.network.body.GetCaptchaBody
import com.dormevan.network.body.LoginByCaptchaBody
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One API stand-in for the test run, and a bounded wait for work that ends on the main thread. */
object StandIn {
    private val server: ApiStandIn by lazy { ApiStandIn.start(0) }

    /**
     * Points the app at the stand-in with its seed state; call it at a test's start, after the
     * app's onCreate and before the first request.
     */
    fun start(): ApiStandIn {
        server.reset()
        AppConfig.setServiceHost(server.baseUrl())
        AppConfig.setUpdateService(server.baseUrl(), "meizuji")
        return server
    }

    /** Logs in through the app's captcha calls as the seed user with this phone. */
    fun login(phone: String = "13800000001") {
        val context = RuntimeEnvironment.getApplication()
        var done = false
        ApiRepository.getCaptcha(context, GetCaptchaBody(phone)).subscribe({ done = true }, { throw it })
        await("the captcha") { done }
        done = false
        ApiRepository.loginByCaptchaFlowable(context, LoginByCaptchaBody(phone, server.lastCaptcha(phone)))
            .subscribe({ done = it.isSuccess }, { throw it })
        await("the login") { done }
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
