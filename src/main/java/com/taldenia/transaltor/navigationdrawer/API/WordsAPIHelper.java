/*
 * Fetches synonyms of a word from WordsAPI with Retrofit. Each lookup builds a new OkHttp client,
 * whose interceptor adds the API key from AppSettings and a JSON Accept header to every request.
 * It then builds a Retrofit service with a Gson converter and queues the call asynchronously.
 * Results come back through GetSynonymCallback, as the full synonym list or as a failure. The
 * instance comes from init or is created lazily by getInstance.
 */
package com.taldenia.transaltor.navigationdrawer.API;

import android.content.Context;
import android.util.Log;

import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class WordsAPIHelper {
    private static WordsAPIHelper instance;

    public static void init(Context context) {
        instance = new WordsAPIHelper();
    }

    private static String LOG_TAG = "WordsAPIHelper";
    // A setting, read on every lookup, so a run can point it elsewhere.
    public static String API_BASE_URL = "https://wordsapiv1.p.mashape.com/";
    private static String KEY;
    public interface GetSynonymCallback{
        void onSuccess(List<String> synonyms);
        void onFailed();
    }

    /**
     * Retrofit fills {word} into the path, URL-encoded. For example, "happy" requests
     * words/happy/synonyms relative to API_BASE_URL, which must end with "/".
     */
    private interface WordAPIService {

        @GET("words/{word}/synonyms")
        Call<SynonymWord.SynonymWordsAPI> getSynonyms(@Path("word")String word);
    }

    private WordsAPIHelper(){
    }

    /**
     * A new Retrofit instance is built on every lookup, so a changed API_BASE_URL takes effect on
     * the next call.
     */
    private <T> T createService(Class<T> serviceClass){
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(createHeader())
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * Unlike the other API singletons, this one creates itself when init has not run yet.
     */
    public static WordsAPIHelper getInstance(){
        if(instance == null){
            instance = new WordsAPIHelper();
        }
        return instance;
    }
    /**
     * The interceptor reads the key from AppSettings on each request, so a changed key is used at
     * once. It keeps the original method and body and only adds the two headers.
     */
    private OkHttpClient createHeader(){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("X-Mashape-Key", AppSettings.getInstance().getAppConfig().getKeys().
                        getWordsApiKey())
                        .header("Accept", "application/json")
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        return httpClient.build();
    }

    /**
     * The reply is delivered on Retrofit's callback thread, which on Android is the main thread by
     * default.
     */
    public void getSynonyms(String word, final GetSynonymCallback callback){
        Log.d(LOG_TAG, "testSynonyms: " + word);
        WordAPIService wordAPIService = createService(WordAPIService.class);
        Call<SynonymWord.SynonymWordsAPI> call = wordAPIService.getSynonyms(word);
        call.enqueue(new Callback<SynonymWord.SynonymWordsAPI>(){
            @Override
            public void onResponse(Call<SynonymWord.SynonymWordsAPI> call,
                                   retrofit2.Response<SynonymWord.SynonymWordsAPI> response) {

                // isSuccessful covers any 2xx status. A 2xx reply with no body is reported as
                // onFailed.
                if(response.isSuccessful()){
                    Log.d(LOG_TAG, "success");
                    SynonymWord.SynonymWordsAPI synonymWord = response.body();
                    if(synonymWord != null){
                        // Builds a log line of at most ten synonyms. For example, [a, b, c] gives
                        // "a, b, c", and with twelve synonyms the loop stops after the tenth with
                        // no trailing separator.
                        StringBuilder synonymListStringTemp = new StringBuilder();
                        for(int i = 0; i != 10; i++){
                            if(i == synonymWord.synonyms.size()){
                                break;
                            }
                            synonymListStringTemp.append(synonymWord.synonyms.get(i));
                            // A separator goes only between items: not after index 9, the last of
                            // ten, and not after the list's last item.
                            if(i < 9 && i < synonymWord.synonyms.size() - 1){
                                synonymListStringTemp.append(", ");
                            }
                        }
                        Log.d(LOG_TAG, synonymListStringTemp.toString());
                        // The caller gets the whole list, not just the ten that were logged.
                        callback.onSuccess(synonymWord.synonyms);
                    }else {
                        callback.onFailed();
                    }
                }else{
                    Log.d(LOG_TAG, "failed");
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<SynonymWord.SynonymWordsAPI> call, Throwable t) {
                Log.d(LOG_TAG, "failed");
                callback.onFailed();
            }
        });
    }

    public class SynonymWord{

        public final class SynonymWordsAPI {
            /**
             * Gson fills this from the reply's synonyms array by matching the field name.
             */
            public final List<String> synonyms;

            public SynonymWordsAPI(List<String> synonyms) {
                this.synonyms = synonyms;
            }

        }
        public final class SynonymAPICultur {
            public final String valor;

            public SynonymAPICultur(String valor) {
                this.valor = valor;
            }

        }
    }
}
