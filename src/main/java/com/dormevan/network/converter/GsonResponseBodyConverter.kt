/*
 * Turns a raw response body into the target type. The body is read as UTF-8 text and decrypted
 * when it does not look like a JSON object. It is then parsed once as a generic BaseResponse
 * envelope to check success. A failed envelope is re-serialized, and code 3 also posts an
 * InvalidLogin event. The resulting text is finally parsed by the type's own adapter.
 */
package com.dormevan.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.dormevan.common.Tracker
import com.dormevan.common.event.InvalidLogin
import com.dormevan.common.util.SecretUtils
import com.dormevan.network.entity.base.BaseResponse
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

class GsonResponseBodyConverter<T> : Converter<ResponseBody, T> {

    private val gson: Gson
    private val adapter: TypeAdapter<T>

    constructor(gson: Gson, adapter: TypeAdapter<T>) {
        this.gson = gson
        this.adapter = adapter
    }


    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        var response = String(value.bytes(), Charset.forName("UTF-8")).trim()
        // 非 JSON 格式时视为加密数据，先解密
        if (!response.startsWith("{") && !response.endsWith("}")) {

            // Only text where neither end is a brace is decrypted; "{abc" or "abc}" skips this
            // branch and goes straight to parsing.
            Tracker.logError(LogTag.getTag(), "获取到的加密数据 response = $response")
            // If decrypt yields null, the undecrypted text is kept and handed to the JSON parsing
            // below.
            SecretUtils.decrypt(response)?.let {
                response = it
            }
        }
        Tracker.logError(LogTag.getTag(), "最终响应 response = $response")
        Tracker.printJson(response)

        //业务逻辑处理
        val fromJson: BaseResponse<*> = gson.fromJson(response, BaseResponse::class.java)

        if (!fromJson.isSuccess) {
            // The original text is replaced by the envelope's serialization, so the adapter below
            // sees only the fields BaseResponse maps.
            response = gson.toJson(fromJson)

            //登录失效
            if (fromJson.code == 3) {
                EventBus.getDefault().post(InvalidLogin())
            }
        }

        // The decoding charset comes from the Content-Type header, falling back to UTF-8 when the
        // header or its charset is absent.
        var charset = value.contentType()?.run {
            this.charset(Charsets.UTF_8)
        }?:Charsets.UTF_8

        val inputStream = ByteArrayInputStream(response.toByteArray())
        val reader = InputStreamReader(inputStream, charset)
        val jsonReader = gson.newJsonReader(reader)
        try {
            // The body is closed even when the adapter throws.
            return adapter.read(jsonReader)
        } finally {
            value.close()
        }
    }

}
