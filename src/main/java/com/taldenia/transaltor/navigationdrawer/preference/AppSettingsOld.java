/*
 * Stores app preferences in Android SharedPreferences, and keeps subscription state and the app
 * configuration in static fields. init(Context) must run first. It stores the Context that the
 * spinner-history methods use, opens the "APP_SETTINGS" file, writes defaults that are absent, and
 * seeds a separate spinner-history file. Most other methods open the preference file from the
 * Context they are given and write with commit(), which is synchronous, so flags and counters
 * survive restarts. The subscription flags and the AppConfig live only in memory and return to
 * their initial values when the process restarts.
 */
package com.taldenia.transaltor.navigationdrawer.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldenia.transaltor.navigationdrawer.Config.AppConfig;

import java.util.List;

public class AppSettingsOld {

    /**
     * Null until setAppConfig is called; isAppConfigReady reports exactly this null check.
     */
    private static AppConfig appConfig;
    /**
     * Set only by init. getSpinnerHistoryData and saveSpinnerHistoryData read it instead of taking
     * a Context, so calling them before init throws NullPointerException.
     */
    private static Context context;


    /**
     * Held in memory only and changed only through setIsSubscribed; nothing here persists it.
     */
    private static boolean isSubscribed = false;
    private static boolean hasPremiumOneMonth = false;
    private static boolean hasPremiumOneYear = false;
    private static boolean hasRemoveAdsOneMonth = false;


    private static String LOG_TAG = "APP_SETTINGS";
    /**
     * Name of the main preference file. Spinner history is kept in a different file, named by
     * LANGUAGE_SPINNER_HISTORY_KEY, so the same key can hold independent values in the two files.
     */
    private static String APP_SETTINGS_KEY = "APP_SETTINGS";
    /**
     * Used in both files as separate flags: in the history file it guards the one-time seeding,
     * and in the main file it backs IsFirstTimeInit and setFirstTimeInit.
     */
    private static String FIRST_INIT_KEY = "FIRST_INIT";
    /**
     * One-time marker in the history file, so the locale reset in initLanguageSpinnerHistory runs
     * once per install.
     */
    private static String UPDATE_LOCALE_SPINNER = "UPDATE_LOCALE_SPINNER";

    public static final String DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY = "DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY";
    public static final String SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY = "SHOW_SUBSCRIPTION_ADVERT_COUNT";
    public static final String AUTO_DETECT_USE_COUNT_KEY = "AUTO_DETECT_USE_COUNT";

    private static String RANDOM_BACKGROUND_COLOR_KEY = "RANDOM_BACKGROUND_COLOR";
    public static final String FIRST_INTERSTITIAL_KEY = "FIRST_INTERSTITIAL";

    public static final String FIRST_SPINNER_HISTORY_KEY = "FIRST_SPINNER_HISTORY";
    public static final String SECOND_SPINNER_HISTORY_KEY = "SECOND_SPINNER_HISTORY";
    private static String LANGUAGE_SPINNER_HISTORY_KEY = "LANGUAGE_SPINNER_HISTORY";

    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    /**
     * Seeds the history file before the main defaults. Each default is guarded by contains or a
     * stored flag, so repeat calls keep values already saved.
     */
    public static void init(Context context){
        AppSettingsOld.context = context;
        settings = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        editor = settings.edit();

        initLanguageSpinnerHistory(context);

        // Writes false only when the key is absent, so a true stored by disableAutoDetectAdvice is
        // not reset on the next launch.
        if(settings.contains(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY) == false){
            editor.putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false).commit();
        }

