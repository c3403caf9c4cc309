/*
 * Provides a dedicated Retrofit client for the update-check endpoint, built lazily. It uses
 * 15-second connect, read and write timeouts, retries on connection failure, the RxJava2 call
 * adapter and the project's Gson converter. checkUpdate returns an Observable that issues the
 * request on the IO scheduler and delivers the result on the Android main thread.
 */
package com.dormevan.network.update

import com.dormevan.network.AppConfig
import com.dormevan.network.converter.GsonConverterFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object UpdateRetrofitManager {


    private var INSTANCE: Retrofit? = null
    private val instance: Retrofit
        get() {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        // Instance.retrofit is a getter that builds a new client on every read, so
                        // caching the result here is what keeps a single client.
                        INSTANCE = Instance.retrofit
                    }
                }
            }
            return INSTANCE!!
        }


    private object Instance {
        internal val retrofit: Retrofit
            get() {
                val okHttpBuilder = OkHttpClient.Builder()
                okHttpBuilder.retryOnConnectionFailure(true)
                okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS)
                okHttpBuilder.readTimeout(15, TimeUnit.SECONDS)
                okHttpBuilder.writeTimeout(15, TimeUnit.SECONDS)
                val retrofitBuilder = Retrofit.Builder()
                // Retrofit rejects a base URL whose path does not end in "/", so a malformed
                // updateServiceHost makes the first build throw.
                retrofitBuilder.baseUrl(AppConfig.updateServiceHost)
                retrofitBuilder.client(okHttpBuilder.build())
                retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                return retrofitBuilder.build()
            }
    }

    @JvmStatic
    fun checkUpdate():Observable<LastAppInfo>{
         // just("") only supplies a trigger so the service is created and called after subscribeOn
         // moves work to IO; the emitted value is ignored.
         return Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap { instance.create(UpdateRetrofitMethods::class.java).checkUpdate(AppConfig.updateServicePath) }
                .observeOn(AndroidSchedulers.mainThread())
    }

}
