/*
 * Wraps two private SharedPreferences files: one for general flags and counters, one for
 * per-spinner language history strings. init must run before getInstance, which otherwise returns
 * null; the constructor prepares the history file and writes missing defaults. Purchase flags and
 * the AppConfig are held only in memory, while each setter of a stored value commits at once.
 * History lists are stored as one comma-joined string per key and read back through
 * getSpinnerHistoryData.
 */
package com.taldenia.transaltor.navigationdrawer.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldenia.transaltor.navigationdrawer.Config.AppConfig;

import java.util.List;

public class AppSettings {

    public static final String AUTO_DETECT_USE_COUNT_KEY = "AUTO_DETECT_USE_COUNT";
    public static final String DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY = "DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY";
    public static final String SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY = "SHOW_SUBSCRIPTION_ADVERT_COUNT";
    public static final String FIRST_SPINNER_HISTORY_KEY = "FIRST_SPINNER_HISTORY";
    public static final String SECOND_SPINNER_HISTORY_KEY = "SECOND_SPINNER_HISTORY";
    public static final String FIRST_INTERSTITIAL_KEY = "FIRST_INTERSTITIAL";
    private static AppSettings instance;
    /**
     * Name of the private preference file for general flags and counters.
     */
    private static String APP_SETTINGS_KEY = "APP_SETTINGS";
    private static final String ENABLE_AUTO_TRANSLATE_FROM_VOICE = "ENABLE_AUTO_TRANSLATE_FROM_VOICE";
    private static final String ENABLE_AUTO_SPEAK_TRANSLATION = "ENABLE_AUTO_SPEAK_TRANSLATION";
    private static final String KEEP_TEXT_AFTER_TRANSLATE = "KEEP_TEXT_AFTER_TRANSLATE";
    private static final String AUTO_TRANSLATE_SPEEK = "AUTO_TRANSLATE_SPEEK";
    /**
     * Used as a key in both preference files; the history file's flag and the one read by
     * IsFirstTimeInit are separate values.
     */
    private static String FIRST_INIT_KEY = "FIRST_INIT";
    private static String LANGUAGE_SPINNER_HISTORY_KEY = "LANGUAGE_SPINNER_HISTORY";
    private static String RANDOM_BACKGROUND_COLOR_KEY = "RANDOM_BACKGROUND_COLOR";
    /**
     * Set once the history reset in initLanguageSpinnerHistory has run, so that reset happens only
     * once.
     */
    private static String UPDATE_LOCALE_SPINNER = "UPDATE_LOCALE_SPINNER";
    private SharedPreferences settings;
    /**
     * Used only by the constructor; the other methods open their own editors.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences languageSpinnerSharedPref;
    private static String LOG_TAG = "APP_SETTINGS";
    /**
     * Purchase flags kept only in memory: each new instance starts them at false and nothing here
     * saves them.
     */
    private boolean hasPremiumOneMonth = false;
    private boolean hasPremiumOneYear = false;
    private boolean hasRemoveAdsOneMonth = false;
    private boolean isSubscribed = false;
    private AppConfig appConfig;

