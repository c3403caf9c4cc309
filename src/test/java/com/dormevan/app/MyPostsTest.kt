/*
 * Covers the profile editor opened from the main screen's mine tab, and My published's menu for a
 * single post. Each test logs in through StandIn, launches MainActivity, switches to the mine tab
 * and opens the next screen. It then acts through taps, dialog rows and text fields. Results are
 * read back from the screen: toasts, the mine tab's texts, a reopened editor and the list rows.
 * Where storage matters, they are also read from the server through ApiRepository.
 */
package com.dormevan.app

import android.Manifest
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.StandIn
import com.dormevan.app.activity.MainActivity
import com.dormevan.app.activity.MyPublishedActivity
import com.dormevan.network.ApiRepository
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.ui.dialog.EditPriceDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The profile edit from the mine tab, its avatar picked through the system picker, and My published's per-post menu. */
@RunWith(RobolectricTestRunner::class)
class MyPostsTest {

    /**
     * Matches any text under the root that contains the given text, so a nickname is found even
     * inside a longer label.
     */
    private fun awaitText(root: View, text: String) = StandIn.await("\"$text\"") { StandIn.texts(root).any { text in it } }

    /** Taps the row of the latest plain dialog's list (a BottomListDialog) that shows this text. */
    private fun tapDialogRow(text: String) {
        // Waits until the latest dialog shows the text, so a row is never tapped in a dialog that
        // is still being built or an older one.
        StandIn.await("\"$text\" in a dialog") { ShadowDialog.getLatestDialog()?.let { text in StandIn.texts(it.window!!.decorView) } == true }
        StandIn.tapRow(ShadowDialog.getLatestDialog().window!!.decorView, text)
    }

    private fun mineTab(): MainActivity {
        val main = StandIn.launch(MainActivity::class.java)
        // The fourth tab text opens the mine tab.
        main.findViewById<View>(R.id.tv_tab_text_4).performClick()
        return main
    }

    @Test
    fun editedNicknameAndSexAreSavedAndShownOnTheMineTab() {
        StandIn.start()
        StandIn.login()
        val main = mineTab()
        awaitText(main.window.decorView, "小鹿")
        main.findViewById<View>(R.id.mine_information_view).performClick()
        val edit = StandIn.launchNext()
        val nickname = edit.findViewById<EditText>(R.id.et_user_nickname)
        // An empty nickname is refused with a toast, and the editor stays open.
        nickname.setText("")
        StandIn.tap(edit.window.decorView, "保存")
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())

        nickname.setText("海风")
        edit.findViewById<View>(R.id.cl_sex).performClick()
        tapDialogRow("男")
        StandIn.tap(edit.window.decorView, "保存")
        // A successful save closes the editor; the new nickname then shows on the mine tab.
        StandIn.await("the save") { edit.isFinishing }
        awaitText(main.window.decorView, "海风")
        main.findViewById<View>(R.id.mine_information_view).performClick()
        // Reopening the editor shows the saved sex, proving it was kept.
        assertEquals("男", StandIn.launchNext().findViewById<TextView>(R.id.tv_sex).text.toString())
    }

    @Test
    fun avatarPickedThroughAContentUriIsUploadedAndSaved() {
        StandIn.start()
        StandIn.login()
        val app = RuntimeEnvironment.getApplication()
        // The avatar picker is only started once these permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        mineTab().findViewById<View>(R.id.mine_information_view).performClick()
        val edit = StandIn.launchNext()
        edit.findViewById<View>(R.id.cl_avatar).performClick()
        // StandIn.pick answers the picker with one green picture and hands back its bytes for the
        // comparison at the end.
        val picture = StandIn.pick(edit, Color.GREEN).single()
        StandIn.await("the avatar upload") { ShadowToast.getTextOfLatestToast() == "头像上传成功" }
        StandIn.tap(edit.window.decorView, "保存")
        StandIn.await("the save") { edit.isFinishing }
        // The stored avatar is downloaded from the URL the server now holds; it must match the
        // picked picture byte for byte.
        val avatar = StandIn.fetch("the user") { ApiRepository.getUserInfo(app) }.content!!.avatar
        assertArrayEquals(picture, URL(avatar).readBytes())
    }

    @Test
    fun myPublishedPricesPinsUnpinsAndDeletesAPost() {
        StandIn.start()
        // Logs in as a different account, one whose published posts include the vlog.
        StandIn.login("13800000002")
        MyPublishedActivity.start(mineTab())
        val published = StandIn.launchNext() as MyPublishedActivity
        val list = published.findViewById<RecyclerView>(R.id.recycler_view)
        val posts = list.adapter as BaseQuickAdapter<*, *>
        awaitText(published.window.decorView, "周末骑行 vlog")
        // Always works on the first row: it opens that row's own menu, taps an item, and, if a
        // toast is given, waits for it.
        fun menu(item: String, toast: String? = null) {
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ib_self_more).performClick()
            tapDialogRow(item)
            if (toast != null) StandIn.await(toast) { ShadowToast.getTextOfLatestToast() == toast }
        }
        // Null-safe at every step, so a row that is not bound counts as "not pinned" instead of
        // throwing.
        fun pinShown() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tv_top)?.isShown == true

        menu("修改价格")
        StandIn.await("the price dialog") { published.supportFragmentManager.fragments.any { it is EditPriceDialog } }
        // The price editor is a dialog fragment, so it is found among the fragments rather than
        // through ShadowDialog.
        val priceDialog = published.supportFragmentManager.fragments.first { it is EditPriceDialog }.requireView()
        priceDialog.findViewById<EditText>(R.id.price_edit_text).setText("20")
        priceDialog.findViewById<View>(R.id.btn_right).performClick()
        StandIn.await("the price change") { ShadowToast.getTextOfLatestToast() == "修改成功" }

        menu("置顶", "置顶成功")
        StandIn.await("the pin") { pinShown() }
        // The price set through the dialog reads back as the post's coin.
        assertEquals("20", (posts.data[0] as DiscoverEntity).coin)
        menu("取消置顶", "取消置顶成功")
        StandIn.await("the unpin") { !pinShown() }
        menu("删除", "删除成功")
        // The account has only this post, so deleting it leaves the list empty.
        assertEquals(0, posts.data.size)
    }
}
