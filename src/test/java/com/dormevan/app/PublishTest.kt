package com.dormevan.app

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.bjgroup.meizuji.R
import com.dormevan.StandIn
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.MyCollectionsActivity
import com.dormevan.app.activity.PublishAlbumActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.activity.XSearchActivity
import com.dormevan.network.ApiRepository
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.enums.MediaType
import com.dormevan.uploader.FileManager
import com.dormevan.uploader.XUploadService
import com.dormevan.uploader.XUploadServiceTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.net.URL

/** Search, My collections and an album picked through the system picker, from the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun awaitText(root: View, text: String) = StandIn.await("\"$text\"") { StandIn.texts(root).any { text in it } }

    private fun search(word: String): View {
        val search = StandIn.launch(XSearchActivity::class.java)
        val field = search.findViewById<EditText>(R.id.et_search)
        field.setText(word)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return search.window.decorView
    }

    /** Taps the list row of this short video and answers the player it opens, as a short video. */
    private fun openShortVideo(root: View, title: String): Activity {
        StandIn.tapRow(root, title)
        val player = StandIn.launchNext()
        assertEquals(MediaType.VIDEO, player.intent.getSerializableExtra("EXTRA_MEDIA_TYPE"))
        awaitText(player.window.decorView, title)
        return player
    }

    @Test
    fun searchFindsAlbumsAndVideosByAWordAndOpensAShortVideo() {
        StandIn.start()
        StandIn.login()
        val search = search("日")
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
        StandIn.await("the album") { albumScreen.findViewById<View>(R.id.collection_view)?.isShown == true }
        albumScreen.findViewById<View>(R.id.collection_view).performClick()
        val player = openShortVideo(search("早餐"), "早餐日常")
        player.findViewById<View>(R.id.collection_view).performClick()
        StandIn.await("the video's collect") {
            StandIn.fetch("video 204") { ApiRepository.getMediaInfo(app, MediaType.VIDEO, GetMediaInfoBody("204")) }.content!!.isCollected
        }
        MyCollectionsActivity.start(player)
        val collections = StandIn.launchNext().window.decorView
        awaitText(collections, "京都的秋天")
        val shown = StandIn.texts(collections)
        assertTrue(shown.toString(), shown.indexOf("早餐日常") in 0 until shown.indexOf("京都的秋天"))
        openShortVideo(collections, "早餐日常")
    }

    @Test
    @Config(shadows = [XUploadServiceTest.NumericHostsOnly::class])
    fun albumOfTwoPhotosPickedThroughContentUrisIsUploaded() {
        StandIn.start()
        StandIn.login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 100_000, 100_000, 100_000)
        PublishAlbumActivity.start(StandIn.launch(MainActivity::class.java))
        val screen = StandIn.launchNext()
        StandIn.tap(screen.findViewById(R.id.recycler_view), "+")
        StandIn.tapRow(ShadowDialog.getLatestDialog()!!.window!!.decorView, "从手机相册选择")
        StandIn.pick(screen, Color.RED, Color.BLUE)
        assertEquals("2/99", screen.findViewById<TextView>(R.id.tv_selected_change).text.toString())

        screen.findViewById<EditText>(R.id.edit_text).setText("海边的两张")
        screen.findViewById<View>(R.id.tv_right_text).performClick()
        StandIn.await("the upload service") { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        val id = intent.getStringExtra(XUploadService.EXTRA_DISCOVER_ID)!!
        val folder = FileManager.getDiscoverFolder(app, "1", id)
        val service = Robolectric.buildService(XUploadService::class.java, intent).create().startCommand(0, 1)
        StandIn.await("the upload", 30) { !folder.exists() }
        service.destroy()
        val photos = StandIn.fetch("post $id") { ApiRepository.getDiscoverDetail(app, id) }.content!!.discoverPhotoInfo!!.photos
        val colours = photos.map { URL(it.originalImg).readBytes().let { b -> BitmapFactory.decodeByteArray(b, 0, b.size).getPixel(20, 15) } }
        assertTrue(colours.map(Integer::toHexString).toString(), colours.size == 2 && Color.red(colours[0]) > 200 && Color.blue(colours[1]) > 200)
    }
}
