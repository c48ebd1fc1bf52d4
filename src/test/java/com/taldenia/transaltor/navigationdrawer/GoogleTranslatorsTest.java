/*
 * Robolectric tests for the two Google translators and the synonym helper. Each test drives one
 * Outcome, which implements all three callback interfaces and turns whatever arrives into a string
 * to compare. setUp prepares shared configuration before each test.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldenia.transaltor.navigationdrawer.API.WordsAPIHelper;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.GoogleTranslator;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.OldGoogleTranslator;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models.TranslateError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleTranslatorsTest {

    /** Records what a call ends in: "source: text", or "failed". */
    static class Outcome implements GoogleTranslator.Callback, OldGoogleTranslator.Callback,
            WordsAPIHelper.GetSynonymCallback {
        /**
         * volatile because a callback can run on a different thread from the one polling in await.
         */
        volatile String result;

        @Override
        public void onSuccess(String source, String text) {
            result = source + ": " + text;
        }

        @Override
        public void onSuccess(List<String> synonyms) {
            // Joined with commas and no spaces, e.g. glad and joyful give "glad,joyful".
            result = String.join(",", synonyms);
        }

        @Override
        public void onFailed(TranslateError e) {
            result = "failed";
        }

        @Override
        public void onFailed() {
            result = "failed";
        }

        String await() {
            // Waits until some callback has set result; null means none has run yet.
            Start.waitFor(() -> result != null);
            return result;
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own Outcome.
     */
    final Outcome outcome = new Outcome();

    @Before
    public void setUp() {
        Start.useStandIn();
        MicrosoftTranslatorTest.readConfig();
    }

    @Test
    public void keyedClientTranslatesAndReportsTheDetectedLanguage() {
        // An empty source leaves detection to the reply, whose detected language "en" leads the
        // result string.
        GoogleTranslator.getInstance().execute("Good morning", "", "es", "a-key", outcome);
        assertEquals("en: Bueno mañana", outcome.await());
    }

    @Test
    public void keyedClientWithoutKeyFails() {
        // A null key is expected to end in onFailed, not onSuccess.
        GoogleTranslator.getInstance().execute("Good morning", "en", "es", null, outcome);
        assertEquals("failed", outcome.await());
    }

    @Test
    public void keylessClientJoinsTheSentences() {
        OldGoogleTranslator.getInstance().execute("Hello world. Good morning.", "en", "fr", outcome);
        assertEquals("en: Bonjour monde. Bon matin.", outcome.await());
    }

    @Test
    public void synonymsOfAKnownWord() {
        WordsAPIHelper.getInstance().getSynonyms("happy", outcome);
        // Checks with contains rather than equals, since the order and count of synonyms are not
        // fixed here.
        assertTrue(outcome.await().contains("glad"));
    }

    @Test
    public void synonymsOfAnUnknownWordFail() {
        WordsAPIHelper.getInstance().getSynonyms("zzzz", outcome);
        assertEquals("failed", outcome.await());
    }
}
