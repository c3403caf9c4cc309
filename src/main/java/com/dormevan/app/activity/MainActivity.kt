/*
 * Hosts the four main tabs in one container and routes incoming scheme actions to tabs or other
 * screens. initContent sets the layout, raises the application's isReady flag, and wires the
 * bottom bar's tab and double-tap callbacks to this activity. It then reselects the bar's current
 * tab, starts the update check and the shortcut fetch, and handles the launch intent. Because
 * start and startWithScheme reuse a running instance, later intents arrive through onNewIntent and
 * take the same handleScheme path. Tab fragments are looked up by their MAIN_TAB_ tag, so
 * onTabSelected and onTabDoubleClick share the fragment manager's state rather than fields.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bjgroup.meizuji.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.enums.SchemeAction
import com.dormevan.app.fragment.DiscoverFollowFragment
import com.dormevan.app.fragment.DiscoverSquareFragment
import com.dormevan.app.fragment.HomeMainFragment
import com.dormevan.app.fragment.MineFragment
import com.dormevan.app.scheme.SchemeActionEntity
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.app.util.ShortcutUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.ShortcutsInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.view.BottomNavigationView
import io.reactivex.disposables.Disposable

/**
 * The main screen: four bottom tabs (VIP, discover, follow, mine) over one fragment container.
 * Visitors may see it, so it needs no login. A scheme action handed over by SchemeJumpActivity is
 * acted on once the screen is up.
 */
