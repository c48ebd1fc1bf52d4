/*
 * Tests the per-row buttons of the home list and voice input. Before each test, one stored hello
 * to bonjour translation is saved and MainActivity is opened on en to fr. Row buttons are found
 * inside the first child of the translation list, and their effects are read from Robolectric
 * shadows: the clipboard, the toast log, started intents and the TextToSpeech shadow. The voice
 * tests feed a recognizer result back to the activity and wait for the translated text to be
 * stored, or check the toast when no recognizer exists.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldenia.transaltor.navigationdrawer.Database.DatabaseManager;
import com.taldenia.transaltor.navigationdrawer.Database.FromResult;
import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RowActionsAndVoiceTest {

    MainActivity activity;

    @Before
    public void setUp() {
        Start.useStandIn();
        // Stored before the activity starts, so the list is built with this entry as its first
        // row.
        DatabaseManagerTest.store("hello", "en", "bonjour", "fr");
        activity = TranslateFromHomeTest.start("en", "fr");
    }

    View button(int id) {
        // Child 0 of the list is the first laid-out row, which is the entry stored in setUp.
        return ((RecyclerView) activity.findViewById(R.id.translation_list_view)).getChildAt(0).findViewById(id);
    }

    @Test
    public void deleteRemovesTheRowFromDatabaseAndList() {
        button(R.id.result_delete).performClick();

        // Both the database and the adapter must be empty afterwards.
        assertEquals(0, DatabaseManager.getInstance().getAllResultTest().size());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.translation_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void copySharesAndSpeakUseTheTranslation() {
        button(R.id.toCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bonjour", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Translation Copied", ShadowToast.getTextOfLatestToast());

        button(R.id.toShare).performClick();
        // The share intent is wrapped in a chooser; the inner intent, read from EXTRA_INTENT,
        // carries the translation as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("bonjour", share.getStringExtra(Intent.EXTRA_TEXT));

        button(R.id.toSound).performClick();
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The second tap must shut down the first engine before it creates a new one.
        button(R.id.toSound).performClick();
        assertTrue(shadowOf(first).isShutdown());
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calling the stored init listener by hand with SUCCESS is what lets the activity go on to
        // set the language and speak.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("bonjour", shadowOf(engine).getLastSpokenText());
        // The engine speaks in the row's target language, fr.
        assertEquals(new Locale("fr"), shadowOf(engine).getCurrentLanguage());
    }

    @Test
    public void recognisedSpeechIsTranslatedAndStored() {
        activity.findViewById(R.id.mic_image).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // The recognizer is asked for the source language of the pair, en.
        assertEquals("en", recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Two candidates are returned; only the first, good dog, is expected to be translated and
        // stored.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good dog", "good dock")));
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, result);
        // Two entries in all, the one from setUp and the new one; get(0) below is the new entry,
        // so the list comes back newest first.
        Start.waitFor(() -> DatabaseManager.getInstance().getAllResultTest().size() == 2);

        FromResult stored = (FromResult) DatabaseManager.getInstance().getAllResultTest().get(0);
        assertEquals("good dog", stored.getText());
        assertEquals("bon chien", stored.getTranslationResultByOrder(0).getText());
    }

    @Test
    public void noRecognizerGivesAToast() {
        // With checkActivities on, starting an activity that nothing resolves throws, as on a
        // device without speech recognition; the activity must turn that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.mic_image).performClick();

        assertEquals("Speech not supported", ShadowToast.getTextOfLatestToast());
    }
}
