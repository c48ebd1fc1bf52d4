/*
 * Calls MicrosoftTranslator directly against the server address set by Start.useStandIn, after
 * readConfig has asked AppConfigService for the app config whose keys include the Microsoft key.
 * Each test builds ExtendedLocale values and starts a translation or speech download that answers
 * through a callback. It then spins the main looper with Start.waitFor until the callback has
 * recorded something. Outcome is an instance field, so JUnit's new test instance per method gives
 * each test a fresh one.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldenia.transaltor.navigationdrawer.API.MicrosoftTranslator;
import com.taldenia.transaltor.navigationdrawer.Config.AppConfigService;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MicrosoftTranslatorTest {

    /** Records what a translation ends in. */
    static class Outcome implements MicrosoftTranslator.TranslationCallback {
        /**
         * Volatile because waitFor polls it from the test thread while the reply may arrive on
         * another; only a non-null value ends the wait, so onFailed stores the word failed.
         */
        volatile String result;
        ExtendedLocale detectedFrom;

        @Override
        public void onSuccess(ExtendedLocale fromLocale, String fromText, ExtendedLocale toLocale, String text) {
            detectedFrom = fromLocale;
            result = text;
        }

        @Override
        public void onFailed() {
            result = "failed";
        }
    }

    /**
     * Neither callback does anything, and the method returns without waiting for either of them.
     */
    static void readConfig() {
        AppConfigService.downloadAppConfig(RuntimeEnvironment.getApplication(), new AppConfigService.AppConfigInterface() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Starts from the auto locale the Translator hands out and, for any code but auto, turns it
     * into a fixed one; for example, fr gives isAuto false and a locale created from fr.
     */
    static ExtendedLocale locale(String code) {
        ExtendedLocale locale = Translator.getInstance().getAutoLocale();
        if (!code.equals("auto")) {
            locale.isAuto = false;
            locale.locale = Translator.createLocale(code);
        }
        return locale;
    }

    final Outcome outcome = new Outcome();

    @Before
    public void setUp() {
        Start.useStandIn();
        readConfig();
    }

    void translate(String text, String from, String to) {
        MicrosoftTranslator.getInstance().translate(text, locale(from), locale(to), outcome);
        // Polls for up to ten seconds, idling the main looper each round, until onSuccess or
        // onFailed has set result.
        Start.waitFor(() -> outcome.result != null);
    }

    @Test
    public void translatesEnglishToFrenchAndKeepsTheToken() {
        translate("Hello world", "en", "fr");
        assertEquals("Bonjour monde", outcome.result);
        assertEquals("en", outcome.detectedFrom.getLanguageCode());
        // A successful call must leave the access token marked valid for later requests.
        assertTrue(MicrosoftTranslator.getInstance().isTokenValid());
    }

    @Test
    public void detectsAnAutoSourceThenTranslates() {
        translate("Bonjour le monde", "auto", "en");
        assertEquals("Hello the world", outcome.result);
        assertEquals("fr", outcome.detectedFrom.getLanguageCode());
    }

    @Test
    public void refusedKeyEndsInOnFailed() {
        // With an empty key the request is refused, and that must end in onFailed rather than a
        // thrown error.
        AppSettings.getInstance().getAppConfig().getKeys().setMicrosoftTranslateKey("");
        translate("Hello", "en", "fr");
        assertEquals("failed", outcome.result);
    }

    @Test
    public void downloadsSpeechToAFile() throws Exception {
        // A one-element array so the anonymous callback can hand the file back to the test.
        final File[] file = new File[1];
        MicrosoftTranslator.getInstance().downloadSpeech(RuntimeEnvironment.getApplication(), "Bonjour", "fr",
                new MicrosoftTranslator.DownloadSpeechCallback() {
                    @Override
                    public void onSuccess(File result) {
                        file[0] = result;
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        Start.waitFor(() -> file[0] != null);
        // The downloaded file holds the bytes the server replied with, which here read back as the
        // requested text.
        assertEquals("Bonjour", new String(Files.readAllBytes(file[0].toPath()), StandardCharsets.UTF_8));
        assertTrue(MicrosoftTranslator.getInstance().isSpeakLanguageAvailable("fr"));
        // Speech is listed for fr but not for eo.
        assertFalse(MicrosoftTranslator.getInstance().isSpeakLanguageAvailable("eo"));
    }
}
