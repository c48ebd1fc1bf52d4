/*
 * Loads the app configuration from the bundled jsonkey.json asset, maps it to AppConfig with a
 * shared Gson instance, stores it in AppSettings and reports the outcome through an
 * AppConfigInterface callback. init must run first: it creates the singleton and records the
 * Context that the instance form of downloadAppConfig reads from the static field. Both
 * downloadAppConfig forms go through readJson with isFirstStep set, so the config is also copied
 * into AppSettingsOld.
 */
package com.taldenia.transaltor.navigationdrawer.Config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettingsOld;
import com.google.gson.Gson;

import github.nisrulz.easydeviceinfo.base.EasyAppMod;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigService {

    private static AppConfigService instance;
    /**
     * Only init assigns this. The instance downloadAppConfig passes it to readJson, so it is null
     * until init has run.
     */
    private static Context context;
    private static Gson gson = new Gson();
    private EasyAppMod easyAppMod;
    private static final String END_POINT = "http://203.0.113.10/voice_translator_free.json";

    public static void init(Context context) {
        AppConfigService.instance = new AppConfigService(context);
        AppConfigService.context = context;
    }

    public static AppConfigService getInstance() {
        return instance;
    }


    public AppConfigService(Context context) {
        easyAppMod = new EasyAppMod(context);
    }

    // The config is read from the bundled asset, not downloaded.
    public static void downloadAppConfig(Context context, @NonNull AppConfigInterface callback) {

        readJson(context, true, callback);

    }

    public void downloadAppConfig(@NonNull AppConfigInterface callback) {

        readJson(context, true, callback);

    }

    // Returns null when the asset cannot be read.
    public static String loadJSONFromAsset(Context context,String jsonFileName) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(jsonFileName);

            // The buffer is sized from available() and filled with one read, then the bytes are
            // decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public static void readJson(Context context,
                                boolean isFirstStep,
                                @NonNull AppConfigInterface callback) {


        try {
            // Parsing with JSONObject first turns malformed text into a JSONException, which leads
            // to onFailure. The re-serialized text is then handed to Gson.
            JSONObject object = new JSONObject(loadJSONFromAsset(context,"jsonkey.json"));

            AppConfig appConfig = gson.fromJson(object.toString(), AppConfig.class);
            AppSettings.getInstance().setAppConfig(appConfig);
            if (isFirstStep) AppSettingsOld.setAppConfig(appConfig);
            // onSuccess fires only after the config has been stored, so the callback can read it
            // from AppSettings.
            callback.onSuccess();

        } catch (JSONException e) {

            e.printStackTrace();
            callback.onFailure();
        }
    }



    public interface AppConfigInterface {
        void onSuccess();
        void onFailure();
    }

}
