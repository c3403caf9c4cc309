/*
 * Exercises the VIP media screens end to end: the album list with its photo pager, locked photos
 * and membership sheet, video playback with collect, share and download, single purchase, the VIP
 * centre and a post's locked video. Each test starts the server and logs in, then moves through
 * activities the app starts, launched by nextScreen() and cast to the screen expected. Results on
 * screen are checked against the server's own records through serverAlbum() and serverMedia(),
 * which fetch through ApiRepository as the app does, so a count shown must match the count stored.
 * openLink() enters through SchemeJumpActivity with the main screen already up.
 */
package com.dormevan.app

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.StandIn
import com.dormevan.app.activity.DiscoverMediaPlayerActivity
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.MediaPlayerMultipleActivity
import com.dormevan.app.activity.SchemeJumpActivity
import com.dormevan.app.activity.SingleBuyActivity
import com.dormevan.app.activity.VipCenterActivity
import com.dormevan.app.activity.VipPhotosHorizontalPreviewActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.fragment.MediaPlayerFragment
import com.dormevan.network.ApiRepository
import com.dormevan.network.body.GetAlbumListBody
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.entity.VIPInfo
import com.dormevan.network.enums.AlbumType
import com.dormevan.network.enums.MediaType
import com.dormevan.ui.dialog.BasicDialog
import com.dormevan.ui.dialog.MembershipDialog
import com.dormevan.ui.view.ConsoleView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import io.reactivex.Observable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/** The VIP media jobs: albums, their photos and pager, videos, purchases, the VIP centre. */
@RunWith(RobolectricTestRunner::class)
class VipMediaTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Fetched anew on every call, so each assertion sees the server's current counts; content!!
     * fails the test if the response carries none.
     */
    private fun serverAlbum(id: String) = StandIn.fetch("album $id") {
        ApiRepository.getAlbumPhotos(app, AlbumType.OTHER, GetAlbumListBody().apply { album_id = id })
    }.content!!

    /**
     * Always reads the item as VIDEO; the ids passed here are the videos opened in these tests.
     */
    private fun serverMedia(id: String) =
        StandIn.fetch("media $id") { ApiRepository.getMediaInfo(app, MediaType.VIDEO, GetMediaInfoBody(id)) }.content!!

    /** The row bound at this adapter position, scrolled into view. */
    private fun row(list: RecyclerView, position: Int): View {
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        // Each poll forces a measure and layout at the list's current size, so the scroll above is
        // applied and the row gets bound.
        StandIn.await("row $position") {
            val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
            list.measure(exactly(list.width), exactly(list.height))
            list.layout(list.left, list.top, list.right, list.bottom)
            list.findViewHolderForAdapterPosition(position) != null
        }
        // Looked up again after the wait, since rows can be rebound between polls.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }


    private inline fun <reified T : DialogFragment> dialogOf(crossinline fragments: () -> List<Fragment>): View {
        // Both the fragment and its showing dialog are required, and fragments() is called again
        // on every poll, since the manager's list changes as dialogs come and go.
        StandIn.await(T::class.java.simpleName) { fragments().any { it is T && it.dialog?.isShowing == true } }
        return fragments().filterIsInstance<T>().first().dialog!!.window!!.decorView
    }

    /** Waits until actual() is expected; a timeout fails showing what it was. */
    private fun <T> awaitEquals(what: String, expected: T, actual: () -> T) = try {
        StandIn.await(what) { actual() == expected }
    } catch (e: AssertionError) {
        // On a timeout, asserts once more, so the failure names the expected value and the last
        // actual one instead of only the description.
        assertEquals(what, expected, actual())
    }

    private fun toast(text: String) = awaitEquals("the latest toast", text) { ShadowToast.getTextOfLatestToast() }

    private fun nextScreen(): Activity {
        // Any started activity counts; callers cast the result, which fails on a wrong screen.
        StandIn.await("the next screen") { shadowOf(app).peekNextStartedActivity() != null }
        return StandIn.launchNext()
    }

    /** Opens a dormevan:// link the way a tap on it does, with the main screen up. */
    private fun openLink(link: String): Activity {
        StandIn.launch(MainActivity::class.java)
        // Drops what launching the main screen queued, so nextScreen() takes the screen the link
        // opens.
        shadowOf(app).clearNextStartedActivities()
        // The intent has no class, so the scheme activity is launched directly, as a tap on the
        // link would reach it.
        StandIn.launch(SchemeJumpActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        return nextScreen()
    }

    private fun playerOf(activity: Activity): View {
        val player = activity as FragmentActivity
        StandIn.await("the player page") {
            // Waits for the fragment's view, which requireView() below needs.
            player.supportFragmentManager.fragments.any { it is MediaPlayerFragment && it.view != null }
        }
        return player.supportFragmentManager.fragments.filterIsInstance<MediaPlayerFragment>().first().requireView()
    }

    private fun shareByCopy(console: ConsoleView) {
        console.findViewById<View>(R.id.fl_share).performClick()
        // The share sheet is the latest plain dialog; 复制链接 copies the link and counts one share.
        StandIn.tap(ShadowDialog.getLatestDialog().window!!.decorView, "复制链接")
    }

    @Test
    fun albumFromTheVipTabShowsItsPhotosPagerCollectShareAndDownload() {
        StandIn.start()
        StandIn.login()
        // Storage permissions are granted so the long-press save can write under Pictures.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = StandIn.launch(MainActivity::class.java)
        StandIn.await("the VIP tab's albums") { "白衬衫" in StandIn.texts(main.window.decorView) }
        StandIn.tapRow(main.window.decorView, "白衬衫")
        val album = nextScreen() as VipPhotosVerticalListActivity
        val list = album.findViewById<RecyclerView>(R.id.recycler_view)
        // Album 102 holds eight photos.
        StandIn.await("the album's photos") { list.adapter?.itemCount == 8 }

        // a long press saves the original photo
        val saved = File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), "SampleApp")
        // Counted before the save, since the folder may already hold files from earlier tests.
        val before = saved.listFiles()?.size ?: 0
        row(list, 0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        toast("下载成功")
        // Sorted by modification time so the file just saved comes last.
        val files = saved.listFiles()!!.sortedBy { it.lastModified() }
        assertEquals(before + 1, files.size)
        // The saved file must match, byte for byte, the first photo as the server lists it.
        assertArrayEquals(URL(serverAlbum("102").list!![0].photoUrl).readBytes(), files.last().readBytes())
        StandIn.await("the download count") { album.findViewById<TextView>(R.id.tv_download).text.toString() == "1" }
        // The download count of 1 is checked both on screen and on the server.
        assertEquals(1, serverAlbum("102").album_info!!.downloadCount)

        // a photo opens the pager at that photo
        row(list, 1).performClick()
        val pager = nextScreen() as VipPhotosHorizontalPreviewActivity
        val viewPager = pager.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(8, viewPager.adapter!!.count)
        // Row 1 opens the pager at index 1, so its title reads 2/8: one-based position over the
        // count.
        assertEquals(1, viewPager.currentItem)
        assertTrue("2/8" in StandIn.texts(pager.window.decorView)) // its title, before any swipe

        // album 102 has two free photos; the other six carry the unlock button, which asks for membership
        val locked = (0 until 8).map { row(list, it).findViewById<View>(R.id.ib_unlock).visibility == View.VISIBLE }
        // Rows 0 and 1, the free photos, hide the unlock button; all others show it.
        assertEquals(listOf(false, false, true, true, true, true, true, true), locked)
        row(list, 3).findViewById<View>(R.id.ib_unlock).performClick()
        val sheet = dialogOf<MembershipDialog> { album.supportFragmentManager.fragments }
        StandIn.await("the offers") { StandIn.texts(sheet).containsAll(listOf("立即开通", "单独购买")) }
        // Closed so that the next tap opens a fresh sheet.
        sheet.findViewById<View>(R.id.ib_close).performClick()

        // a tap on a plan's box chooses that plan for 立即开通
        row(list, 3).findViewById<View>(R.id.ib_unlock).performClick()
        val plans = dialogOf<MembershipDialog> { album.supportFragmentManager.fragments }.findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.await("the plans") { plans.adapter?.itemCount == 3 }
        // Row 1 of the three plans must be 年度会员, the name the started screen receives.
        row(plans, 1).findViewById<View>(R.id.cb_bg).performClick()
        StandIn.tap(plans.rootView, "立即开通")
        // The chosen plan travels to the next screen as a VIPInfo extra.
        assertEquals("年度会员", (nextScreen().intent.getSerializableExtra("EXTRA_VIP_INFO") as VIPInfo).name)

        val console = album.findViewById<ConsoleView>(R.id.console_view)
        val collectCount = console.findViewById<TextView>(R.id.tv_count)
        // The album starts at 40 collects; one tap makes 41, on screen and on the server.
        assertEquals("40", collectCount.text.toString())
        console.findViewById<View>(R.id.collection_view).performClick()
        StandIn.await("the collect") { serverAlbum("102").album_info!!.collectedCount == 41 }
        assertEquals("41", collectCount.text.toString())
        assertTrue(serverAlbum("102").album_info!!.isCollected)

        shareByCopy(console)
        StandIn.await("the share count") { console.findViewById<TextView>(R.id.tv_share).text.toString() == "1" }
        assertEquals(1, serverAlbum("102").album_info!!.sharedCount)
        val copied = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The copied link ends with the album's share path and its id.
        assertTrue(copied.endsWith("h5/album/102"))
    }

    @Test
    fun videoOpensThePlayerWithItsInfoAndCounts() {
        StandIn.start()
        StandIn.login()
        val page = playerOf(openLink("dormevan://open/vipVideo?mediaId=204") as MediaPlayerMultipleActivity)
        val console = page.findViewById<ConsoleView>(R.id.console_view)
        val video = page.findViewById<GSYVideoView>(R.id.vip_video_player)
        // The free video plays without any purchase.
        awaitEquals("the free video's playing", GSYVideoView.CURRENT_STATE_PLAYING) { video.currentState }
        // The console lists the title, then three counts, all at zero.
        assertEquals(listOf("早餐日常", "0", "0", "0"), StandIn.texts(console))

        console.findViewById<View>(R.id.collection_view).performClick()
        StandIn.await("the collect") { serverMedia("204").collectedCount == 1 }
        assertTrue(serverMedia("204").isCollected)
        shareByCopy(console)
        // After a collect and a share, the first two counts read 1 and the last stays 0.
        awaitEquals("the counts", listOf("早餐日常", "1", "1", "0")) { StandIn.texts(console) }
        assertEquals(1, serverMedia("204").sharedCount)

        // downloading a video is a VIP right; the seed user is no VIP
        console.findViewById<View>(R.id.fl_download).performClick()
        toast("钻石VIP和超级VIP享有下载视频特权哦～")
        // The refused download leaves the server's count at 0.
        assertEquals(0, serverMedia("204").downloadCount)
    }

    @Test
    fun lockedVideoOffersMembershipAndSingleBuyWhichStayUnpaid() {
        StandIn.start()
        StandIn.login()
        // Video 205 is locked, so the player page itself opens the membership sheet.
        val player = openLink("dormevan://open/vipVideo?mediaId=205") as MediaPlayerMultipleActivity
        playerOf(player)
        val fragment = player.supportFragmentManager.fragments.filterIsInstance<MediaPlayerFragment>().first()
        // Looked up in the player fragment's child manager, not in the activity's.
        val sheet = dialogOf<MembershipDialog> { fragment.childFragmentManager.fragments }
        // the plans and the single-buy switch come in two requests
        StandIn.await("the plans and single buy") { StandIn.texts(sheet).containsAll(listOf("季度会员", "单独购买")) }
        StandIn.tap(sheet, "单独购买")

        val buy = nextScreen() as SingleBuyActivity
        StandIn.await("the item") { StandIn.texts(buy.window.decorView).contains("街头舞蹈") }
        // The last three texts are the item, its price and the pay button.
        assertEquals(listOf("街头舞蹈", "10金币", "立即支付"), StandIn.texts(buy.window.decorView).takeLast(3))
        StandIn.tap(buy.window.decorView, "立即支付")
        // Chooses the cl_balance row in the pay dialog, which answers with the 正在集成中 toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cl_balance).performClick()
        toast("正在集成中")

        val media = serverMedia("205")
        // Nothing was paid: the server still has 205 unbought and gives out no URL for it.
        assertFalse(media.isBought)
        assertNull(media.url)
    }

    @Test
    fun vipCentreListsThePlansAndPaysNothing() {
        StandIn.start()
        StandIn.login()
        val main = StandIn.launch(MainActivity::class.java)
        StandIn.tap(main.window.decorView, "我的")
        // The VIP centre is entered from the mine tab's entry.
        main.findViewById<View>(R.id.setting_item_view_2_vip).performClick()

        val centre = nextScreen() as VipCenterActivity
        StandIn.await("the plans") { StandIn.texts(centre.window.decorView).contains("永久会员") }
        val texts = StandIn.texts(centre.window.decorView)
        assertTrue(texts.containsAll(listOf("季度会员", "90天畅看会员图册", "年度会员", "永久会员")))
        StandIn.tapRow(centre.window.decorView, "年度会员")
        // Choosing a plan opens a dialog of pay types, which fills in later.
        StandIn.await("the pay types") { StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("支付宝") }
        StandIn.tapRow(ShadowDialog.getLatestDialog().window!!.decorView, "支付宝")
        toast("正在集成中")
        // After the pay attempt the user is still no VIP.
        assertFalse(StandIn.fetch("the user") { ApiRepository.getUserInfo(app) }.content!!.isVip)
        // Album 104 still has only its three free photos unlocked.
        assertEquals(3, serverAlbum("104").list!!.count { it.isUnlock == "1" })
    }

    @Test
    fun lockedPostVideoPlaysSixSecondsThenAsksForTheTip() {
        StandIn.start()
        StandIn.login()
        val details = openLink("dormevan://open/discoverDetails?discoverId=305")
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        // Taken from row 0, the post's video; its click_view opens the full player.
        val preview = row(list, 0).findViewById<View>(R.id.discover_item_media_play_view)
        // its comment is in before the tap: its arrival rebinds the row, whose preview starts again
        StandIn.await("the video and its comment") { preview.visibility == View.VISIBLE && (list.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the row's muted preview starts
        preview.findViewById<View>(R.id.click_view).performClick()
        // The locked video plays in a separate player activity.
        val player = nextScreen() as DiscoverMediaPlayerActivity
        val video = player.findViewById<GSYVideoView>(R.id.discover_video_player)
        // Five seconds in, the locked video still plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.currentState)
        // One more second, six in all, stops the video and brings up the tip prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val prompt = dialogOf<BasicDialog> { player.supportFragmentManager.fragments }
        assertTrue("查看视频，需要打赏15金币" in StandIn.texts(prompt))
        // With the prompt up, the player is back to its NORMAL state.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, video.currentState)
    }
}
