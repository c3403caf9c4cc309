/*
 * Holds one ApiStandIn server for the whole JVM, started on first use. start resets that server,
 * the app's caches and the host settings so each test begins logged out against it. The other
 * helpers drive the app: they log in through the real request calls, launch activities, answer a
 * picker, find and tap shown texts, and wait for requests. Every wait goes through await, which
 * idles the main looper and then checks a condition until the time runs out.
 */
package com.dormevan

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.apistub.ApiStandIn
import com.dormevan.network.ApiRepository
import com.dormevan.network.AppConfig
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.uploader.XUploadService
import io.reactivex.Observable
import com.dormevan.network.body.GetCaptchaBody
import com.dormevan.network.body.LoginByCaptchaBody
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/** One API stand-in for the test run, and a bounded wait for work that ends on the main thread. */
object StandIn {
    /**
     * lazy starts the server on the first start() call; later tests reuse it after reset().
     */
    private val server: ApiStandIn by lazy { ApiStandIn.start(0) }

    /**
     * Points the app at the stand-in with its seed state; call it at a test's start, after the
     * app's onCreate and before the first request.
     */
    fun start(): ApiStandIn {
        server.reset()
        // The caches are singletons that outlive a test's application: start logged out.
        val app = RuntimeEnvironment.getApplication()
        LoginCache.getInstance(app).clear()
        DataCache.getInstance(app).clear()
        // The static upload flag is shared state as well and is set back to false.
        XUploadService.isRunning = false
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
        // lastCaptcha reads the code the server issued for this phone, which is why the captcha
        // request is awaited first.
        ApiRepository.loginByCaptchaFlowable(context, LoginByCaptchaBody(phone, server.lastCaptcha(phone)))
            .subscribe({ done = it.isSuccess }, { throw it })
        await("the login") { done }
    }

    /** Creates, starts and resumes an activity the way the app's intent asks for it. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** Launches the activity that the app last asked to start, and returns it. */
    fun launchNext(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity was started")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /**
     * Answers the picker this screen started as the system's picker does: content: URIs (one as
     * the result's data, more as its clip) of JPEG pictures of these colours, which the app's
     * content resolver reads. Returns the pictures' bytes.
     */
    fun pick(screen: Activity, vararg colors: Int): List<ByteArray> {
        // The picker's request is removed here, and its intent carries the request code the result
        // must match.
        val asked = shadowOf(screen).nextStartedActivityForResult ?: throw AssertionError("no picker was started")
        val images = colors.map { color ->
            ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        }
        // URIs are numbered from 1 in the order of the colours.
        val uris = images.mapIndexed { i, bytes ->
            Uri.parse("content://com.android.providers.media.documents/document/image%3A${i + 1}")
                .also { shadowOf(screen.application.contentResolver).registerInputStream(it, bytes.inputStream()) }
        }
        // Example: with two colours the result has no data, and its clip holds the first URI
        // followed by the second.
        val result = if (uris.size == 1) Intent().setData(uris[0])
        else Intent().apply { clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } } }
        // receiveResult calls the screen's onActivityResult with the request code of the picker
        // intent.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result)
        // Idling runs the work that onActivityResult posted before the bytes are returned.
        shadowOf(Looper.getMainLooper()).idle()
        return images
    }

    /** The texts of the text views that are shown under this view, in layout order. */
    fun texts(view: View): List<String> = shownTextViews(view).map { it.text.toString() }

    /** Taps the shown text view (a button too) whose text is exactly this. */
    fun tap(root: View, text: String) {
        (shownTextViews(root).firstOrNull { it.text.toString() == text } ?: throw AssertionError("no \"$text\" in ${texts(root)}"))
            .performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the list row that shows this text, as a finger on the row does. */
    fun tapRow(root: View, text: String) {
        // Waits up to 15 seconds, since a list can fill after its request answers.
        await("\"$text\" in a list") { text in texts(root) }
        var row: View = shownTextViews(root).first { it.text.toString() == text }
        // Climbs to the RecyclerView's direct child, the row's item view; if there is no
        // RecyclerView above, the cast fails once the climb reaches a parent that is not a View.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Subscribes to a request, waits for its answer on the main thread and returns it. */
    fun <T> fetch(what: String, request: () -> Observable<T>): T {
        var answer: T? = null
        var error: Throwable? = null
        request().subscribe({ answer = it }, { error = it })
        // Idling the main looper lets answers delivered on the main thread arrive.
        await(what) { answer != null || error != null }
        error?.let { throw it }
        // A stream that completes without a value leaves both fields null, so await times out
        // instead.
        return answer!!
    }

    private fun shownTextViews(view: View): List<TextView> = when {
        // isShown is false for a detached view or one with a hidden ancestor, so a hidden group
        // skips its whole subtree.
        !view.isShown -> emptyList()
        // Buttons and other TextView subclasses are included.
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTextViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Polls every 20 ms and idles the main looper before each check, so the condition sees
     * main-thread work that has finished.
     */
    fun await(what: String, seconds: Long = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        // fail throws an AssertionError naming what was awaited.
        fail("timed out waiting for $what")
    }
}
