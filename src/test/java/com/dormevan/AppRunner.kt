/*
 * run points AppConfig at a host, builds the launcher activity, and then polls for up to 30
 * seconds. Each turn idles the main looper, taps the agreement's button if it is showing, and
 * builds the next activity the app started. After MainActivity appears, the loop waits 4 more
 * seconds before it prints the final screen and returns. Screens and dialogs are printed through
 * StandIn.texts. The test asserts nothing: it passes when the time runs out as well, after
 * printing the last screen.
 */
package com.dormevan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.SplashActivity
import com.dormevan.network.AppConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app the way a phone would, under Robolectric, and prints each screen it reaches:
 *   mvn test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false [-Dapi.host=http://127.0.0.1:8080/]
 * Without api.host it starts the API stand-in itself. This runner does the device's part only:
 * it launches the launcher activity, starts the activities the app asks for, and taps "同意" on the
 * first-launch agreement as a user would.
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {

    @Test
    fun run() {
        // The AppConfig calls repeat what StandIn.start does, so a given api.host is set up in the
        // same way.
        val host = System.getProperty("api.host") ?: StandIn.start().baseUrl()
        AppConfig.setServiceHost(host)
        AppConfig.setUpdateService(host, "meizuji")
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name)
        // setup() creates, starts and resumes the activity and makes it visible.
        var current: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        printScreen(current)
        val end = System.currentTimeMillis() + 30_000
        var settledAt = 0L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            agreeIfAsked(current)
            // nextStartedActivity removes the intent it returns, so each request is built once and
            // only one per turn; any others wait for later turns.
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                // The previous activity is not paused or destroyed; the loop only follows the
                // newest one.
                current = Robolectric.buildActivity(type, next).setup().get()
                printScreen(current)
                // Example: if MainActivity opens at time t, the first turn after t + 4000 ms
                // prints it and returns.
                if (current is MainActivity) settledAt = System.currentTimeMillis() + 4_000
            }
            // A settledAt of 0 means MainActivity has not opened yet, and the range starting at 1
            // excludes it.
            if (settledAt in 1..System.currentTimeMillis()) {
                printScreen(current)
                return
            }
            Thread.sleep(50)
        }
        printScreen(current)
    }

    private fun agreeIfAsked(activity: Activity) {
        val dialogs = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>() ?: return
        for (dialog in dialogs) {
            // A dialog fragment whose dialog has no window yet is skipped until a later turn.
            val root = dialog.dialog?.window?.decorView ?: continue
            if ("同意" !in StandIn.texts(root)) continue
            printView("dialog ${dialog.javaClass.simpleName}", root)
            StandIn.tap(root, "同意")
        }
    }

    private fun printScreen(activity: Activity) {
        printView("screen ${activity.javaClass.simpleName}", activity.window.decorView)
    }

    private fun printView(title: String, root: View) {
        println("=== $title")
        StandIn.texts(root).map { it.trim() }.filter { it.isNotEmpty() }.forEach { println("  | $it") }
    }
}
