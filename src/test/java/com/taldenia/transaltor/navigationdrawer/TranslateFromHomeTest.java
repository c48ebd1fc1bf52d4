/*
 * Tests translation from the home screen against the server address set by Start.useStandIn. start
 * seeds the source and target histories before MainActivity is built, and Start.translate types
 * text, taps translate and waits for a new row or a toast. Results are read from the first row of
 * the list and from DatabaseManager. The cases cover a Microsoft pair, an auto source, a target
 * handled by the Google client, a refused key, the input checks and the interstitial count.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.Database.DatabaseManager;
import com.taldenia.transaltor.navigationdrawer.Database.FromResult;
import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;
import com.taldenia.transaltor.navigationdrawer.model.LanguageSpinnerHistory;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateFromHomeTest {

    static MainActivity start(String from, String to) {
        // A null source leaves the source history alone, so the screen keeps Auto detect; the
        // target is always seeded.
        if (from != null) {
            new LanguageSpinnerHistory(AppSettings.FIRST_SPINNER_HISTORY_KEY).addNewHistory(from);
        }
        new LanguageSpinnerHistory(AppSettings.SECOND_SPINNER_HISTORY_KEY).addNewHistory(to);
        // Histories are written before the activity is built, so it opens on this pair.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String row(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.translation_list_view);
        // Child 0 is the newest row, the one just added.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        // Every test here sends requests, so the service addresses are set before each one.
        Start.useStandIn();
    }

    @Test
    public void microsoftPairIsTranslatedStoredAndListedFirst() {
        MainActivity activity = start("en", "fr");
        Start.translate(activity, "hello");

        assertEquals("bonjour", row(activity, R.id.toText));
        FromResult stored = (FromResult) DatabaseManager.getInstance().getAllResultTest().get(0);
        assertEquals("hello", stored.getText());
        assertEquals("fr", stored.getTranslationResultByOrder(0).getLanguageCode());
        // After the reply, the translate button shows again and the progress bar is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_image).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pbar).getVisibility());
    }

    @Test
    public void autoSourceIsDetectedFirst() {
        MainActivity activity = start(null, "fr");
        Start.translate(activity, "Good morning");

        assertEquals("Bon matin", row(activity, R.id.toText));
        // The row's source label shows the detected language rather than Auto detect.
        assertEquals("English", row(activity, R.id.from));
    }

    @Test
    public void googleOnlyTargetGoesToGoogleUnescaped() {
        MainActivity activity = start("en", "eo");
        Start.translate(activity, "The dog's house");

        assertEquals("La hundo's domo", row(activity, R.id.toText));
        assertEquals("eo", ((FromResult) DatabaseManager.getInstance().getAllResultTest().get(0))
                .getTranslationResultByOrder(0).getLanguageCode());
    }

    @Test
    public void failedServiceGivesAToast() {
        MainActivity activity = start("en", "fr");
        MicrosoftTranslatorTest.readConfig();
        // readConfig runs first; then the Microsoft key is emptied so the service refuses the
        // request.
        AppSettings.getInstance().getAppConfig().getKeys().setMicrosoftTranslateKey("");
        Start.translate(activity, "hello");

        assertEquals("Failed to translate text", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_image).getVisibility());
    }

    @Test
    public void checksBeforeTranslating() {
        MainActivity activity = start("en", "fr");
        ((TextView) activity.findViewById(R.id.enter_text)).setText("   ");
        activity.findViewById(R.id.translate_image).performClick();
        // An always-true condition just idles the main looper once; blank input must give no toast
        // at all.
        Start.waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());

        StringBuilder longText = new StringBuilder();
        // Ninety-nine copies of word plus a space make 495 characters, and the final words brings
        // the text to 500; this length is expected to get the subscription toast.
        for (int i = 0; i < 99; i++) {
            longText.append("word ");
        }
        Start.translate(activity, longText.append("words").toString());
        assertEquals("Translation more than 500 characters is only available on subscription",
                ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check must stop the request with a toast, and nothing is
        // stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Start.translate(activity, "hello");
        assertEquals("Internet Connection Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseManager.getInstance().getAllResultTest().size());
    }

    @Test
    public void interstitialIsShownOnTheFifthTap() {
        MainActivity activity = start("en", "fr");
        // Taps on the empty field still advance the ad count: the preloaded ad stays loaded
        // through four taps, and the fifth shows it, after which isLoaded is false.
        for (int tap = 1; tap <= 4; tap++) {
            activity.findViewById(R.id.translate_image).performClick();
        }
        assertTrue(Global.mPreLoadIntersitial.getAd().isLoaded());
        activity.findViewById(R.id.translate_image).performClick();
        assertFalse(Global.mPreLoadIntersitial.getAd().isLoaded());
    }
}