        if(settings.contains(AUTO_DETECT_USE_COUNT_KEY) == false){
            editor.putInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        }
    }


    /*
    Premium version
     */

    public static AppConfig getAppConfig(){
        return appConfig;
    }

    public static void setAppConfig(AppConfig config){
        appConfig = config;
    }

    public static boolean isAppConfigReady(){
        return appConfig != null;
    }

    public static boolean hasPremiumOneMonth(){
        return hasPremiumOneMonth;
    }

    public static void setHasPremiumOneMonth(boolean hasPremiumOneMonth){
    }

    public static boolean hasPremiumOneYear(){
        return hasPremiumOneYear;
    }

    public static void setHasPremiumOneYear(boolean hasPremiumOneYear){
    }

    public static boolean hasRemoveAdsOneMonth(){
        return hasRemoveAdsOneMonth;
    }

    public static void setHasRemoveAdsOneMonth(boolean hasRemoveAdsOneMonth){
    }

    public static void setIsSubscribed(boolean isSubscribedValue){
        isSubscribed = isSubscribedValue;
    }

    public static boolean isSubscribed(){
        return isSubscribed;
    }

    /*
    Language for spinner memory
     */

    private static void initLanguageSpinnerHistory(Context context){
        // Opens its own handle to the history file, separate from the static settings and editor
        // fields, which point at the main file.
        SharedPreferences settings = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        //first time initialization
        if(settings.getBoolean(FIRST_INIT_KEY, true) == true){
            editor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            editor.putString(SECOND_SPINNER_HISTORY_KEY, "");
            editor.putBoolean(FIRST_INIT_KEY, false);
            editor.commit();
        }


        // On a fresh install both blocks run in order, leaving first = "" and second = "en". On an
        // install where FIRST_INIT is already false but this marker is missing, only this block
        // runs, and it overwrites the saved history once.
        if(settings.getBoolean(UPDATE_LOCALE_SPINNER, false) == false){
            Log.d("Spinner", "UPDATE LOCALE");
            editor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            editor.putString(SECOND_SPINNER_HISTORY_KEY, "en");
            editor.putBoolean(UPDATE_LOCALE_SPINNER, true);
            editor.commit();
        }
    }

    /**
     * Returns the comma-joined string written by saveSpinnerHistoryData, or "" when the key was
     * never written. Callers must split it to get the list back.
     */
    public static String getSpinnerHistoryData(String key){
        SharedPreferences settings = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }


    public static void saveSpinnerHistoryData(String key, List<String>data){
        // Adds a comma after every element except the last, so ["en","fr","de"] is stored as
        // "en,fr,de" and an empty list is stored as "". Commas inside values are not escaped.
        String saveString = "";
        for(int i = 0; i != data.size(); i++){
            String value = data.get(i);
            if(i != data.size() - 1){
                value += ",";
            }
            saveString += value;
        }

        SharedPreferences settings = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, saveString);
        editor.commit();
    }


    public static boolean IsFirstTimeInit(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports first-time until setFirstTimeInit(context,
        // false) is called.
        return setttings.getBoolean(AppSettingsOld.FIRST_INIT_KEY, true);
    }

    public static void setFirstTimeInit(Context context, boolean firstTimeInit){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSettings = setttings.edit();
        editorSettings.putBoolean(AppSettingsOld.FIRST_INIT_KEY, firstTimeInit);
        editorSettings.commit();
    }

    public static boolean isRandomBackgroundEnabled(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);

        if(setttings.contains(RANDOM_BACKGROUND_COLOR_KEY) == false){
            SharedPreferences.Editor editorSettings = setttings.edit();
            editorSettings.putBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);
        }

        // Reports false when the key was never stored.
        return setttings.getBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);
    }

    public static void setEnableRandomBackground(Context context, boolean enable){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSettings = setttings.edit();
        editorSettings.putBoolean(RANDOM_BACKGROUND_COLOR_KEY, enable);
        editorSettings.commit();
    }

    public static boolean isFirstShowInterstitial(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);

        boolean result = false;
        // A missing key counts as the first show and returns true. After
        // disableFirstShowInterstitial stores false, this returns false.
        if(setttings.contains(FIRST_INTERSTITIAL_KEY)){
            result = setttings.getBoolean(FIRST_INTERSTITIAL_KEY, false);
        }else{
            Log.d(LOG_TAG, "Don't update cloud vision");
            result = true;
        }
        return result;
    }

    public static void disableFirstShowInterstitial(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setttings.edit();
        edit.putBoolean(FIRST_INTERSTITIAL_KEY, false);
        edit.commit();
    }


    public static int getSubscriptionAdvertCount(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        // Starts at 0 when nothing is stored; only addSubscriptionAdvertCountCount raises it.
        return setttings.getInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, 0);
    }

    public static void addSubscriptionAdvertCountCount(Context context){
        // Reads, adds one and writes back, so the first call stores 1 and the next stores 2.
        int value = getSubscriptionAdvertCount(context);
        value++;

        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setttings.edit();
        edit.putInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, value);
        Log.d(LOG_TAG, "subscriptionAdvertCount: " + value);
        edit.commit();
    }

    /**
     * Returns true once disableAutoDetectAdvice has run.
     */
    public static boolean isAutoDetectAdviceDisabled(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        return setttings.getBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false);
    }

    public static void disableAutoDetectAdvice(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setttings.edit();
        edit.putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, true).commit();
    }

    public static boolean canShowAutoDetectAdvice(Context context){
        SharedPreferences setttings = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);

        // Needs an even use count and the advice not disabled. Counts 0, 1, 2, 3 give true, false,
        // true, false, so together with increaseAutoDetectUseCount the advice is eligible on every
        // other use.
        return setttings.getInt(AUTO_DETECT_USE_COUNT_KEY, 0) % 2 == 0 && isAutoDetectAdviceDisabled(context) == false;
    }

    public static void increaseAutoDetectUseCount(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppSettingsOld.APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first call stores 1.
        int currentCount = sharedPreferences.getInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        currentCount++;
        sharedPreferences.edit().putInt(AUTO_DETECT_USE_COUNT_KEY, currentCount).commit();
    }

}