    /**
     * History setup runs first, then each default is written only when its key is absent, so
     * stored user choices survive; the single commit at the end saves all defaults together.
     */
    public AppSettings(Context context) {

        settings = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        editor = settings.edit();
        languageSpinnerSharedPref = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);
        initLanguageSpinnerHistory(context);
        if (!settings.contains(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY)) {
            editor.putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false);
        }

        if (!settings.contains(AUTO_DETECT_USE_COUNT_KEY)) {
            editor.putInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        }


        // Load Setting

        if (!settings.contains(ENABLE_AUTO_SPEAK_TRANSLATION)) {
            editor.putBoolean(ENABLE_AUTO_SPEAK_TRANSLATION, true);
        }

        if (!settings.contains(ENABLE_AUTO_TRANSLATE_FROM_VOICE)) {
            editor.putBoolean(ENABLE_AUTO_TRANSLATE_FROM_VOICE, true);
        }

        if (!settings.contains(KEEP_TEXT_AFTER_TRANSLATE)) {
            editor.putBoolean(KEEP_TEXT_AFTER_TRANSLATE, true);
        }


        editor.commit();

    }

    public static void init(Context context) {

        // Replaces any earlier instance; until this runs, getInstance returns null.
        instance = new AppSettings(context);


    }

    public static AppSettings getInstance() {

        return instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public boolean isAppConfigReady() {
        return appConfig != null;
    }


    public boolean hasPremiumOneMonth() {
        return hasPremiumOneMonth;
    }

    public void setHasPremiumOneMonth(boolean hasPremiumOneMonth) {
        this.hasPremiumOneMonth = hasPremiumOneMonth;
    }

    public boolean hasPremiumOneYear() {
        return hasPremiumOneYear;
    }

    public void setHasPremiumOneYear(boolean hasPremiumOneYear) {
        this.hasPremiumOneYear = hasPremiumOneYear;
    }

    public boolean hasRemoveAdsOneMonth() {
        return hasRemoveAdsOneMonth;
    }

    public void setHasRemoveAdsOneMonth(boolean hasRemoveAdsOneMonth) {
        this.hasRemoveAdsOneMonth = hasRemoveAdsOneMonth;
    }

    public void setIsSubscribed(boolean value) {
        isSubscribed = value;

    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Two one-time steps on the history file. A fresh install first gets both histories empty;
     * then, while UPDATE_LOCALE_SPINNER is unset, the first history is cleared and the second set
     * to "en", so a new install ends with "" and "en". Each step sets its own flag, so neither
     * repeats.
     */
    private void initLanguageSpinnerHistory(Context context) {

        SharedPreferences.Editor editor = languageSpinnerSharedPref.edit();

        boolean isFirstTimeInit = languageSpinnerSharedPref.getBoolean(FIRST_INIT_KEY, true);


        if (isFirstTimeInit) {
            editor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            editor.putString(SECOND_SPINNER_HISTORY_KEY, "");
            editor.putBoolean(FIRST_INIT_KEY, false);
            editor.commit();
        }

        boolean isLocaleUpdated = languageSpinnerSharedPref.getBoolean(UPDATE_LOCALE_SPINNER, false);
        if (!isLocaleUpdated) {
            Log.d("Spinner", "UPDATE LOCALE");
            editor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            editor.putString(SECOND_SPINNER_HISTORY_KEY, "en");
            editor.putBoolean(UPDATE_LOCALE_SPINNER, true);
            editor.commit();
        }

    }

    /**
     * A key never written reads as "", which LanguageSpinnerHistory treats as an empty history.
     */
    public String getSpinnerHistoryData(String key) {
        return languageSpinnerSharedPref.getString(key, "");
    }

    /**
     * Joins codes with commas and no trailing comma, e.g. [de, fr, en] becomes "de,fr,en"; an
     * empty list stores "". The whole key is overwritten and committed.
     */
    public void saveSpinnerHistoryData(String key, List<String> languageCodes) {
        String data = "";
        for (int i = 0; i != languageCodes.size(); i++) {
            String label = languageCodes.get(i);
            if (i != languageCodes.size() - 1) {
                label += ",";
            }

            data += label;
        }

        SharedPreferences.Editor edit = languageSpinnerSharedPref.edit();
        edit.putString(key, data);
        edit.commit();
    }

    /**
     * True until setFirstTimeInit stores otherwise.
     */
    public boolean IsFirstTimeInit() {
        return settings.getBoolean(FIRST_INIT_KEY, true);
    }

    public void setFirstTimeInit(boolean value) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_INIT_KEY, value);
        editor.commit();
    }


    public boolean isRandomBackgroundEnabled() {

        if (!settings.contains(RANDOM_BACKGROUND_COLOR_KEY)) {
            settings.edit().putBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);
        }
        // False unless setEnableRandomBackground has stored true.
        return settings.getBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);
    }

    public void setEnableRandomBackground(boolean value) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(RANDOM_BACKGROUND_COLOR_KEY, value);
        editor.commit();
    }

    /**
     * True while the key is absent, otherwise the stored value, which disableFirstShowInterstitial
     * sets to false.
     */
    public boolean isFirstShowInterstitial() {

        boolean isFirstInter = true;

        if (settings.contains(AppSettings.FIRST_INTERSTITIAL_KEY)) {
            isFirstInter = settings.getBoolean(AppSettings.FIRST_INTERSTITIAL_KEY, false);
        } else {
            Log.d(LOG_TAG, "Don't update cloud vision");
        }

        return isFirstInter;
    }

    public void disableFirstShowInterstitial() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_INTERSTITIAL_KEY, false);
        editor.commit();
    }


    /**
     * Zero when no advert has been counted yet.
     */
    public int getSubscriptionAdvertCount() {
        return settings.getInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, 0);
    }

    /**
     * Reads, adds one and commits, e.g. a stored 2 becomes 3; a missing count starts from 0, so
     * the first call stores 1.
     */
    public void addSubscriptionAdvertCountCount() {
        int advertCount = getSubscriptionAdvertCount();
        advertCount += 1;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, advertCount);
        Log.d(LOG_TAG, "subscriptionAdvertCount: " + advertCount);
        editor.commit();
    }

    public boolean isAutoDetectAdviceDisabled() {
        return settings.getBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false);
    }


    /**
     * Once set, canShowAutoDetectAdvice returns false whatever the use count.
     */
    public void disableAutoDetectAdvice() {

        settings.edit().putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, true).commit();
    }

    /**
     * Allows the advice on even use counts unless it was disabled, e.g. counts 0, 2 and 4 allow it
     * while 1 and 3 do not; increaseAutoDetectUseCount adds one per call.
     */
    public boolean canShowAutoDetectAdvice() {

        int count = settings.getInt(AUTO_DETECT_USE_COUNT_KEY, 0);

        return (count % 2) == 0 && !isAutoDetectAdviceDisabled();
    }

    public void increaseAutoDetectUseCount() {
        int count = settings.getInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        settings.edit().putInt(AUTO_DETECT_USE_COUNT_KEY, count + 1).commit();

    }

    /**
     * The fallback true matches the constructor's default, so a missing key and a fresh install
     * read the same.
     */
    public boolean isAutoTranslateFromVoiceRecognition() {
        return settings.getBoolean(ENABLE_AUTO_TRANSLATE_FROM_VOICE, true);
    }

    public void setAutoTranslateFromVoiceRecognition(boolean autoTranslateFromVoiceRecognition) {
        settings.edit().putBoolean(ENABLE_AUTO_TRANSLATE_FROM_VOICE, autoTranslateFromVoiceRecognition).commit();
    }

    public boolean isAutoSpeakTranslation() {
        return settings.getBoolean(ENABLE_AUTO_SPEAK_TRANSLATION, true);
    }

    public void setAutoSpeakTranslation(boolean autoSpeakTranslation) {
        settings.edit().putBoolean(ENABLE_AUTO_SPEAK_TRANSLATION, autoSpeakTranslation).commit();
    }


    /**
     * Reads the same key that setKeepTextAfterTranslate writes.
     */
    public boolean isKeepTextAfterVoiceRecognition() {
        return settings.getBoolean(KEEP_TEXT_AFTER_TRANSLATE, true);
    }

    public void setKeepTextAfterTranslate(boolean keepTextAfterVoiceRecognition) {
        settings.edit().putBoolean(KEEP_TEXT_AFTER_TRANSLATE, keepTextAfterVoiceRecognition).commit();
    }

    /**
     * The constructor writes no default for this key, so it reads true until setAutoTranslateSpeek
     * stores a value.
     */
    public boolean isAutoTranslateSpeek() {

        return settings.getBoolean(AUTO_TRANSLATE_SPEEK, true);
    }

    public void setAutoTranslateSpeek(boolean value) {
        settings.edit().putBoolean(AUTO_TRANSLATE_SPEEK, value).commit();
    }
}
