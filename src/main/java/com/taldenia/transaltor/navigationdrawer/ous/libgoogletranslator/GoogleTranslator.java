/*
 * Wraps the Retrofit translate call so that callers get one callback: either the detected source
 * language and the translated text, or a TranslateError. The client is built once, in the private
 * constructor, and every execute call reuses it through the shared instance.
 */
package com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator;

import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models.TranslateError;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lazily created singleton that translates through Google's keyed v2 API.
 */
public class GoogleTranslator {

    private static GoogleTranslator translator = null;
    private GoogleTranslateClient.TranslateOp translate_client;

    private GoogleTranslator() {
        translate_client = GoogleTranslateClient.build_v2_client(false);
    }

    public static GoogleTranslator getInstance() {
        // Locking on the class means two threads calling at once build one instance, not two.
        synchronized (GoogleTranslator.class) {
            if (translator == null) {
                translator = new GoogleTranslator();
            }
        }
        return translator;
    }

    public void execute(String strText, String srcLanguage, String dstLanguage, String key,
                        final Callback cb) {
        // Retrofit's callback form runs the request asynchronously, so execute returns before cb
        // is called.
        translate_client.translate(key, strText, srcLanguage, dstLanguage,
                new retrofit.Callback<GoogleTranslateClient.TranslateResponse>() {
                    @Override
                    public void success(GoogleTranslateClient.TranslateResponse result, Response response) {
                        // A reply with no translations, for example an empty translations list, is
                        // reported as a failure, so each reply ends in exactly one of cb's two
                        // methods.
                        if (result == null || result.data == null || result.data.translations == null
                                || result.data.translations.isEmpty()) {
                            cb.onFailed(new TranslateError("No translation in the reply"));
                            return;
                        }
                        // Only the first entry is used.
                        GoogleTranslateClient.Translation translation = result.data.translations.get(0);
                        cb.onSuccess(translation.detectedSourceLanguage, translation.translatedText);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        cb.onFailed(new TranslateError(error));
                    }
                });
    }

    public interface Callback {
        void onSuccess(String detectedLanguage, String text);
        void onFailed(TranslateError translateError);
    }
}
