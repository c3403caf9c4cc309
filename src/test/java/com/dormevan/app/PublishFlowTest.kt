/*
 * Publishes an album and a video from the discover square, then checks that each arrives in My
 * published with the media that was picked. openPublish logs in, grants permissions, registers
 * free storage and opens the chosen publish screen. Media then comes in through StandIn.pick or
 * through pick() below. publish() enters a title, taps the publish button and takes the upload
 * service intent that the screen started. It runs that service by hand, waits for the post's
 * working folder to disappear, and finds the post by id in My published. The configured shadow
 * applies to every test here.
 */
package com.dormevan.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.StandIn
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.MyPublishedActivity
import com.dormevan.app.activity.PublishActivity
import com.dormevan.network.AppConfig
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.ui.dialog.ChooseVideoCoverDialog
import com.dormevan.uploader.FileManager
import com.dormevan.uploader.XUploadService
import com.dormevan.uploader.XUploadServiceTest
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** Publishing an album and a video from the discover square, uploaded by XUploadService, shown in My published. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [XUploadServiceTest.NumericHostsOnly::class])
class PublishFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Kept so that the album test can watch the main screen's upload float window after
     * publishing.
     */
    private lateinit var main: MainActivity

    /** Taps a row of the bottom list dialog shown last. */
    private fun choose(item: String) = StandIn.tapRow(ShadowDialog.getLatestDialog()!!.window!!.decorView, item)

    /** Logs in, gives the device its permissions and free space, and opens this choice of the discover square's publish button. */
    private fun openPublish(choice: String): PublishActivity {
        StandIn.start()
        StandIn.login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The stats stand for plenty of free blocks on the app's external files volume, so the
        // publish screen does not refuse for lack of space.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 100_000, 100_000, 100_000)
        main = StandIn.launch(MainActivity::class.java)
        StandIn.tap(main.findViewById(R.id.bottom_navigation_view), main.getString(R.string.app_start_tab_discover))
        // On the discover tab, the right toolbar button opens the bottom list of publish choices.
        main.supportFragmentManager.findFragmentByTag("MAIN_TAB_1")!!.requireView().findViewById<View>(R.id.btn_right).performClick()
        choose(choice)
        return StandIn.launchNext() as PublishActivity
    }

    /** Answers the picker the screen started with these media, as the picker's result intent carries them. */
    private fun pick(screen: Activity, vararg media: LocalMedia) {
        // Fails at once unless the screen started an activity for a result. Its own request intent
        // is answered with RESULT_OK, and the chosen media are put in the selection extra the
        // picker library reads.
        val asked = shadowOf(screen).nextStartedActivityForResult ?: throw AssertionError("no picker was started")
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(*media)))
        StandIn.await("the picked media") { true }
    }

    /** Titles the post, taps 发布 and runs the upload service the screen starts; answers the published post as My published lists it. */
    private fun publish(screen: PublishActivity, title: String, beforeUpload: (String) -> Unit = {}): DiscoverEntity {
        screen.findViewById<EditText>(R.id.edit_text).setText(title)
        // the toolbar's title says 发布 too: the right text is the button
        screen.findViewById<TextView>(R.id.tv_right_text).apply { assertEquals("发布", text.toString()) }.performClick()
        // The label is built once, when the wait begins, so on a timeout it shows the screen's
        // texts and toast as they were at that moment.
        StandIn.await("the upload service (screen shows ${StandIn.texts(screen.window.decorView)}, toast ${ShadowToast.getTextOfLatestToast()})") {
            shadowOf(app).peekNextStartedService() != null
        }
        // Unlike the peek above, this takes the intent off the queue of started services.
        val intent = shadowOf(app).nextStartedService
        assertEquals(XUploadService::class.java.name, intent.component!!.className)
        val id = intent.getStringExtra(XUploadService.EXTRA_DISCOVER_ID)!!
        // Each post has its working folder under the user's uid and the post's id.
        val folder = FileManager.getDiscoverFolder(app, LoginCache.getInstance(app).loginInfo!!.uid!!, id)
        // The hook sees the folder before the service starts, so data for files the service will
        // create there can be registered first.
        beforeUpload(folder.path)
        // The service is run with the intent the screen built, with flags 0 and start id 1.
        val service = Robolectric.buildService(XUploadService::class.java, intent).create().startCommand(0, 1)
        // The upload is treated as done once its folder is gone; the wait gets a longer limit of
        // 30 for this.
        StandIn.await("the upload", 30) { !folder.exists() }
        service.destroy()

        val published = StandIn.launch(MyPublishedActivity::class.java)
        val list = published.findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.await("the post in My published") { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as DiscoverEntity).discoverId == id } }
        // The post is picked out by its id, not its position, and its content must equal the title
        // that was typed.
        return (list.adapter as BaseQuickAdapter<*, *>).data.map { it as DiscoverEntity }.first { it.discoverId == id }
            .also { assertEquals(title, it.content) }
    }

    private fun served(url: String?): ByteArray {
        // Only URLs on the service host are accepted, so the media must come from the server, not
        // a local file.
        assertTrue("$url", url!!.startsWith(AppConfig.serviceHost))
        return URL(url).readBytes()
    }

    @Test
    fun albumOfTwoFreePhotosEndsInMyPublishedWithItsPhotos() {
        val screen = openPublish("发布图册")
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.tap(list, "+")
        choose("从手机相册选择")
        StandIn.pick(screen, Color.RED, Color.BLUE) // as the system's picker answers: content: URIs
        // The counter shows two selected photos out of a limit of 99.
        assertEquals("2/99", screen.findViewById<TextView>(R.id.tv_selected_change).text.toString())
        // the main screen's float window tells the upload's progress while it is shown
        val window = main.findViewById<View>(R.id.upload_float_window)
        val told = mutableListOf<String>()
        // Only texts shown while the window is visible are recorded, so hidden updates do not
        // count as progress.
        window.findViewById<TextView>(R.id.tv_log).doAfterTextChanged { if (window.isShown) told += it.toString() }

        val post = publish(screen, "海边的两张")
        // The log must include a halfway report and end at 100%, and the window is hidden once the
        // upload is over.
        assertTrue("$told", "已上传：50%" in told && told.last() == "已上传：100%")
        assertFalse(window.isShown)
        val photos = post.discoverPhotoInfo!!.photos
        assertEquals(2, photos.size)
        // Each original is downloaded from the server and decoded, and one pixel is sampled; the
        // first must be mostly red and the second mostly blue, so order and content both survive.
        val colours = photos.map { served(it.originalImg).let { b -> BitmapFactory.decodeByteArray(b, 0, b.size).getPixel(20, 15) } }
        assertTrue(colours.map(Integer::toHexString).toString(), Color.red(colours[0]) > 200 && Color.blue(colours[1]) > 200)
    }

    @Test
    fun videoWithItsCoverEndsInMyPublishedWithBoth() {
        val screen = openPublish("发布视频")
        // A small file of counting bytes; its exact bytes are compared with the served video at
        // the end.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        // Gives the file a single green 40 by 30 frame at time 0, which the cover dialog can show.
        ShadowMediaMetadataRetriever.addFrame(video.path, 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        screen.findViewById<View>(R.id.publish_video_edit_view).performClick()
        pick(screen, LocalMedia(video.path, 31000))
        screen.findViewById<View>(R.id.group_edit_cover).performClick()
        StandIn.await("the cover dialog") { screen.supportFragmentManager.fragments.any { it is ChooseVideoCoverDialog } }
        val cover = screen.supportFragmentManager.fragments.filterIsInstance<ChooseVideoCoverDialog>().single()
        // The cover's image is filled in after the dialog shows, so the wait is on its drawable
        // before confirming.
        StandIn.await("the cover frames") { cover.dialog?.findViewById<android.widget.ImageView>(R.id.iv_cover)?.drawable != null }
        cover.dialog!!.findViewById<View>(R.id.ib_right_button).apply { assertTrue(isShown) }.performClick()

        val post = publish(screen, "海边骑行") { folder ->
            // What the device's decoder would tell of the working copy the service compresses.
            val copy = File(folder, "video.mp4").path
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0")
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080")
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920")
        }
        // The served video must equal the picked file byte for byte, and the cover must exist and
        // not be empty.
        assertArrayEquals(video.readBytes(), served(post.video!!.url))
        assertTrue(served(post.video!!.cover).isNotEmpty())
    }
}
