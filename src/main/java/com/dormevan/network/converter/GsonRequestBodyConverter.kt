/*
 * Serializes an outgoing value to JSON and wraps it as a request body. The adapter writes through
 * the Gson instance's configured JsonWriter into an in-memory buffer in UTF-8. The resulting bytes
 * are labeled application/json with a UTF-8 charset.
 */
package com.dormevan.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class GsonRequestBodyConverter<T> : Converter<T, RequestBody> {

    private val gson: Gson
    private val adapter: TypeAdapter<T>

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
        private val UTF_8 = Charset.forName("UTF-8")
    }

    constructor(gson: Gson, adapter: TypeAdapter<T>) {
        this.gson = gson
        this.adapter = adapter
    }

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()

        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the writer chain into the buffer; reading the buffer before this could
        // miss characters still held by the writers.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }
}
