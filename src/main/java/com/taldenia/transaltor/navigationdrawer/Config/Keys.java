/*
 * Holds the three service credentials nested under the "keys" object of the configuration JSON,
 * which Gson fills while mapping AppConfig. Each has a plain getter and setter. A key absent from
 * the JSON leaves its field null, so callers must handle a null getter result.
 */
package com.taldenia.transaltor.navigationdrawer.Config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Keys {

    @Expose
    @SerializedName("google_translate_key")
    private String googleTranslateKey;

    @Expose
    @SerializedName("microsoft_translate_key")
    private String microsoftTranslateKey;

    @Expose
    @SerializedName("words_api_key")
    private String wordsApiKey;

    public String getGoogleTranslateKey() {
        return googleTranslateKey;
    }

    public void setGoogleTranslateKey(String googleTranslateKey) {
        this.googleTranslateKey = googleTranslateKey;
    }

    public String getMicrosoftTranslateKey() {
        return microsoftTranslateKey;
    }

    public void setMicrosoftTranslateKey(String microsoftTranslateKey) {
        this.microsoftTranslateKey = microsoftTranslateKey;
    }

    public String getWordsApiKey() {
        return wordsApiKey;
    }

    public void setWordsApiKey(String wordsApiKey) {
        this.wordsApiKey = wordsApiKey;
    }
}
