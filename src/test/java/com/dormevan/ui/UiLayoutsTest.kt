/*
 * Collects every R.layout name that the ui sources mention and maps each name to its id by
 * reflection on R.layout. Each layout is then inflated into an AppCompatActivity themed with
 * AppTheme. Failures are gathered so that one assertion lists all of them.
 */
package com.dormevan.ui

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bjgroup.meizuji.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Every layout that ui code inflates or sets inflates with the app's theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiLayoutsTest {

    @Test
    fun everyUiLayoutInflates() {
        // the names come from the ui sources, so a layout added there is checked too
        val names = File("src/main/java/com/dormevan/ui").walk().filter { it.isFile }
            .flatMap { Regex("""R\.layout\.(\w+)""").findAll(it.readText()).map { m -> m.groupValues[1] } }
            .toSortedSet()
        assertTrue("ui layouts found: ${names.size}", names.size > 50)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val ids = R.layout::class.java.fields.associate { it.name to it.getInt(null) }
        // A name with no R.layout field is reported as such. An inflation error is reported by the
        // last cause in its chain.
        val failed = names.mapNotNull { name ->
            val id = ids[name] ?: return@mapNotNull "$name: no such layout"
            try {
                LayoutInflater.from(activity).inflate(id, FrameLayout(activity), true)
                null
            } catch (e: Throwable) {
                "$name: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertTrue("layouts that fail to inflate:\n" + failed.joinToString("\n"), failed.isEmpty())
    }
}
