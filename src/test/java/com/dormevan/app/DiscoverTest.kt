/*
 * Robolectric tests drive the discover screens end to end through their real views and read
 * results back from ApiRepository. Each test calls StandIn.start and StandIn.login first, then
 * opens a screen through the main screen's tab or through a screen's own start function called
 * from a throwaway FragmentActivity. The private helpers form one path: row scrolls a list
 * position into view and returns its bound item view, postRow maps a post's content to that
 * position, and serverKisses and serverComments read the server's copy so a UI change can be
 * checked against what was stored. Dialogs are found through ShadowDialog's latest dialog, so
 * helpers like send act on whichever dialog opened last.
 */
package com.dormevan.app

import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.StandIn
import com.dormevan.app.activity.DiscoverDetailsActivity
import com.dormevan.app.activity.DiscoverMediaPlayerActivity
import com.dormevan.app.activity.DiscoverPhotosPreviewActivity
import com.dormevan.app.activity.FansListActivity
import com.dormevan.app.activity.FollowListActivity
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.NotificationActivity
import com.dormevan.app.activity.UserInformationActivity
import com.dormevan.app.adapter.data.CommentListAdapter
import com.dormevan.common.util.TimeUtils
import com.dormevan.network.ApiRepository
import com.dormevan.network.body.GetDiscoverCommentListBody
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.entity.CommentEntity
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.ui.dialog.ShareDialog
import com.dormevan.ui.view.DiscoverItemView
import com.dormevan.ui.view.LikeListView
import com.dormevan.ui.view.LoadingDialog
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The discover jobs: feed, post detail, media, user pages and notifications. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {

    /**
     * A getter, so the application is looked up again on each use rather than held across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Some screen of the app from which the screens' own start functions are called. */
    private fun caller(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The row bound at this adapter position, scrolled into view. */
    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView binds holders only for positions near the viewport, and
        // findViewHolderForAdapterPosition gives null for unbound ones, so the scroll must come
        // before the lookup.
        list.scrollToPosition(position)
        StandIn.await("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        // The !! relies on the wait above having seen a non-null holder.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Logs in and opens the main screen's 广场 tab; answers its feed once the six seed posts are in. */
    private fun openFeed(): RecyclerView {
        StandIn.start()
        StandIn.login()
        val main = StandIn.launch(MainActivity::class.java)
        StandIn.tap(main.findViewById(R.id.bottom_navigation_view), main.getString(R.string.app_start_tab_discover))
        // requireView throws if the tab fragment has no view yet, so this lookup must follow the
        // tab tap.
        val list = main.supportFragmentManager.findFragmentByTag("MAIN_TAB_1")!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Counts adapter data only, so header rows do not count toward the six.
        StandIn.await("the feed") { (list.adapter as BaseQuickAdapter<*, *>).data.size == 6 }
        return list
    }

    /**
     * Finds the first data entry whose content equals the title and fails with a message if none
     * does. Header rows sit before the data, so the adapter position is the data index plus
     * headerLayoutCount: index 2 with one header row gives position 3.
     */
    private fun postRow(list: RecyclerView, title: String): DiscoverItemView {
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val index = adapter.data.indexOfFirst { (it as DiscoverEntity).content == title }
        assertTrue("$title in the list", index >= 0)
        return row(list, index + adapter.headerLayoutCount).findViewById(R.id.discover_item_view2)
    }

    /**
     * The count is returned as the server sends it and is compared with strings such as "1"; the
     * !! chain throws if the detail has no content or no kiss info.
     */
    private fun serverKisses(id: String) =
        StandIn.fetch("the post") { ApiRepository.getDiscoverDetail(app, id) }.content!!.kissInfo!!.kissCount

    /**
     * One page of up to 50 rows is asked for; orEmpty turns an absent list into an empty one, so
     * emptiness checks pass when the server sends none.
     */
    private fun serverComments(id: String): List<CommentEntity> = StandIn.fetch("the comments") {
        ApiRepository.getDiscoverComments(app, GetDiscoverCommentListBody().apply { discoverId = id; page_rows = "50" })
    }.content!!.commentList.orEmpty()

    /**
     * Pre-order, depth first: the view itself comes before its children, and a view that is not a
     * ViewGroup yields only itself.
     */
    private fun descendants(v: View): List<View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Throws if no dialog has been shown yet in this test.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()!!

    private fun choose(item: String) = StandIn.tapRow(latestDialog().window!!.decorView, item)

    /**
     * Sets the text and clicks send without waiting, so callers must wait for the outcome
     * themselves.
     */
    private fun send(dialog: Dialog, text: String) {
        dialog.findViewById<EditText>(R.id.et_comment).setText(text)
        dialog.findViewById<View>(R.id.btn_send).performClick()
    }

    @Test
    fun feedListsPhotoAndVideoPostsLikesAndShares() {
        val list = openFeed()

        assertEquals(View.VISIBLE, postRow(list, "今天的海很温柔 #日常").findViewById<View>(R.id.ll_photos).visibility)
        assertEquals(View.VISIBLE, postRow(list, "周末骑行 vlog").findViewById<View>(R.id.discover_item_media_play_view).visibility)

        // On this row the like button's text is the like count.
        val kiss = postRow(list, "自己做的早午餐").findViewById<CompoundButton>(R.id.cb_kiss_count)
        assertEquals("0", kiss.text.toString())
        kiss.performClick()
        // The toast is awaited before the text is read, so the count is checked only after the
        // request has answered.
        StandIn.await("the like") { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        assertEquals("1", kiss.text.toString())
        // Reading the server's copy shows the like reached the server, not only the row.
        assertEquals("1", serverKisses("304"))
        kiss.performClick()
        StandIn.await("the unlike") { ShadowToast.getTextOfLatestToast() == "取消点赞成功" }
        assertEquals("0", kiss.text.toString())
        assertEquals("0", serverKisses("304"))

        // The row is looked up again instead of reusing the earlier view, which scrolls it back
        // into view and gets its current holder.
        postRow(list, "自己做的早午餐").findViewById<View>(R.id.tv_share_count).performClick()
        assertTrue(latestDialog() is ShareDialog && latestDialog().isShowing)
    }

    @Test
    fun aTappedPostOpensItsDetailWhoseLikeAndCommentShowOnItsRow() {
        val list = openFeed()
        val post = postRow(list, "自己做的早午餐")
        // The expected text is built from the row's own entity with the same formatter, so the
        // check does not hang on a fixed clock value.
        val time = TimeUtils.formatTime(TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM, post.getEntity()!!.createTime!!.toLong())
        assertEquals(time, post.findViewById<TextView>(R.id.tv_time).text.toString())

        post.performClick()
        // The row click is expected to have started the detail screen, which is taken here.
        val detail = StandIn.launchNext()
        val header = row(detail.findViewById(R.id.recycler_view), 0)
        StandIn.await("the post") { "自己做的早午餐" in StandIn.texts(header) }
        // its (empty) comments are in before the tap: their arrival rebinds the header
        StandIn.await("the comments") { "没有更多数据了" in StandIn.texts(detail.window.decorView) }
        header.findViewById<View>(R.id.cb_kiss_count).performClick()
        StandIn.await("the like") { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        header.findViewById<View>(R.id.tv_comment_count).performClick()
        send(latestDialog(), "看着就好吃")
        // These are the feed row's views, not the detail header's, so the wait proves the like and
        // the comment were carried back to the feed.
        val counts = listOf(R.id.cb_kiss_count, R.id.tv_comment_count).map { post.findViewById<TextView>(it) }
        StandIn.await("the like and the comment on the square") { counts.all { it.text.toString() == "1" } }
        // counts[0] is the like button; its checked state marks the post as liked.
        assertTrue((counts[0] as CompoundButton).isChecked)
    }

    @Test
    fun detailShowsPostLikesCommentsAndChangesThem() {
        StandIn.start()
        StandIn.login()
        DiscoverDetailsActivity.start(caller(), "301")
        val details = StandIn.launchNext()
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as CommentListAdapter
        // The comments are awaited before the header row is taken, as their arrival rebinds the
        // list.
        StandIn.await("the comments") { adapter.data.size == 3 }
        val header = row(list, 0)
        StandIn.await("the post") { "今天的海很温柔 #日常" in StandIn.texts(header) }
        // single fails if the header holds no LikeListView or more than one.
        val likes = descendants(header).filterIsInstance<LikeListView>().single()
        assertEquals(listOf("3"), StandIn.texts(likes)) // the like list counts the three users
        assertEquals(3, likes.childCount - 2) // and shows their avatars
        assertEquals(setOf("好美的海！", "想去同一个地方", "谢谢～"), adapter.data.map { it.commentContent }.toSet())

        // a comment through the comment dialog
        header.findViewById<View>(R.id.tv_comment_count).performClick()
        val commentDialog = latestDialog()
        send(commentDialog, "一起去吧")
        // The new comment is expected at index 0, so the list puts the newest comment first.
        StandIn.await("the comment") { adapter.data.firstOrNull()?.commentContent == "一起去吧" }

        // a reply to 阿木's comment, from the long press on it
        val amu = adapter.data.indexOfFirst { it.commentContent == "好美的海！" }
        // Position 0 is the post header, so a comment's adapter position is its data index plus
        // one.
        row(list, amu + 1).findViewById<View>(R.id.tv_comment_content).performLongClick()
        choose("回复")
        // The reply reuses the dialog that sent the first comment, which is why that dialog was
        // kept.
        assertTrue(commentDialog.isShowing)
        send(commentDialog, "下次带你")
        StandIn.await("the reply") { adapter.data.firstOrNull()?.commentContent == "下次带你" }
        // The newest entry is the reply, and its reply user is expected to have uid "2".
        assertEquals("2", adapter.data[0].replyUserInfo?.uid)

        // a like on 阿木's comment
        val liked = adapter.data.indexOfFirst { it.commentContent == "好美的海！" }
        val likeView = row(list, liked + 1).findViewById<View>(R.id.comment_like_view)
        likeView.performClick()
        // Waiting on isEnabled instead of on the count means the count is read only once the like
        // view is enabled again.
        StandIn.await("the comment like") { likeView.isEnabled }
        assertEquals("1", likeView.findViewById<TextView>(R.id.tv_like_count).text.toString())
        assertEquals("1", serverComments("301").first { it.commentContent == "好美的海！" }.likeCount)

        // the deletion of one's own comment, from the long press on it
        row(list, 1).findViewById<View>(R.id.tv_comment_content).performLongClick()
        // Position 1 holds data[0], the newest comment, which is the reply "下次带你" sent by the
        // logged-in user, so 删除 applies to it.
        choose("删除")
        StandIn.await("the deletion") { ShadowToast.getTextOfLatestToast() == "评论删除成功" }
        val left = adapter.data.map { it.commentContent }
        assertFalse(left.contains("下次带你"))
        // Only the reply goes; the test's first comment and the three comments that were already
        // there stay.
        assertTrue(left.containsAll(listOf("一起去吧", "好美的海！", "想去同一个地方", "谢谢～")))
        assertFalse(serverComments("301").any { it.commentContent == "下次带你" })
    }

    @Test
    fun photoPostOpensItsPagerAndVideoPostItsPlayer() {
        StandIn.start()
        StandIn.login()
        DiscoverDetailsActivity.start(caller(), "302")
        val photos = StandIn.launchNext()
        val photoHeader = row(photos.findViewById(R.id.recycler_view), 0)
        // The photo strip is awaited because the header binds before the post arrives.
        StandIn.await("the photos") { photoHeader.findViewById<View>(R.id.ll_photos).visibility == View.VISIBLE }
        photoHeader.findViewById<View>(R.id.iv_photo_index_2).performClick()
        val pager = StandIn.launchNext()
        // Not finishing shows the pager stayed open after it started.
        assertTrue(pager is DiscoverPhotosPreviewActivity && !pager.isFinishing)

        DiscoverDetailsActivity.start(caller(), "303")
        val video = StandIn.launchNext()
        val videoHeader = row(video.findViewById(R.id.recycler_view), 0)
        val preview = videoHeader.findViewById<View>(R.id.discover_item_media_play_view)
        StandIn.await("the video") { preview.visibility == View.VISIBLE }
        // The click goes to click_view inside the preview, not to the preview itself.
        preview.findViewById<View>(R.id.click_view).performClick()
        val player = StandIn.launchNext()
        assertTrue(player is DiscoverMediaPlayerActivity && !player.isFinishing)
    }

    @Test
    fun userPageShowsUserPostsFollowsAndLists() {
        StandIn.start()
        StandIn.login()
        val from = caller()
        UserInformationActivity.start(from, "4", LoadingDialog(from))
        // peekNextStartedActivity does not take the intent, which leaves it for launchNext.
        StandIn.await("the user page") { shadowOf(app).peekNextStartedActivity() != null }
        val page = StandIn.launchNext()
        val root = page.findViewById<View>(R.id.user_information_view)
        StandIn.await("the user") { StandIn.texts(root).containsAll(listOf("橙子", "ID:4")) }
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // This user is expected to have exactly one post.
        StandIn.await("the posts") { (list.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        postRow(list, "胶片里的城市")

        val follow = root.findViewById<CompoundButton>(R.id.cb_follow)
        assertFalse(follow.isChecked)
        // The follower count in the header moves from "0 粉丝" to "1 粉丝" and back, one step for each
        // click.
        assertTrue(StandIn.texts(root).contains("0 粉丝"))
        follow.performClick()
        StandIn.await("the follow") { StandIn.texts(root).contains("1 粉丝") }
        assertTrue(follow.isChecked)
        follow.performClick()
        StandIn.await("the unfollow") { StandIn.texts(root).contains("0 粉丝") }
        assertFalse(follow.isChecked)

        // user 1's fans are users 2 and 3; user 1 follows 2 and 3
        FansListActivity.start(page, "1")
        val fans = StandIn.launchNext()
        StandIn.await("the fans") { StandIn.texts(fans.window.decorView).containsAll(listOf("阿木", "晴天")) }
        (fans as FansListActivity).onLoadMore(fans.findViewById(R.id.refresh_view)) // a pull-up: no row follows 晴天
        StandIn.await("the end of the fans") { "没有更多数据了" in StandIn.texts(fans.window.decorView) }
        // Still two rows after the pull-up, so loading more added nothing.
        assertEquals(2, (fans.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data.size)
        FollowListActivity.start(page, "1")
        val follows = StandIn.launchNext()
        StandIn.await("the follows") { StandIn.texts(follows.window.decorView).containsAll(listOf("阿木", "晴天")) }
    }

    @Test
    fun notificationsListCommentsAndLikesAndClear() {
        StandIn.start()
        StandIn.login()
        val main = StandIn.launch(MainActivity::class.java)
        StandIn.tap(main.findViewById(R.id.bottom_navigation_view), main.getString(R.string.app_start_tab_discover))
        // The tab's left button opens the notifications screen.
        main.supportFragmentManager.findFragmentByTag("MAIN_TAB_1")!!.requireView().findViewById<View>(R.id.btn_left).performClick()
        // The screen is built from the started intent so the test holds its controller and can
        // recreate it below.
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Takes the activity as an argument, since recreate replaces the instance the controller
        // hands out.
        val loaded = { notes: NotificationActivity -> (notes.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        StandIn.await("the notifications") { loaded(screen.get()) }
        StandIn.tap(screen.get().findViewById(R.id.text_view_tool_bar), "清空")
        screen.recreate() // turned while the confirmation shows: the framework makes the dialog anew
        val notes = screen.get()
        val list = notes.findViewById<RecyclerView>(R.id.recycler_view)
        // The new instance loads its list again and is awaited on its own.
        StandIn.await("the notifications again") { loaded(notes) }
        val rows = (0 until list.adapter!!.itemCount).map { row(list, it) }
        assertTrue(rows.flatMap { StandIn.texts(it) }.any { it.contains("好美的海") })
        // The safe call covers rows that have no iv_kiss view.
        assertTrue(rows.any { it.findViewById<View>(R.id.iv_kiss)?.visibility == View.VISIBLE })

        StandIn.tap(notes.findViewById(R.id.text_view_tool_bar), "清空")
        // last takes the newest DialogFragment, the confirmation opened by the tap above, rather
        // than any earlier one.
        val confirm = notes.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        StandIn.tap(confirm.dialog!!.window!!.decorView, "清空")
        // list belongs to the recreated instance, the one whose data the clear empties.
        StandIn.await("the clear") { (list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() }
        val again = StandIn.fetch("the notifications") {
            ApiRepository.getNotifications(app, GetListDataBody())
        }
        // isNullOrEmpty accepts both missing content and a missing or empty list as cleared.
        assertTrue(again.content?.notificationList.isNullOrEmpty())
    }

    @Test
    fun emptyCommentMissingPostAndMissingUserAreTold() {
        StandIn.start()
        StandIn.login()
        DiscoverDetailsActivity.start(caller(), "304")
        val details = StandIn.launchNext()
        val header = row(details.findViewById(R.id.recycler_view), 0)
        StandIn.await("the post") { "自己做的早午餐" in StandIn.texts(header) }
        header.findViewById<View>(R.id.tv_comment_count).performClick()
        send(latestDialog(), "   ")
        // Read with no wait, so the blank-text toast is expected straight from the click.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast())
        // The blank text, three spaces, never reached the server.
        assertTrue(serverComments("304").isEmpty())

        DiscoverDetailsActivity.start(caller(), "999")
        StandIn.launchNext()
        // Post "999" is expected not to exist, which the detail screen reports in a toast.
        StandIn.await("the missing post") { ShadowToast.getTextOfLatestToast() == "动态不存在" }

        val from = caller()
        UserInformationActivity.start(from, "999", LoadingDialog(from))
        StandIn.await("the missing user") { ShadowToast.getTextOfLatestToast() == "用户不存在" }
        // No user page was started for the missing user.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
