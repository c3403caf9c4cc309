package com.dormevan.app

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.bjgroup.meizuji.R
import com.dormevan.StandIn
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.MyCollectionsActivity
import com.dormevan.app.activity.VipPhotosVerticalListActivity
import com.dormevan.app.activity.XSearchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search and My collections, from the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {

    private fun awaitText(root: View, text: String) = StandIn.await("\"$text\"") { StandIn.texts(root).any { text in it } }

    @Test
    fun searchFindsAlbumsAndVideosByAWord() {
        StandIn.start()
        StandIn.login()
        val search = StandIn.launch(XSearchActivity::class.java)
        val field = search.findViewById<EditText>(R.id.et_search)
        field.setText("日")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        awaitText(search.window.decorView, "雪山日出")
        awaitText(search.window.decorView, "早餐日常")
        awaitText(search.window.decorView, "今天的海很温柔 #日常")
    }

    @Test
    fun myCollectionsListsACollectedAlbum() {
        StandIn.start()
        StandIn.login()
        VipPhotosVerticalListActivity.launch(StandIn.launch(MainActivity::class.java), "103", "京都的秋天", null)
        val albumScreen = StandIn.launchNext()
        StandIn.await("the album") { albumScreen.findViewById<View>(R.id.collection_view)?.isShown == true }
        albumScreen.findViewById<View>(R.id.collection_view).performClick()
        MyCollectionsActivity.start(albumScreen)
        val collections = StandIn.launchNext()
        awaitText(collections.window.decorView, "京都的秋天")
    }
}
