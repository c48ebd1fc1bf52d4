/*
 * Lazily created singleton that sends one text to the translate endpoint through OldApiClient and
 * reports back through its own Callback. The request is asynchronous: on success the translated
 * pieces of all returned sentences are concatenated in order and passed with the result's source
 * language, and a Retrofit failure is wrapped in a TranslateError.
 */
package com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator;

import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.api.OldApiClient;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models.OldResult;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models.OldSentence;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models.TranslateError;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OldGoogleTranslator {

    private GoogleTranslateClient.TranslateOp translate_client;

    private static boolean debug_flag = true;
    private static OldGoogleTranslator translator = null;

    private OldGoogleTranslator(){

        if(translate_client == null){
            translate_client = GoogleTranslateClient.build_v2_client(debug_flag);
        }
    }

    public static OldGoogleTranslator getInstance(){
        // Locking on the class keeps two first callers from each creating an instance.
        synchronized(OldGoogleTranslator.class){
            if(translator == null){
                translator = new OldGoogleTranslator();
            }
        }
        return translator;
    }

    public void execute(String strText, String srcLanguage, String dstLanguage , final Callback cb){
        // The target language also goes out as the hl parameter; the client, encoding and multires
        // values are the fixed constants of OldApiClient.
        OldApiClient.getApiClient().translate(OldApiClient.VAL_CLIENT, strText, dstLanguage, srcLanguage,dstLanguage, OldApiClient.VAL_OE, OldApiClient.VAL_IE, OldApiClient.VAL_MULTIERES, new retrofit.Callback<OldResult>() {
            @Override
            public void success(OldResult oldResult, Response response) {
                // Pieces are joined with no separator, e.g. "Hello, " and "world" give "Hello,
                // world".
                StringBuilder sb = new StringBuilder("");
                for (OldSentence sentence: oldResult.getSentences()){
                    sb.append(sentence.getTrans());
                }
                cb.onSuccess(oldResult.getSrc() , sb.toString());
            }

            @Override
            public void failure(RetrofitError error) {
                cb.onFailed(new TranslateError(error));
            }
        });

    }

    public interface Callback{
        void onSuccess(String source, String resultText);
        void onFailed(TranslateError e);
    }
}
