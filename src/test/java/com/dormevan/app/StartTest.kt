/*
 * Checks the app's start and its main screen: the first-launch agreement, the tabs and category
 * pages, launcher shortcuts, login, a scheme link, the mine tab, settings and the update flow.
 * Before every test, freshInstall empties the login and data caches and starts the server. Tests
 * that need to read the server, such as the issued captcha, call StandIn.start() again to get it.
 * The helpers share one pattern: the app starts activities through the shadow application, and
 * next() waits for such a start, checks its class and launches it with StandIn.launchNext().
 * dialogRoot() finds a dialog fragment's window by a text inside it, and current() resolves the
 * pager's visible page.
 */
package com.dormevan.app

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.bjgroup.meizuji.R
import com.dormevan.StandIn
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.LoginActivity
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.SchemeJumpActivity
import com.dormevan.app.activity.SettingActivity
import com.dormevan.app.activity.SplashActivity
import com.dormevan.app.fragment.AlbumCateFragment
import com.dormevan.app.fragment.AlbumRecommendFragment
import com.dormevan.app.fragment.HomeMainFragment
import com.dormevan.app.fragment.MineFragment
import com.dormevan.network.AppConfig
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** The app's start and its main screen, run against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** A fresh install: the caches are process-wide singletons that outlive a test's application. */
    @Before
    fun freshInstall() {
        LoginCache.getInstance(app).clear()
        DataCache.getInstance(app).clear()
        // Runs after the clears, so every test begins with empty caches and a started server.
        StandIn.start()
    }

    @Test
    fun firstLaunchShowsTheAgreementThenLogsInTheVisitorAndOpensTheFourTabs() {
        // Built like the home screen's launch intent: the MAIN action, the LAUNCHER category and
        // the splash as explicit class.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name)
        val splash = StandIn.launch(SplashActivity::class.java, launcher)
        // The agreement is a dialog fragment; the splash goes on to the main screen only after 同意
        // is tapped, and next() waits for that start.
        StandIn.tap(dialogRoot(splash, "同意"), "同意")
        val main = next(MainActivity::class.java) as MainActivity
        // Accepting the agreement leaves a visitor logged in, not a user, and marks the
        // application ready.
        assertTrue(LoginCache.getInstance(app).isVisitor)
        assertTrue(DormeVanApplication.isReady)
        // The bottom navigation's texts, in order, must be exactly these four tabs.
        assertEquals(listOf("会员", "广场", "关注", "我的"), StandIn.texts(main.findViewById(R.id.bottom_navigation_view)))
        // The first tab's fragment fills the content frame.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fl_content) is HomeMainFragment)
        StandIn.tap(main.findViewById(R.id.bottom_navigation_view), "我的") // the visitor's mine tab shows 设置 on this screen
        StandIn.tapRow(main.findViewById(R.id.fl_content), "设置")
        next(SettingActivity::class.java)
    }

    @Test
    fun theMainScreenPublishesTheMenuAsLauncherShortcuts() {
        StandIn.launch(MainActivity::class.java)
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // Polled because the shortcuts are read back from the system service and may be published
        // after the launch returns.
        StandIn.await("the shortcuts") { shortcuts.dynamicShortcuts.size == 2 }
        // Pairs each label with its intent's data; the second target is built from
        // AppConfig.serviceHost, so it follows whichever host the app is configured with.
        assertEquals(listOf("会员中心" to "dormevan://open/vipCenter", "邀请好友" to "${AppConfig.serviceHost}h5/share"),
            shortcuts.dynamicShortcuts.map { it.shortLabel.toString() to it.intent!!.data.toString() })
    }

    @Test
    fun vipTabShowsTheCategoriesTheRecommendedAlbumsWithBannerAndACategoryPage() {
        val home = StandIn.launch(MainActivity::class.java).supportFragmentManager
            .findFragmentById(R.id.fl_content) as HomeMainFragment
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // The categories come from a request, so the tab count is awaited before the titles are
        // read.
        StandIn.await("the categories") { tabs.tabCount == 4 }
        assertEquals(listOf("推荐", "写真", "旅行", "街拍"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        // single() fails if the child manager holds no recommend page or more than one.
        val recommend = home.childFragmentManager.fragments.filterIsInstance<AlbumRecommendFragment>().single()
        StandIn.await("the recommended albums") { "夜色霓虹" in StandIn.texts(recommend.requireView()) }
        val banner = recommend.requireView().findViewById<ViewGroup>(R.id.banner)
        // The banner's first child is its ViewPager; an adapter count of 4 means its pages are
        // bound.
        StandIn.await("the banner") { (banner.getChildAt(0) as ViewPager).adapter?.count == 4 }

        // Tapping the second tab moves the pager to the 写真 page, which current() then resolves.
        tabs.getTabAt(1)!!.view.performClick()
        val page = current(home) as AlbumCateFragment
        StandIn.await("the albums of 写真") { StandIn.texts(page.requireView()).containsAll(listOf("白衬衫", "海边的午后")) }
        // An album of another category must not show on this page.
        assertFalse("京都的秋天" in StandIn.texts(page.requireView()))
    }

    @Test
    fun loginCatchesAnEmptyPhoneRefusesAWrongCaptchaAndLogsInWithTheRightOne() {
        val server = StandIn.start() // the captcha it issues is read from it
        val login = StandIn.launch(LoginActivity::class.java)
        // With the phone field still empty, this tap must answer with the empty-phone toast.
        StandIn.tap(login.window.decorView, "登录")
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.et_phone_number).setText("13800000001")
        StandIn.tap(login.window.decorView, "获取验证码")
        StandIn.await("the captcha") { ShadowToast.getTextOfLatestToast() == "短信已发送" }
        // Asks the server for the code it issued to this phone, keyed as country code, underscore,
        // number.
        val captcha = server.lastCaptcha("86_13800000001")!!
        // Picks a code that is surely wrong: 654321 if the issued one happens to be 123456,
        // otherwise 123456.
        login.findViewById<EditText>(R.id.et_captcha).setText(if (captcha == "123456") "654321" else "123456")
        StandIn.tap(login.window.decorView, "登录")
        StandIn.await("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A refused code must start no activity.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null)

        login.findViewById<EditText>(R.id.et_captcha).setText(captcha)
        StandIn.tap(login.window.decorView, "登录")
        next(MainActivity::class.java)
        assertFalse(LoginCache.getInstance(app).isVisitor)
        // The right code logs in the seed user, whose uid is 1.
        assertEquals("1", LoginCache.getInstance(app).loginInfo?.uid)
    }

    @Test
    fun aDormevanLinkOpensItsScreenThroughTheMainScreen() {
        // A cold start: no main screen lives (the flag outlives the screens of earlier tests).
        DormeVanApplication.isReady = false
        // Launched at SchemeJumpActivity by explicit class, as the system would resolve the link;
        // with isReady false it must pass through the main screen first.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dormevan://open/discoverDetails?discoverId=302"))
            .setClassName(app, SchemeJumpActivity::class.java.name)
        StandIn.launch(SchemeJumpActivity::class.java, link)
        // Order matters: the main screen is started first, then the details screen, each checked
        // by next().
        next(MainActivity::class.java)
        val details = next(DiscoverDetailsActivity::class.java)
        StandIn.await("the post") { "白衬衫的下午" in StandIn.texts(details.window.decorView) }
    }

    @Test
    fun mineTabShowsTheUserAndItsEntries() {
        StandIn.login()
        // openMine() waits until the user's name shows, so these texts are read after the user's
        // information has come.
        val texts = StandIn.texts(openMine().requireView())
        assertTrue(texts.containsAll(listOf("小鹿", "ID:1", "我的收藏", "我的发布", "原创入驻", "设置")))
        // The logged-out entry is gone once a user is logged in.
        assertFalse("登录 / 注册" in texts)
    }

    @Test
    fun settingsShowTheirRowsClearTheCacheAndLogOut() {
        StandIn.login()
        // 4096 bytes read as 4.00K below (4096 / 1024), so the cache directory must hold nothing
        // else at this point.
        File(app.cacheDir, "junk").writeBytes(ByteArray(4096))
        StandIn.tapRow(openMine().requireView(), "设置")
        val settings = next(SettingActivity::class.java) as SettingActivity
        val texts = StandIn.texts(settings.window.decorView)
        // The phone number shows with its middle four digits masked.
        assertTrue(texts.containsAll(listOf("当前手机号", "138****0001", "清除缓存", "4.00K", "意见反馈", "关于我们", "调试设置", "注销账号", "退出登录", "V1.0.0")))

        // The click clears at once: the file is checked right after it, with no wait.
        settings.findViewById<View>(R.id.siv_clear_cache).performClick()
        assertFalse(File(app.cacheDir, "junk").exists())
        // After the clear the cache row reads 0K.
        assertTrue("0K" in StandIn.texts(settings.window.decorView))
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())

        StandIn.tap(settings.window.decorView, "退出登录")
        // Confirming in the dialog clears the login info and starts the login screen.
        StandIn.tap(dialogRoot(settings, "退出"), "退出")
        assertNull(LoginCache.getInstance(app).loginInfo)
        next(LoginActivity::class.java)
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        val server = StandIn.start()
        // Offers version 8, so that the update check run by the main screen finds a version to
        // offer.
        server.offerVersion(8)
        // the main screen, where the start leaves the user, checks for an update
        val main = StandIn.launch(MainActivity::class.java)
        StandIn.tap(dialogRoot(main, "立即更新"), "立即更新")
        // peek, not next: the install intent stays queued, and the following line takes it.
        StandIn.await("the install") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        // The package is handed over as a content URI through the app's file provider, with the
        // package-archive MIME type.
        assertEquals("content://com.bjgroup.meizuji.fileprovider/update_apk/dormevan.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
        // Reads the file straight from the server, to compare it byte for byte with what the app
        // wrote into its external files directory.
        val served = URL(server.baseUrl() + "files/app.apk").readBytes()
        // Polled, since the file may still be written when the installer is started.
        StandIn.await("the file") { File(app.getExternalFilesDir(null), "dormevan.apk").readBytes().contentEquals(served) }
    }

    /** The main screen on its mine tab, once the user's information has come. */
    private fun openMine(): MineFragment {
        val main = StandIn.launch(MainActivity::class.java)
        StandIn.tap(main.findViewById(R.id.bottom_navigation_view), "我的")
        // single() fails if switching to the tab left more than one mine fragment in the manager.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        StandIn.await("the user") { "小鹿" in StandIn.texts(mine.requireView()) }
        return mine
    }


    /** Waits for the app to start an activity of this type, and launches it. */
    private fun next(type: Class<out Activity>): Activity {
        // peek, not next: the intent stays queued for launchNext() to consume.
        StandIn.await(type.simpleName) { shadowOf(app).peekNextStartedActivity() != null }
        // Only the class name is checked, so extras and flags of the start may vary.
        assertEquals(type.name, shadowOf(app).peekNextStartedActivity().component?.className)
        return StandIn.launchNext()
    }

    private fun dialogRoot(activity: FragmentActivity, text: String): View {
        // Assigned inside the condition, so the view found on the successful poll is the one
        // returned.
        var root: View? = null
        StandIn.await("a dialog with $text") {
            root = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog?.window?.decorView }.firstOrNull { text in StandIn.texts(it) }
            root != null
        }
        return root!!
    }

    private fun current(home: HomeMainFragment): Fragment {
        val pager = home.requireView().findViewById<ViewPager>(R.id.view_pager)
        // Asks the pager's adapter for the page at the current item; the cast holds only while the
        // adapter serves fragments.
        return pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment
    }
}
