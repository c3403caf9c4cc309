/*
 * Drives the search screen and the collections list end to end, through real activities under
 * Robolectric, with StandIn supplying the server, the login and the waits. search() types every
 * word into one search screen and fires the IME search action for each, so later words go out
 * while earlier results may still be loading. openShortVideo() then taps a result row, launches
 * the activity that tap started and checks it was asked for a video. Each test calls
 * StandIn.start() before StandIn.login(). The collections test collects an album and then a video,
 * so the list has two entries whose order can be checked.
 */
package com.dormevan.app

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.bjgroup.meizuji.R
import com.dormevan.StandIn
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.MyCollectionsActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.activity.XSearchActivity
import com.dormevan.network.ApiRepository
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.enums.MediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Search and My collections, from the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun awaitText(root: View, text: String) = StandIn.await("\"$text\"") { StandIn.texts(root).any { text in it } }

    /** Searches each word in turn on one search screen, the next while the last one still loads. */
    private fun search(vararg words: String): View {
        // All words go to this one activity and field, with no wait between them, so each search
        // starts while the previous one may still be loading.
        val search = StandIn.launch(XSearchActivity::class.java)
        val field = search.findViewById<EditText>(R.id.et_search)
        for (word in words) {
            field.setText(word)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        return search.window.decorView
    }

    /** Taps the list row of this short video and answers the player it opens, as a short video. */
    private fun openShortVideo(root: View, title: String): Activity {
        StandIn.tapRow(root, title)
        val player = StandIn.launchNext()
        // Checks the started intent, not the screen: the result row must start the player with
        // MediaType.VIDEO under this extra.
        assertEquals(MediaType.VIDEO, player.intent.getSerializableExtra("EXTRA_MEDIA_TYPE"))
        // The player counts as open only once the tapped title shows in its own window.
        awaitText(player.window.decorView, title)
        return player
    }

    @Test
    fun searchFindsAlbumsAndVideosByAWordAndOpensAShortVideo() {
        StandIn.start()
        StandIn.login()
        val search = search("京都", "日")
        awaitText(search, "雪山日出")
        awaitText(search, "早餐日常")
        awaitText(search, "今天的海很温柔 #日常")
        assertTrue("00:18" in StandIn.texts(search)) // the short video's 18 s
        openShortVideo(search, "早餐日常")
    }

    @Test
    fun myCollectionsListsEveryCollectedItemNewestFirst() {
        StandIn.start()
        StandIn.login()
        VipPhotosVerticalListActivity.launch(StandIn.launch(MainActivity::class.java), "103", "京都的秋天", null)
        val albumScreen = StandIn.launchNext()
        // The collect control is tapped only once it is shown, since the album screen fills in
        // after its request.
        StandIn.await("the album") { albumScreen.findViewById<View>(R.id.collection_view)?.isShown == true }
        albumScreen.findViewById<View>(R.id.collection_view).performClick()
        val player = openShortVideo(search("早餐"), "早餐日常")
        player.findViewById<View>(R.id.collection_view).performClick()
        StandIn.await("the video's collect") {
            // Polls the server's own record of item 204 until it reads as collected, so the
            // collections screen is opened only after both collects have landed.
            StandIn.fetch("video 204") { ApiRepository.getMediaInfo(app, MediaType.VIDEO, GetMediaInfoBody("204")) }.content!!.isCollected
        }
        MyCollectionsActivity.start(player)
        val collections = StandIn.launchNext().window.decorView
        awaitText(collections, "京都的秋天")
        val shown = StandIn.texts(collections)
        // indexOf gives -1 for a missing text, so the range 0 until the album's index requires the
        // video to be present and listed before the album, which was collected earlier.
        assertTrue(shown.toString(), shown.indexOf("早餐日常") in 0 until shown.indexOf("京都的秋天"))
        openShortVideo(collections, "早餐日常")
    }
}