class MainActivity : BaseActivity(), BottomNavigationView.OnTabSelectListener,
    BottomNavigationView.IBottomNavigationTabDoubleClickListener {

    companion object {
        /**
         * Key of the serialized SchemeActionEntity; handleScheme reads it and then removes it from
         * the intent.
         */
        private const val EXTRA_SCHEME_ACTION = "EXTRA_SCHEME_ACTION"
        /**
         * Prefix of each tab fragment's tag, followed by the tab position; for example, the follow
         * tab's fragment is tagged MAIN_TAB_2.
         */
        private const val TAB_TAG = "MAIN_TAB_"

        fun start(activity: Activity) {
            activity.startActivity(intentOf(activity))
        }

        fun startWithScheme(activity: Activity, schemeActionEntity: SchemeActionEntity) {
            activity.startActivity(intentOf(activity).putExtra(EXTRA_SCHEME_ACTION, schemeActionEntity))
        }

        // One main screen at a time: an existing one is brought back and gets the new intent.
        private fun intentOf(activity: Activity) = Intent(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    private val bottom_navigation_view by lazy { findViewById<BottomNavigationView>(R.id.bottom_navigation_view) }

    override fun requiresLogin(): Boolean = false

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
        // Set before any tab is created and cleared again in onDestroy.
        DormeVanApplication.isReady = true
        lifecycle.addObserver(bottom_navigation_view)
        bottom_navigation_view.setOnTabSelectListener(this)
        bottom_navigation_view.setIBottomNavigationTabDoubleClickListener(this)
        // Called after both listeners are set, so if selectTab reports the selection,
        // onTabSelected receives it and fills the container. After recreation, fragments restored
        // by the system are found by tag and reused.
        bottom_navigation_view.selectTab(bottom_navigation_view.currentTab)
        checkUpdate()
        publishShortcuts()
        // Handled last, once the bar and its tab are in place, since some actions select a tab on
        // the bar.
        handleScheme(intent)
    }

    /**
     * The launcher shortcuts are the server's menu. getShortcuts answers on its io thread, which
     * publishShortcuts needs as it blocks on Glide; ShortcutManager exists from API 25.
     */
    private fun publishShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        ApiRepository.getShortcuts(applicationContext)
            .subscribe(object : BaseObserver<BaseResponse<ShortcutsInfo>>(applicationContext) {
                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    disposables.add(disposable)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onData(t: BaseResponse<ShortcutsInfo>) {
                    // A failed response or a missing shortcut list publishes nothing, so no
                    // shortcut call is made.
                    if (t.isSuccess) t.content?.shortcuts?.let { ShortcutUtils(applicationContext).publishShortcuts(it) }
                }
            })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent comes first so getIntent returns the new intent, and handleScheme's
        // removeExtra acts on that same one.
        setIntent(intent)
        handleScheme(intent)
    }

    override fun onDestroy() {
        DormeVanApplication.isReady = false
        super.onDestroy()
    }

    /**
     * Positions 0 to 2 pick their own tab; any other position, 3 included, builds the mine tab.
     */
    private fun createTab(position: Int): Fragment = when (position) {
        0 -> HomeMainFragment.newInstance()
        1 -> DiscoverSquareFragment.newInstance()
        2 -> DiscoverFollowFragment.create()
        else -> MineFragment.newInstance()
    }

    /**
     * Each tab's fragment is added the first time it is selected and then only shown or hidden, so
     * a tab keeps its list while another is on screen.
     */
    override fun onTabSelected(position: Int) {
        // One transaction covers all four tabs: the selected one is added or shown, and every
        // other one already added is hidden. For example, selecting 2 while tabs 0 and 1 exist
        // hides both and adds MAIN_TAB_2.
        val transaction = supportFragmentManager.beginTransaction()
        for (i in 0 until 4) {
            val fragment = supportFragmentManager.findFragmentByTag(TAB_TAG + i)
            if (i == position) {
                if (fragment == null) {
                    transaction.add(R.id.fl_content, createTab(i), TAB_TAG + i)
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // Committing now attaches the fragment before this method returns, so a tag lookup right
        // afterwards finds it. Allowing state loss keeps a selection made after the state is saved
        // from throwing.
        transaction.commitNowAllowingStateLoss()
        when (position) {
            0 -> TrackLogger.trackEvent(TrackEventId.HOME_NAV_TAB_VIP)
            1 -> TrackLogger.trackEvent(TrackEventId.HOME_NAV_TAB_DISCOVER)
            2 -> TrackLogger.trackEvent(TrackEventId.HOME_NAV_TAB_FOLLOW)
            3 -> TrackLogger.trackEvent(TrackEventId.HOME_NAV_TAB_MINE)
        }
    }

    override fun onTabDoubleClick(position: Int) {
        // Only the follow tab reacts to a double tap. If that tab was never added, the safe cast
        // yields null and nothing happens.
        if (position == 2) {
            (supportFragmentManager.findFragmentByTag(TAB_TAG + 2) as? DiscoverFollowFragment)?.scrollToTop()
        }
    }

    /**
     * Opens what the action names, with the fields SchemeJumpActivity filled: uid in url, discover
     * id in title, h5 url in content, package name in extra, album or media.
     */
    private fun handleScheme(intent: Intent?) {
        // Returns when there is no intent, no extra, or an extra of another type.
        val entity = intent?.getSerializableExtra(EXTRA_SCHEME_ACTION) as? SchemeActionEntity ?: return
        // Acted on once: a recreated screen must not open the same target again.
        intent.removeExtra(EXTRA_SCHEME_ACTION)
        // Actions not listed here are ignored. Album and media actions whose object is missing
        // also do nothing.
        when (entity.schemeAction) {
            SchemeAction.OPEN_APP_HOME_VIP -> bottom_navigation_view.selectTab(0)
            SchemeAction.OPEN_APP_HOME_DISCOVER -> bottom_navigation_view.selectTab(1)
            SchemeAction.OPEN_APP_EDIT_USER_INFO -> EditUserInformationActivity.start(this)
            SchemeAction.OPEN_APP_PERSONAL_INFORMATION -> UserInformationActivity.start(this, entity.url, loadingDialog)
            SchemeAction.OPEN_APP_MY_DISCOVER_EARNING -> EarningDiscoverActivity.start(this)
            SchemeAction.OPEN_APP_DISCOVER_DETAILS -> DiscoverDetailsActivity.start(this, entity.title)
            SchemeAction.OPEN_APP_FANS_LIST -> FansListActivity.start(this, null)
            SchemeAction.OPEN_APP_WEB -> WebViewActivity.start(this, entity.content)
            SchemeAction.OPEN_APP_VIP_CENTER -> VipCenterActivity.start(this)
            SchemeAction.OPEN_MARKET -> openMarket(entity.extra)
            SchemeAction.OPEN_APP_VIP_ALBUM -> entity.album?.let {
                VipPhotosVerticalListActivity.launch(this, it.album_id, it.album_title, null)
            }
            SchemeAction.OPEN_APP_VIP_LIVE -> entity.media?.let {
                MediaPlayerMultipleActivity.start(this, null, it, MediaType.LIVE)
            }
            SchemeAction.OPEN_APP_VIP_VIDEO -> entity.media?.let {
                MediaPlayerMultipleActivity.start(this, null, it, MediaType.VIDEO)
            }
            else -> {}
        }
    }
}
