/*
 * Builds one shared Retrofit instance for the app, lazily, on the first getInstance call. The
 * double-checked lock in getInstance hands the work to the private factory. The factory builds an
 * OkHttp client with the header interceptor, the platform default hostname verifier, retries and
 * 15-second timeouts, then adds the RxJava2 call adapter and a Gson converter. Subclasses can read
 * the login token through getToken.
 */
package com.dormevan.network

import android.content.Context
import com.dormevan.common.Tracker
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.converter.GsonConverterFactory
import com.dormevan.network.interceptor.HeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

open class BaseRetrofitManager {

    companion object {

        private val TAG: String = BaseRetrofitManager::class.java.simpleName

        private var retrofit: Retrofit? = null

        fun getInstance(context: Context): Retrofit {

            // The header interceptor keeps the context from the first call, and later contexts are
            // ignored once the instance exists.
            return retrofit ?: synchronized(this) {
                retrofit ?: RetrofitFactory.buildRetrofit(context).also { retrofit = it }
            }

        }

        fun createHostnameVerifier(): HostnameVerifier {
            return HttpsURLConnection.getDefaultHostnameVerifier()
        }
    }

    private object RetrofitFactory {

        fun buildRetrofit(context: Context): Retrofit {
            Tracker.instance.logError(TAG, "BaseRetrofitManager  getRetrofit")


            val builder = OkHttpClient.Builder()
            builder.addInterceptor(HeaderInterceptor(context))
            builder.hostnameVerifier(createHostnameVerifier())
            builder.retryOnConnectionFailure(true)

            builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)

            // baseUrl is read from AppConfig at build time, so setServiceHost must be called
            // before the first getInstance; later host changes do not reach the cached
            // instance.
            return Retrofit.Builder()
                .baseUrl(AppConfig.serviceHost)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }

    protected fun getToken(context: Context): String? {
        // Returns null when no login info is cached, as well as when its token is null.
        return LoginCache.getInstance(context).loginInfo?.token
    }
}
