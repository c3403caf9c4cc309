/*
 * Supplies Retrofit with Gson-backed converters. For each request or response type, it looks up a
 * Gson TypeAdapter and pairs it with the shared Gson instance in a body converter. Instances come
 * only from create, which uses a default Gson when none is passed.
 */
package com.dormevan.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.Objects

class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    init {
        Objects.requireNonNull(gson, "gson == null")
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // A converter is returned for every type, never null, so Retrofit gives this factory every
        // body type, and factories registered after it are not consulted.
        return GsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)) as TypeAdapter<*>)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): GsonResponseBodyConverter<*> {
        return GsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)) as TypeAdapter<*>)
    }

    companion object {

        /**
         * JvmOverloads also generates a no-argument create() for Java callers.
         */
        @JvmOverloads
        fun create(gson: Gson = Gson()): GsonConverterFactory {
            return GsonConverterFactory(gson)
        }
    }

}
