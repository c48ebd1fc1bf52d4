/*
 * Checks preference and config logic without a screen: the interstitial counter in AppConfig, the
 * counters of the older AppSettingsOld store, and whether LanguageSpinnerHistory and AppSettings
 * values survive a fresh AppSettings.init.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldenia.transaltor.navigationdrawer.Config.AppConfig;
import com.taldenia.transaltor.navigationdrawer.model.LanguageSpinnerHistory;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettingsOld;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void interstitialIsAllowedOnEveryAdsTargetCount() {
        MicrosoftTranslatorTest.readConfig();
        AppConfig config = AppSettings.getInstance().getAppConfig();
        // Records canShowInterstitial before each of eleven increments, so allowed[n] is the
        // answer after n counted ads.
        boolean[] allowed = new boolean[11];
        for (int count = 0; count <= 10; count++) {
            allowed[count] = config.canShowInterstitial();
            config.increaseAdsCount();
        }
        // With the loaded config, the checked counts fit a target of five: 0, 5 and 10 are
        // allowed, while 1, 4 and 6 are not.
        assertTrue(allowed[0] && allowed[5] && allowed[10]);
        assertFalse(allowed[1] || allowed[4] || allowed[6]);
    }

    @Test
    public void oldSettingsKeepTheAdvertCountApartFromTheAdviceFlag() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettingsOld.init(context);
        // One increment gives a count of 1 and must leave the auto-detect advice flag false.
        AppSettingsOld.addSubscriptionAdvertCountCount(context);
        assertEquals(1, AppSettingsOld.getSubscriptionAdvertCount(context));
        assertFalse(AppSettingsOld.isAutoDetectAdviceDisabled(context));
    }

    @Test
    public void historyMovesAChosenCodeToTheFrontAndSurvivesARestart() {
        LanguageSpinnerHistory history = new LanguageSpinnerHistory(AppSettings.SECOND_SPINNER_HISTORY_KEY);
        history.addNewHistory("fr");
        history.addNewHistory("de");
        // Adding fr a second time moves it back to the front instead of adding a duplicate.
        history.addNewHistory("fr");
        AppSettings.getInstance().setAutoSpeakTranslation(false);

        // Running init again reloads AppSettings from the stored preferences, as after a restart.
        AppSettings.init(RuntimeEnvironment.getApplication());
        history = new LanguageSpinnerHistory(AppSettings.SECOND_SPINNER_HISTORY_KEY);
        // en, the target shown on a first start, stays behind fr and de.
        assertEquals(Arrays.asList("fr", "de", "en"), history.getFirstHistories());
        assertFalse(AppSettings.getInstance().isAutoSpeakTranslation());
    }
}
