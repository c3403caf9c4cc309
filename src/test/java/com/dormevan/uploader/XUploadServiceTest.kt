/*
 * Publishes a post as a visitor through ApiRepository, lays out its work folder with FileManager
 * as the publish screens do, and runs XUploadService under Robolectric until the folder is gone.
 * It then checks through getDiscoverDetail what was stored. The album pass must report both photos
 * with their 40 by 30 size and fetchable URLs under AppConfig.serviceHost. The video pass must
 * report a video whose bytes match the source and a fetchable cover.
 */
package com.dormevan.uploader

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import com.dormevan.StandIn
import com.dormevan.network.ApiRepository
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.DiscoverPublishBody
import com.dormevan.network.entity.base.BaseResponse
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Observable
import java.io.File
import java.net.InetAddress
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** XUploadService's passes from a work folder laid out as the publish screens lay it, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [XUploadServiceTest.NumericHostsOnly::class])
class XUploadServiceTest {

    /**
     * A device tells a numeric host by its form; Robolectric's InetAddressUtils resolves names, so the
     * OSS SDK would take the stand-in's http://localhost endpoint for an IP one (and send a null Host).
     */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    class NumericHostsOnly {
        companion object {
            @JvmStatic @Implementation
            fun parseNumericAddressNoThrow(host: String): InetAddress? =
                if (host.matches(Regex("[0-9.]+|.*:.*"))) InetAddress.getByName(host) else null
        }
    }

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Unlike the call in ApiRepositoryTest, this one asserts success, so a failing setup step
     * stops the test with the server's message.
     */
    private fun <T> call(request: Observable<BaseResponse<T>>): BaseResponse<T> =
        StandIn.fetch("the answer") { request }.also { assertTrue(it.message, it.isSuccess) }

    /** Publishes as the publish screens do (v2/plaza/add) and answers the uid and the discover id. */
    private fun publish(type: DiscoverPublishBody.Type, nums: String): Pair<String, String> {
        // StandIn.start runs before the visitor login, whose uid LoginCache then holds. That uid,
        // with the discover id, names the work folder.
        StandIn.start()
        call(ApiRepository.loginAsVisitor(context))
        val info = call(ApiRepository.publishDiscover(context, DiscoverPublishBody(type).apply { this.nums = nums; content = "t" })).content
        return LoginCache.getInstance(context).loginInfo!!.uid!! to info.discoverId!!
    }

    /**
     * Writes a 40 by 30 JPEG of a single colour into the cache folder. The two album pictures have
     * different names and colours, so they are two distinct files.
     */
    private fun picture(name: String, color: Int): File = File(context.cacheDir, name).also { f ->
        f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Starts the service with the intent Uploader.startUploadService sends and waits for the folder to go. */
    private fun upload(uid: String, discoverId: String) {
        val folder = FileManager.getDiscoverFolder(context, uid, discoverId)
        assertTrue(File(folder, "info.text").exists())
        val intent = Intent(context, XUploadService::class.java).putExtra("DISCOVER_ID", discoverId)
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a first start
        // would.
        val service = Robolectric.buildService(XUploadService::class.java, intent).create().startCommand(0, 1)
        // The service removing the folder is taken as the end of the pass. StandIn.await checks
        // this with a limit of 30.
        StandIn.await("the work folder to be removed", 30) { !folder.exists() }
        // as Android does after its stopSelf, so that XUploadService.isRunning is false for later tests
        service.destroy()
    }

    @Test
    fun albumPassStoresAndReportsBothPhotos() {
        val (uid, id) = publish(DiscoverPublishBody.Type.PHOTOS, "2")
        FileManager.createInfoFile(context, uid, id, FileManager.InfoEntity(FileManager.Type.ALBUM))
        val photos = listOf(picture("a.jpg", Color.RED), picture("b.jpg", Color.BLUE)).map { LocalMedia(it.path, 0) }
        assertTrue(FileManager.initDiscoverPhotos(context, uid, id, photos))
        upload(uid, id)
        val shown = call(ApiRepository.getDiscoverDetail(context, id)).content.discoverPhotoInfo!!.photos
        assertEquals(2, shown.size)
        shown.forEach {
            // Each stored URL must lie under AppConfig.serviceHost and give non-empty bytes when
            // fetched. The reported size must match the 40 by 30 of the source bitmap.
            assertTrue(it.originalImg!!, it.originalImg!!.startsWith(com.dormevan.network.AppConfig.serviceHost) && URL(it.originalImg).readBytes().isNotEmpty())
            assertEquals(40 to 30, it.imgWidth to it.imgHeight)
        }
    }

    @Test
    fun videoPassStoresAndReportsTheVideoAndItsCover() {
        val (uid, id) = publish(DiscoverPublishBody.Type.VIDEO, "1")
        // Worked through: the bytes are 0 to 2999, each cut to a byte, so the file has known
        // content for the exact comparison at the end.
        val video = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val media = LocalMedia(video.path, 31000)
        FileManager.createInfoFile(context, uid, id, FileManager.InfoEntity(FileManager.Type.VIDEO, media))
        val cover = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        assertTrue(FileManager.initDiscoverVideo(context, uid, id, media, cover))
        // What the device's decoder would tell of the working copy the service compresses.
        val copy = File(FileManager.getDiscoverFolder(context, uid, id), "video.mp4").path
        // ShadowMediaMetadataRetriever answers only what addMetadata registered. These values are
        // therefore tied to the working copy's path, not to clip.mp4.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0")
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080")
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920")
        upload(uid, id)
        val shown = call(ApiRepository.getDiscoverDetail(context, id)).content.video!!
        // Whatever the pass does with the working copy, the video it stores must match clip.mp4
        // byte for byte.
        assertArrayEquals(video.readBytes(), URL(shown.url).readBytes())
        assertTrue(shown.cover!!, URL(shown.cover).readBytes().isNotEmpty())
    }
}
