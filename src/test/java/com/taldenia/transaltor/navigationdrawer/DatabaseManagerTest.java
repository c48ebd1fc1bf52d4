/*
 * Robolectric tests for the translation store. store builds a FromResult with one order-0
 * translation and inserts it through the shared DatabaseManager. The tests check the generated
 * ids, newest-first reads, translations loaded after reopening, deletion, and the home screen
 * list.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.Database.DatabaseManager;
import com.taldenia.transaltor.navigationdrawer.Database.FromResult;
import com.taldenia.transaltor.navigationdrawer.Database.ToResult;
import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * Needs DatabaseManager.init to have run already, since getInstance returns the instance as it
     * is.
     */
    static FromResult store(String text, String from, String translation, String to) {
        FromResult fromResult = new FromResult();
        fromResult.setText(text);
        fromResult.setLanguageCode(from);
        ToResult toResult = new ToResult();
        toResult.setText(translation);
        toResult.setLanguageCode(to);
        toResult.setTranslationOrder(0);
        fromResult.addToResult(toResult);
        DatabaseManager.getInstance().insertTranslation(fromResult);
        return fromResult;
    }

    @Test
    public void storedTranslationsSurviveARestartNewestFirstAndDelete() {
        FromResult first = store("hello", "en", "bonjour", "fr");
        store("dog", "en", "Hund", "de");
        // Both ids come from updateKeyAfterInsert; the child's id also shows that
        // insertTranslation reached the translation.
        assertNotNull(first.getId());
        assertNotNull(first.getToResultList().get(0).getId());

        // Re-initialising builds a new session, so the reads below come from the database and not
        // from cached objects.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        List<Object> results = DatabaseManager.getInstance().getAllResultTest();

        assertEquals(2, results.size());
        // Ids grow with each insert, so descending id order puts "dog", stored second, at index 0.
        FromResult newest = (FromResult) results.get(0);
        assertEquals("dog", newest.getText());
        // This translation list is loaded lazily through the attached session, not taken from the
        // list built in store.
        assertEquals("Hund", newest.getTranslationResultByOrder(0).getText());
        assertEquals("de", newest.getTranslationResultByOrder(0).getLanguageCode());
        assertEquals("bonjour", ((FromResult) results.get(1)).getTranslationResultByOrder(0).getText());

        DatabaseManager.getInstance().deleteTranslationResults(newest);
        // Reopening again checks that the delete reached the database: two rows minus one leaves
        // "hello".
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        results = DatabaseManager.getInstance().getAllResultTest();
        assertEquals(1, results.size());
        assertEquals("hello", ((FromResult) results.get(0)).getText());
    }

    @Test
    public void homeScreenListsStoredRowsAtStart() {
        store("hello", "en", "bonjour", "fr");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.translation_list_view);
        // One stored translation should give one row, with its language name shown for "fr".
        assertEquals(1, list.getChildCount());
        assertEquals("bonjour", ((TextView) list.getChildAt(0).findViewById(R.id.toText)).getText().toString());
        assertEquals("French", ((TextView) list.getChildAt(0).findViewById(R.id.to)).getText().toString());
    }
}
