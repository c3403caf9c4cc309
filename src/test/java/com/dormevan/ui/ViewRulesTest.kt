/*
 * Inflates app layouts into one themed AppCompatActivity and drives the custom views in them
 * through clicks, EventBus posts and method calls. It checks their text, drawables, colours, spans
 * and enabled state. Each show call sets new content, so a view from an earlier show is no longer
 * the one on screen. The captcha countdown is timed by a TestScheduler plus an idled main Looper,
 * while the tab double tap is timed by the wall clock.
 */
package com.dormevan.ui

import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bjgroup.meizuji.R
import com.dormevan.common.event.BottomNavigationNumberEvent
import com.dormevan.ui.view.BottomNavigationView
import com.dormevan.ui.view.CaptchaCountDownView
import com.dormevan.ui.view.CommentSortView
import com.dormevan.ui.view.CommentSortView.SortType
import com.dormevan.ui.view.CounterView
import com.dormevan.ui.view.PriceView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The rules of the ui views that the screens rest on, through the views inflated from the real layouts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewRulesTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity. The theme is
     * set before setup(), which runs onCreate, so the layouts inflate under AppTheme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    private fun <T : View> show(layout: Int, id: Int): T {
        activity.setContentView(layout)
        return activity.findViewById(id)
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Robolectric's shadow records the resource id a Drawable was created from. For an ImageView
     * that is its image, otherwise the background, which is how the badge shapes and the tab icons
     * are told apart.
     */
    private fun resOf(view: View) = shadowOf(if (view is ImageView) view.drawable else view.background).createdFromResId

    @Test
    fun badgesFollowTheirThresholdsPerTabAndSurviveARebuild() {
        val nav = show<BottomNavigationView>(R.layout.activity_main, R.id.bottom_navigation_view)
        activity.lifecycle.addObserver(nav)
        listOf(0 to 9, 1 to 10, 2 to 99, 3 to 100).forEach { (tab, n) -> EventBus.getDefault().post(BottomNavigationNumberEvent(tab, n)) }
        val badges = listOf(R.id.tv_number_1, R.id.tv_number_2, R.id.tv_number_3, R.id.tv_number_4).map { nav.findViewById<TextView>(it) }
        // Worked through: 9, 10 and 99 show as numbers and 100 as "...". The badge showing 9 is
        // expected to use the oval drawable and the other three the radius one.
        assertEquals(listOf("9", "10", "99", "..."), badges.map { it.text.toString() })
        assertEquals(listOf(R.drawable.shape_ff2741_oval_16dp) + List(3) { R.drawable.shape_ff2741_radius_8dp }, badges.map { resOf(it) })
        assertTrue(badges.all { it.visibility == View.VISIBLE })

        EventBus.getDefault().post(BottomNavigationNumberEvent(3, 0))
        assertEquals(View.GONE, badges[3].visibility)
        assertEquals("", badges[3].text.toString())

        // a rebuilt bar shows the saved counts without a new event
        val rebuilt = show<BottomNavigationView>(R.layout.activity_main, R.id.bottom_navigation_view)
        // This bar comes from a fresh setContentView and has had no event. Its "9" and its hidden
        // fourth badge must therefore come from what was kept, including the 0 posted last for tab
        // index 3.
        assertEquals("9", text(rebuilt, R.id.tv_number_1))
        assertEquals(View.GONE, rebuilt.findViewById<View>(R.id.tv_number_4).visibility)
    }

    @Test
    fun tappingATabsIconOrTextSelectsItAndAQuickSecondTapIsADoubleTap() {
        val nav = show<BottomNavigationView>(R.layout.activity_main, R.id.bottom_navigation_view)
        val selected = mutableListOf<Int>()
        val doubles = mutableListOf<Int>()
        nav.setOnTabSelectListener(object : BottomNavigationView.OnTabSelectListener {
            override fun onTabSelected(position: Int) { selected += position }
        })
        nav.setIBottomNavigationTabDoubleClickListener(object : BottomNavigationView.IBottomNavigationTabDoubleClickListener {
            override fun onTabDoubleClick(position: Int) { doubles += position }
        })
        assertEquals(activity.getString(R.string.app_start_tab_follow), text(nav, R.id.tv_tab_text_3))

        // The tap on the third tab's icon selects index 2, because positions count from 0 while
        // the view ids count from 1.
        nav.findViewById<View>(R.id.iv_tab_icon_3).performClick()
        assertEquals(2, nav.currentTab)
        assertEquals(R.drawable.icon_main_tab_follow_selected, resOf(nav.findViewById(R.id.iv_tab_icon_3)))
        assertEquals(R.drawable.icon_main_tab_vip_normal, resOf(nav.findViewById(R.id.iv_tab_icon_1)))
        assertEquals(activity.getColor(R.color.app_start_accent), nav.findViewById<TextView>(R.id.tv_tab_text_3).currentTextColor)
        assertEquals(activity.getColor(R.color.app_start_tab_normal), nav.findViewById<TextView>(R.id.tv_tab_text_1).currentTextColor)

        val text2 = nav.findViewById<View>(R.id.tv_tab_text_2)
        // Worked through: the icon tap gave 2. Two quick taps on the second tab's text then report
        // 1 twice as a selection and once as a double tap, so a repeated tap still counts as a
        // selection.
        text2.performClick()
        text2.performClick()
        assertEquals(listOf(2, 1, 1), selected)
        assertEquals(listOf(1), doubles)
        Thread.sleep(550) // the view times taps by the wall clock
        text2.performClick()
        assertEquals(listOf(1), doubles)
    }

    @Test
    fun captchaCountsDownBySecondsAndThenAllowsAnotherRequest() {
        // The TestScheduler is installed as RxJava's computation scheduler, so the countdown moves
        // only when the test advances it. RxJavaPlugins.reset in finally restores the default for
        // later tests.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val captcha = show<CaptchaCountDownView>(R.layout.activity_login, R.id.btn_get_captcha)
            captcha.setOnGetCaptchaClickListener { it.startCountDown() }
            // Advancing the virtual clock fires the due ticks. Idling the main Looper then runs
            // whatever was posted to the main thread, so the text has changed before the checks.
            fun pass(seconds: Long) {
                clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("获取验证码", captcha.text.toString())
            captcha.performClick()
            assertEquals("120秒", captcha.text.toString())
            assertFalse(captcha.isEnabled)
            pass(1)
            assertEquals("119秒", captcha.text.toString())
            // Worked through: one second shows 119, and 119 more show 0 with the button still
            // disabled. Only the next second restores the label and enables it, so a full cycle
            // takes 121 seconds.
            pass(119)
            assertEquals("0秒", captcha.text.toString())
            assertFalse(captcha.isEnabled)
            pass(1)
            assertEquals("获取验证码", captcha.text.toString())
            assertTrue(captcha.isEnabled)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun priceShowsSignAndDecimalsWithOneSpanPerPartAndTakesOneColour() {
        val price = show<PriceView>(R.layout.item_open_membership, R.id.tv_price)
        price.setPrice(12.5)
        assertEquals("\u00a512.50", price.text.toString())
        val spanned = price.text as Spanned
        fun <T> ranges(type: Class<T>) = spanned.getSpans(0, spanned.length, type).map { spanned.getSpanStart(it) to spanned.getSpanEnd(it) }.toSet()
        // sign, integer part, point, fraction
        assertEquals(setOf(0 to 1, 1 to 3, 3 to 4, 4 to 6), ranges(AbsoluteSizeSpan::class.java))

        // A colour set before setPrice must reach every ForegroundColorSpan of the new text. A
        // null price must show as zero with two decimals.
        price.setTextColor(Color.RED)
        price.setPrice(null)
        assertEquals("\u00a50.00", price.text.toString())
        val colours = (price.text as Spanned).let { it.getSpans(0, it.length, ForegroundColorSpan::class.java) }
        assertTrue(colours.isNotEmpty() && colours.all { it.foregroundColor == Color.RED })

        // The same PriceView class shows a bare integer in this layout: 99.0 becomes "99", with no
        // sign and no decimals.
        val plain = show<PriceView>(R.layout.item_vip_center_plan, R.id.tv_price)
        plain.setPrice(99.0)
        assertEquals("99", plain.text.toString())
    }

    @Test
    fun counterStepsAndTypingStayWithinItsLimits() {
        val counter = show<CounterView>(R.layout.dialog_publish_set_pay_mode, R.id.counter_view)
        val count = counter.findViewById<EditText>(R.id.et_count)
        val add = counter.findViewById<View>(R.id.ib_add)
        counter.setMaxCount(7)
        counter.setCount(6)
        add.performClick()
        add.performClick()
        assertEquals("7", count.text.toString())

        // At a count of 5, a reduce tap leaves 5 and shows a toast, so 5 is the floor here.
        // ShadowToast reads the last toast Robolectric recorded.
        counter.setCount(5)
        counter.findViewById<View>(R.id.ib_reduce).performClick()
        assertEquals("5", count.text.toString())
        assertEquals("免费观看不能少于5张哦~", ShadowToast.getTextOfLatestToast())

        // Typing a number above the maximum is pulled back to 7. Lowering the maximum to 3 then
        // pulls the held count down to 3.
        count.setText("150")
        assertEquals("7", count.text.toString())
        counter.setMaxCount(3)
        assertEquals(3, counter.getCount())
    }

    @Test
    fun commentSortSwitchesBetweenTimeAndHotOnEachTap() {
        // Built in code rather than from a layout. Starting from the time order, each tap flips
        // the label and reports the new sort, so the listener sees hot and then time.
        val sort = CommentSortView(activity)
        val box = sort.findViewById<CheckBox>(R.id.cb_sort)
        val seen = mutableListOf<SortType?>()
        sort.setICommentSortClickListener { seen += it }
        assertEquals("按时间", box.text.toString())
        box.performClick()
        assertEquals("按热度", box.text.toString())
        box.performClick()
        assertEquals("按时间", box.text.toString())
        assertEquals(listOf(SortType.SORT_BY_HOT, SortType.SORT_BY_TIME), seen)
    }
}
