/*
 * Starts a TextToSpeech engine when constructed and reports the setup result once through the
 * listener; shutdown releases the engine.
 */
package com.taldenia.transaltor.navigationdrawer.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Wraps Android's TextToSpeech: the listener hears whether the engine started.
 */
public class Tts {

    public interface OnInitListener {
        void onInit(boolean isSuccess);
    }

    private final TextToSpeech textToSpeech;

    public Tts(Context context, final OnInitListener listener) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Only the SUCCESS status becomes true; any other status becomes false.
                listener.onInit(status == TextToSpeech.SUCCESS);
            }
        });
    }

    public void shutdown() {
        textToSpeech.shutdown();
    }

    public boolean isLanguageAvailable(Locale locale) {
        // Codes at or above LANG_AVAILABLE count as available, including country and variant
        // matches; missing data and unsupported languages give negative codes.
        return textToSpeech.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE;
    }
}
