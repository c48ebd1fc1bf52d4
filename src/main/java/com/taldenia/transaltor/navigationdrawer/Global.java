/*
 * Runs once when the app process starts. It creates the interstitial preloader, keeps a static
 * reference to the Application and sets up the app's singletons, so later getInstance calls find
 * them ready. It also offers a static helper that logs a Firebase Analytics event through that
 * stored reference.
 */
package com.taldenia.transaltor.navigationdrawer;

import android.app.Application;
import android.os.Bundle;

import com.taldenia.transaltor.navigationdrawer.API.MicrosoftTranslator;
import com.taldenia.transaltor.navigationdrawer.API.WordsAPIHelper;
import com.taldenia.transaltor.navigationdrawer.Ads.PreLoadIntersitial;
import com.taldenia.transaltor.navigationdrawer.Config.AppConfigService;
import com.taldenia.transaltor.navigationdrawer.Database.DatabaseManager;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Global extends Application {
    public static PreLoadIntersitial mPreLoadIntersitial ;
    public static Global me ;

    @Override
    public void onCreate() {
        super.onCreate();
        mPreLoadIntersitial=new PreLoadIntersitial(this);
        // firebaseanalytics reads me, so that helper only works after this assignment.
        me = this;
        // The services are created here, before any activity runs, because MicrosoftTranslator and
        // others return a null instance until their init has run.
        DatabaseManager.init(this);
        Fresco.initialize(this);
        AppConfigService.init(this);
        AppSettings.init(this);
        MicrosoftTranslator.init(this);
        Translator.init(this);
        WordsAPIHelper.init(this);
    }

		/**
		 * Logs an event named item_name with one string parameter, "value", set to option.
		 */
		public static void firebaseanalytics(String option , String item_name){
				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(me);
				Bundle bundle = new Bundle();
				bundle.putString("value", option);
				mFirebaseAnalytics.logEvent(item_name, bundle);
    }
}
