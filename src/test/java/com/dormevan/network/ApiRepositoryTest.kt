/*
 * Runs ApiRepository's requests through StandIn, which each test starts first, and checks both the
 * answers and what LoginCache keeps afterwards. The first test goes from a visitor login to the
 * categories to one album's photos, and expects LoginCache to hold the login's token and the
 * visitor flag. The second saves a token that no user holds, which Api.call answers with code 3.
 */
package com.dormevan.network

import android.app.Application
import com.dormevan.StandIn
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.GetAlbumListBody
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.AlbumType
import com.dormevan.network.enums.CateType
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** ApiRepository against the API stand-in, through the real Retrofit, encryption and converter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiRepositoryTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Hands the request to StandIn.fetch under a label and returns the BaseResponse as it is,
     * without asserting success, so a failing answer such as code 3 can be checked too.
     */
    private fun <T> call(request: Observable<BaseResponse<T>>): BaseResponse<T> = StandIn.fetch("the answer") { request }

    @Test
    fun visitorLoginThenCategoriesThenAnAlbumsPhotos() {
        StandIn.start()
        val login = call(ApiRepository.loginAsVisitor(context))
        assertTrue(login.message, login.isSuccess)
        assertEquals(login.content.token, LoginCache.getInstance(context).loginInfo?.token)
        assertTrue(LoginCache.getInstance(context).isVisitor)

        val categories = call(ApiRepository.getCategoryList(context, CateType.PICTURE_CATE_LIST))
        assertEquals(listOf("写真", "旅行", "街拍"), categories.content.list.map { it.cate_title })

        val photos = call(ApiRepository.getAlbumPhotos(context, AlbumType.OTHER, GetAlbumListBody().apply { album_id = "101" }))
        assertTrue(photos.message, photos.isSuccess)
        assertEquals("海边的午后", photos.content.album_info.album_title)
        assertEquals(6, photos.content.list.size)
    }

    @Test
    fun anUnknownTokenAnswersCodeThree() {
        StandIn.start()
        // Gson builds a LoginInfo that holds only a token, so the cached login carries a token
        // that no user owns.
        LoginCache.getInstance(context).saveLoginInfo(com.google.gson.Gson().fromJson("""{"token":"no-such-token"}""", com.dormevan.network.entity.LoginInfo::class.java))
        val answer = call(ApiRepository.getUserInfo(context))
        assertEquals(3, answer.code)
    }
}
