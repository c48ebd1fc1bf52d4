package com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator;

import java.util.List;

import retrofit.Callback;
import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Builds the Retrofit service for Google's keyed translate v2 API. API_ROOT is read on every
 * request, so it can be changed after the client is built.
 */
public class GoogleTranslateClient {
    /**
     * Not final: changing it redirects every client already built, since getUrl returns the
     * current value.
     */
    public static String API_ROOT = "https://translation.googleapis.com";

    public interface TranslateOp {
        /**
         * The path is appended to API_ROOT; key, q, source and target go in the query string, and
         * a null value leaves that parameter out.
         */
        @GET("/language/translate/v2")
        void translate(@Query("key") String key, @Query("q") String text,
                       @Query("source") String source, @Query("target") String target,
                       Callback<TranslateResponse> cb);
    }

    /** The reply: data.translations[0] holds the text and the detected source language. */
    public static class TranslateResponse {
        public Data data;
    }

    public static class Data {
        public List<Translation> translations;
    }

    public static class Translation {
        public String translatedText;
        public String detectedSourceLanguage;
    }

    /**
     * debug true logs full requests and replies, including the key in the URL.
     */
    public static TranslateOp build_v2_client(boolean debug) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return API_ROOT;
                    }

                    @Override
                    public String getName() {
                        return "translate_v2";
                    }
                })
                .setLogLevel(debug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
        return restAdapter.create(TranslateOp.class);
    }
}
