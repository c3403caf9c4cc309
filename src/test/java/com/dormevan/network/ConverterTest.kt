/*
 * Runs the app's GsonConverterFactory and SecretUtils the way Retrofit would, but calls the
 * converters directly, so no request is made. One test encrypts a RequestBody, writes it as wire
 * JSON and decrypts it back. Another reads the same answer both plain and encrypted. The last
 * counts the InvalidLogin events that the answer codes post.
 */
package com.dormevan.network

import android.app.Application
import com.dormevan.common.event.InvalidLogin
import com.dormevan.common.util.SecretUtils
import com.dormevan.network.body.RequestBody
import com.dormevan.network.converter.GsonConverterFactory
import com.dormevan.network.entity.LoginInfo
import com.dormevan.network.entity.base.BaseResponse
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The request encryption and the response converter, as Retrofit runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConverterTest {

    /**
     * Retrofit.Builder.build needs a base URL, so one is given here. The converters are called
     * directly, so nothing connects to it.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
    private val factory = GsonConverterFactory.create()
    /**
     * The anonymous TypeToken subclass keeps the generic argument at runtime, so the converter can
     * fill content as a LoginInfo.
     */
    private val loginType = object : TypeToken<BaseResponse<LoginInfo>>() {}.type

    /**
     * Asks the factory for the converter Retrofit would use for a BaseResponse<LoginInfo> result,
     * with no annotations. The cast is unchecked because convert returns Any.
     */
    @Suppress("UNCHECKED_CAST")
    private fun read(text: String): BaseResponse<LoginInfo> {
        val converter = factory.responseBodyConverter(loginType, arrayOf(), retrofit)
        return converter.convert(text.toResponseBody("application/json".toMediaType())) as BaseResponse<LoginInfo>
    }

    @Test
    fun requestBodyIsEncryptedAndTheDecryptPathReadsItBack() {
        val body = RequestBody().apply { token = "t-1"; accessory_id = "42" }
        // the body that goes on the wire: {"data": IV + Base64}
        val data = com.dormevan.network.body.Data(SecretUtils.encode(body))
        val converter = factory.requestBodyConverter(data.javaClass, arrayOf(), arrayOf(), retrofit)
        @Suppress("UNCHECKED_CAST")
        val wire = Buffer().also { (converter as retrofit2.Converter<Any, okhttp3.RequestBody>).convert(data)!!.writeTo(it) }.readUtf8()
        // The wire JSON carries a single string field, data, which SecretUtils.decrypt must turn
        // back into the body's plain JSON.
        val sent = JsonParser.parseString(wire).asJsonObject["data"].asString
        val plain = JsonParser.parseString(SecretUtils.decrypt(sent)).asJsonObject
        assertEquals("t-1", plain["token"].asString)
        assertEquals("42", plain["accessory_id"].asString)
        // uid was never set on the body, and the test expects it to be absent from the decrypted
        // JSON.
        assertFalse(plain.has("uid"))
    }

    @Test
    fun plainAndEncryptedAnswersAreBothRead() {
        val json = """{"code":0,"message":"ok","content":{"token":"abc","uid":"7"}}"""
        val plain = read(json)
        assertTrue(plain.isSuccess)
        assertEquals("abc", plain.content.token)
        // The same JSON encrypted with SecretUtils.encodeString must read back the same way, so
        // the response converter has to accept both forms.
        val encrypted = read(SecretUtils.encodeString(json))
        assertEquals("7", encrypted.content.uid)
    }

    class Listener {
        var invalid = 0
        @Subscribe fun onInvalid(e: InvalidLogin) { invalid++ }
    }

    @Test
    fun codeThreePostsInvalidLoginAndOtherFailuresDoNot() {
        val listener = Listener()
        EventBus.getDefault().register(listener)
        try {
            val failed = read("""{"code":1,"message":"bad","content":{"token":"x"}}""")
            assertFalse(failed.isSuccess)
            assertEquals("bad", failed.message)
            assertEquals(0, listener.invalid)
            // An answer with code 3 and no content must still be read, and it posts exactly one
            // InvalidLogin.
            read("""{"code":3,"message":"login again"}""")
            assertEquals(1, listener.invalid)
        } finally {
            // Unregistering in finally keeps this listener off the default EventBus for later
            // tests, even when an assertion fails.
            EventBus.getDefault().unregister(listener)
        }
    }
}
