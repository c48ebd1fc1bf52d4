/*
 * Holds the app settings that Gson maps from the configuration JSON: ad pacing, translation
 * character limits, native ads per history and a nested Keys object. It also keeps an in-memory ad
 * counter, which callers raise with increaseAdsCount and test with canShowInterstitial to pace
 * interstitial ads.
 */
package com.taldenia.transaltor.navigationdrawer.Config;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    /**
     * This is a primitive, so a JSON without app_version leaves it at 0.
     */
    @Expose
    @SerializedName("app_version")
    private int appVersion;

    /**
     * The remaining numeric settings are boxed, so a key missing from the JSON stays null instead
     * of becoming 0.
     */
    @Expose
    @SerializedName("ads_target")
    private Integer adsTarget;

    @Expose
    @SerializedName("translation_limit_characters")
    private Integer translationLimitCharacters;

    @Expose
    @SerializedName("maximum_translation_limit_characters")
    private Integer maximumTranslationLimitCharacters;

    @Expose
    @SerializedName("character_translation_per_day")
    private Integer characterTranslationPerDay;

    @Expose
    @SerializedName("native_ads_per_history")
    private Integer nativeAdsPerHistory;

    @Expose
    @SerializedName("keys")
    private Keys keys;

    /**
     * This has no JSON name annotation. It starts at zero and is advanced by increaseAdsCount.
     */
    private int adsCount;

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public Integer getAdsTarget() {
        return adsTarget;
    }

    public void setAdsTarget(Integer adsTarget) {
        this.adsTarget = adsTarget;
    }

    public Integer getTranslationLimitCharacters() {
        return translationLimitCharacters;
    }

    public void setTranslationLimitCharacters(Integer translationLimitCharacters) {
        this.translationLimitCharacters = translationLimitCharacters;
    }

    public Integer getMaximumTranslationLimitCharacters() {
        return maximumTranslationLimitCharacters;
    }

    public void setMaximumTranslationLimitCharacters(Integer maximumTranslationLimitCharacters) {
        this.maximumTranslationLimitCharacters = maximumTranslationLimitCharacters;
    }

    public Integer getCharacterTranslationPerDay() {
        return characterTranslationPerDay;
    }

    public void setCharacterTranslationPerDay(Integer characterTranslationPerDay) {
        this.characterTranslationPerDay = characterTranslationPerDay;
    }

    public Keys getKeys() {
        return keys;
    }

    public void setKeys(Keys keys) {
        this.keys = keys;
    }

    public Integer getNativeAdsPerHistory() {
        return nativeAdsPerHistory;
    }

    public void setNativeAdsPerHistory(Integer nativeAdsPerHistory) {
        this.nativeAdsPerHistory = nativeAdsPerHistory;
    }

    public int getAdsCount() {
        return adsCount;
    }

    public void increaseAdsCount(){
        adsCount ++;
    }

    // An interstitial is allowed on every adsTarget-th count.
    public boolean canShowInterstitial() {
        // Because adsCount starts at zero, the check passes before any increase. With adsTarget 3,
        // counts 0, 3 and 6 pass, while 1, 2, 4 and 5 do not.
        Log.d("ads_count", adsCount + "");
        // adsTarget is unboxed and used as the divisor, so it must be non-null and non-zero when
        // this runs.
        return adsCount % adsTarget == 0;
    }
}
