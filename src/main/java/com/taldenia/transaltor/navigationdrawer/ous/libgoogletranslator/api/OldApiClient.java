/*
 * Builds one Retrofit REST adapter over OkHttp on first use and returns that same interface
 * afterwards. Connects and reads time out after 15 seconds, and full logging prints every request
 * and response. ApiInterface maps translate to an asynchronous GET on API_ROOT plus /t, and the
 * VAL_ constants hold the fixed query values callers pass.
 */
package com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.api;

import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models.OldResult;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Query;

public class OldApiClient {
    public static String API_ROOT = "https://translate.google.com/translate_a";
    private static ApiInterface apiService;

    public static ApiInterface getApiClient() {
        // Only the first call builds the adapter; later calls return the cached apiService.
        if (apiService == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(API_ROOT)
                    .setClient(new OkClient(okHttpClient))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();

            apiService = restAdapter.create(ApiInterface.class);
            return apiService;
        } else {
            return apiService;
        }
    }

    public interface ApiInterface {
        /**
         * Each argument becomes the named query parameter, and the result is delivered to the
         * Callback rather than returned.
         */
        @GET("/t")
        void translate(
                @Query("client") String client, @Query("q") String text, @Query("hl") String hl,
                @Query("sl") String sl, @Query("tl") String tl,
                @Query("ie") String ie,
                @Query("oe") String oe,
                @Query("multires") int multires,

                Callback<OldResult> cb
        );
    }

    public static final String VAL_CLIENT = "P";
    public static final String VAL_IE = "UTF-8";
    public static final String VAL_OE = "UTF-8";
    public static final int VAL_MULTIERES = 0;


}
