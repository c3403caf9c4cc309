/*
 * Retrofit update endpoints: checkUpdate puts path after api/app/ and yields LastAppInfo; download
 * fetches any full URL as a streamed body.
 */
package com.dormevan.network.update;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateRetrofitMethods {

    @GET("api/app/{path}")
    Observable<LastAppInfo> checkUpdate(@Path("path") String path);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
