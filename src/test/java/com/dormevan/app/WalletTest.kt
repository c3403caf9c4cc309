/*
 * Covers the wallet of user 1: recharge options and records, earnings and their lists, withdrawals
 * with the saved account, invitation, daily tasks with sign-in and reward, paid items, and paging
 * in a record list. The @Before starts the server, keeping it in server for seeding, and logs in.
 * open() hands a plain host activity to the app's own start function and launches what it started;
 * next() launches whatever a tap started. shows() and toast() wait for texts, since lists and
 * toasts arrive after requests.
 */
package com.dormevan.app

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.StandIn
import com.dormevan.apistub.ApiStandIn
import com.dormevan.app.activity.AssignmentActivity
import com.dormevan.app.activity.EarningsActivity
import com.dormevan.app.activity.MyPaidActivity
import com.dormevan.app.activity.PopularizeActivity
import com.dormevan.app.activity.RechargeActivity
import com.dormevan.app.activity.RechargeRecordActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.activity.WithdrawalsActivity
import com.dormevan.app.activity.WithdrawalsEditAccountActivity
import com.dormevan.app.activity.WithdrawalsRecordsActivity
import com.dormevan.network.entity.PhotoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Wallet, tasks and purchases of user 1, from the start functions the app calls (MineFragment's entries). */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    private lateinit var server: ApiStandIn

    @Before
    fun login() {
        // Kept so that tests can seed purchases and recharges before opening a screen.
        server = StandIn.start()
        StandIn.login()
    }

    /** Starts a screen through the app's own start function, from a plain host screen. */
    private fun open(start: (Activity) -> Unit): Activity {
        // A bare Activity, built and set up, is the host; the start function's queued intent is
        // then taken by launchNext().
        start(Robolectric.buildActivity(Activity::class.java).setup().get())
        return StandIn.launchNext()
    }

    private fun next(): Activity = StandIn.launchNext()

    private fun Activity.root(): View = window.decorView

    /** Waits until all these texts are shown under the root; says what is shown if they never are. */
    private fun shows(root: View, vararg want: String) {
        try {
            StandIn.await(want.joinToString()) { StandIn.texts(root).containsAll(want.toList()) }
        } catch (e: AssertionError) {
            // Rethrows with the texts actually shown appended, so a failure says what was there.
            throw AssertionError("${e.message}; shown: ${StandIn.texts(root)}")
        }
    }

    private fun toast(text: String) = StandIn.await("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    @Test
    fun rechargeListsOptionsAndRecords() {
        val recharge = open { RechargeActivity.start(it) }
        shows(recharge.root(), "260", "60", "¥6", "300", "¥30", "980", "¥98")
        StandIn.tap(recharge.root(), "充值记录")
        val records = next()
        assertTrue(records is RechargeRecordActivity)
        // The seed user's recharge of 60 is listed.
        shows(records.root(), "金币充值", "60")
    }

    @Test
    fun earningsShowBalanceAndOpenPostAndRebateLists() {
        val earnings = open { EarningsActivity.start(it) }
        // The balance reads 356.
        shows(earnings.root(), "356")
        // Each card opens its own list: post earnings first, then rebates.
        earnings.view<View>(R.id.cv_gc_earning).performClick()
        shows(next().root(), "晴天", "阿木")
        earnings.view<View>(R.id.cv_tg_earning).performClick()
        shows(next().root(), "橙子")
    }

    @Test
    fun withdrawalsSaveAccountRequestAmountAndListRequests() {
        // Withdrawals open from the earnings screen's 提现 button.
        val withdrawals = open { EarningsActivity.start(it) }.let {
            StandIn.tap(it.root(), "提现")
            next()
        }
        assertTrue(withdrawals is WithdrawalsActivity)
        StandIn.tap(withdrawals.root(), "支付宝账号")
        val account = next()
        val name = account.view<EditText>(R.id.et_withdrawals_name)
        StandIn.await("the saved account") { name.text.toString() == "陆小鹿" }
        // An empty name is refused with a toast.
        name.setText("")
        StandIn.tap(account.root(), "保存")
        toast("请输入收款人姓名")
        name.setText("陆鹿")
        StandIn.tap(account.root(), "保存")
        toast("保存成功")
        // A successful save finishes the account screen.
        assertTrue(account.isFinishing)
        // A new account screen loads the name saved just now, so it was stored and not only kept
        // on the old screen.
        val again = open { WithdrawalsEditAccountActivity.start(it) }
        StandIn.await("the new name") { again.view<EditText>(R.id.et_withdrawals_name).text.toString() == "陆鹿" }

        withdrawals.view<EditText>(R.id.et_withdrawals_amount).setText("100")
        StandIn.tap(withdrawals.root(), "提交")
        toast("提交成功")
        StandIn.tap(withdrawals.root(), "提现记录")
        val records = next()
        assertTrue(records is WithdrawalsRecordsActivity)
        // The requested 100 shows with two decimals.
        shows(records.root(), "100.00")
    }

    @Test
    fun popularizeShowsInviteTextCodeAndCount() {
        val popularize = open { PopularizeActivity.start(it) }
        shows(popularize.root(), "DV1", "0人", "我在 DormeVan 发现了好看的图册，快来一起看！")
    }

    @Test
    fun tasksListClaimSignInOnceAndRecords() {
        val tasks = open { AssignmentActivity.start(it) }
        shows(tasks.root(), "新手任务", "完善资料", "每日任务", "每日签到", "分享一次", "签到")
        StandIn.tap(tasks.root(), "签到")
        // One sign-in counts as one day in a row.
        shows(tasks.root(), "已连续签到1天")

        // A later open of the tasks screen must show the sign-in already done.
        val later = open { AssignmentActivity.start(it) }
        shows(later.root(), "已连续签到1天", "领取")
        // After signing in once, the sign-in button is gone.
        assertFalse("签到" in StandIn.texts(later.root()))
        StandIn.tap(later.root(), "领取")
        // The reward shows in a dialog fragment whose texts contain 10.
        StandIn.await("the reward dialog") {
            (later as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .any { d -> d.dialog?.window?.decorView?.let { "10" in StandIn.texts(it) } == true }
        }
        shows(later.root(), "已完成")
        StandIn.tap(later.root(), "明细")
        // The details list the 5 for signing in and the 10 claimed, a total of 15 coins.
        shows(next().root(), "15金币", "签到第1天", "每日签到", "+5金币", "+10金币")
    }

    @Test
    fun myPaidAndItsRecordsListWhatIsHeld() {
        server.buyPost("1", "305") // 晴天's post of 15 coins
        server.buyMedia("1", "1", "104") // album 雪山日出: 3 of its 9 photos free
        server.buyMedia("1", "2", "202") // video 雨夜
        val paid = open { MyPaidActivity.launch(it) }
        shows(paid.root(), "会员", "广场", "雪山日出", "雨夜", "练舞日记（付费完整版）")
        // Opening the bought album from the paid list must show it unlocked.
        StandIn.tapRow(paid.root(), "雪山日出")
        val album = next() as VipPhotosVerticalListActivity
        val photos = album.view<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        // The purchase unlocks all nine photos, not only the three free ones.
        StandIn.await("the nine photos unlocked") { photos.data.size == 9 && photos.data.all { (it as PhotoEntity).isUnlock == "1" } }
        StandIn.tap(paid.root(), "购买记录")
        val records = next()
        shows(records.root(), "雪山日出")
        StandIn.tap(records.root(), "广场")
        // The 广场 tab lists the bought post with its 15-coin cost.
        shows(records.root(), "晴天", "-15金币")
    }

    /**
     * A list pages through the refresh layout and the quick adapter: the refresh loads page 1
     * (user 1's recharge in the seed and 20 more), scrolling to its end appends page 2, then the end shows.
     */
    @Test
    fun recordsRefreshLoadsAPageAndScrollingToTheEndAppendsTheNext() {
        // 20 added plus the seed's one make 21 records: page 1 holds 20, page 2 the last one.
        repeat(20) { server.addRecharge("1", "6.00") }
        val records = open { RechargeRecordActivity.start(it) }
        val list = records.view<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        StandIn.await("page 1") { adapter.data.size == 20 }
        // The first row is a 金币充值 entry.
        assertEquals("金币充值", StandIn.texts(list).first())
        // Scrolling far past the end makes the adapter load the next page.
        list.scrollBy(0, 100_000)
        StandIn.await("page 2") { adapter.data.size == 21 }
        list.scrollBy(0, 100_000)
        // Scrolling again after the last page shows the end text.
        StandIn.await("the end") { StandIn.texts(records.root()).contains("没有更多数据了") }
        // No page beyond the second was appended.
        assertEquals(21, adapter.data.size)
    }
}
