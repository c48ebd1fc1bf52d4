/*
 * Drives the language picker end to end in Robolectric. A tap on a label of MainActivity starts
 * LanguageSelectionActivity, which the helpers build from the captured intent, then lay out and
 * read row by row. The tests check four things: a chosen target reaches the home label and heads
 * the recent list, and enabling auto detect on the adapter keeps each row mapped to its own
 * language. They also check that Auto detect heads the source list but not the target list, and
 * that a swap leaves an auto source in place. The static helpers are also used by
 * WelcomeListsTest.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.activity.LanguageSelectionActivity;
import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;
import com.taldenia.transaltor.navigationdrawer.adapter.AllLanguageAdapter;
import com.taldenia.transaltor.navigationdrawer.model.LanguageSpinnerHistory;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        // The measure and layout pass at a fixed 480 by 800 size makes the list bind rows around
        // the scrolled position, because findViewHolderForAdapterPosition only finds holders that
        // have been laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.langauge_name_text_view)).getText().toString();
    }

    /**
     * Clicks the label and takes the intent that MainActivity started from its shadow. It asserts
     * that the intent targets LanguageSelectionActivity, then builds that activity with the same
     * intent so any extras MainActivity put on it reach the picker.
     */
    static LanguageSelectionActivity open(MainActivity home, int labelId) {
        home.findViewById(labelId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LanguageSelectionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
    }

    static String label(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenTargetShowsOnHomeAndFirstInRecent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LanguageSelectionActivity selection = open(controller.get(), R.id.toSpin);
        RecyclerView all = selection.findViewById(R.id.all_language_list);
        // Position 0 on the target side must be a real language, not Auto detect; the search below
        // starts from it.
        assertNotEquals("Auto detect", name(row(all, 0)));
        int position = 0;
        // Walks the rows until French; there is no bound, so a list without French ends in an
        // exception once the position passes the last row.
        while (!name(row(all, position)).equals("French")) {
            position++;
        }
        row(all, position).performClick();
        // Picking a row finishes the picker, returning straight to MainActivity.
        assertTrue(selection.isFinishing());

        // The pause and resume cycle gives MainActivity the chance to pick up the new choice
        // before its label is read.
        controller.pause().resume();
        assertEquals("French", label(controller.get(), R.id.toSpin));
        RecyclerView recent = open(controller.get(), R.id.toSpin).findViewById(R.id.recent_language_list);
        // Recent order is the new choice first, then English, the target shown before it on a
        // first start.
        assertEquals("French", name(row(recent, 0)));
        assertEquals("English", name(row(recent, 1)));
    }

    @Test
    public void rowsKeepTheirLanguageWhenAutoDetectIsInserted() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView all = open(home, R.id.toSpin).findViewById(R.id.all_language_list);
        String first = name(row(all, 0));
        ((AllLanguageAdapter) all.getAdapter()).setEnableAutoDetect(true);
        row(all, 1).performClick();
        assertEquals(first, new LanguageSpinnerHistory(AppSettings.SECOND_SPINNER_HISTORY_KEY)
                .getFirstLanguage().getDisplayLanguage());
    }

    @Test
    public void sourceSideOffersAutoDetect() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // imgChangeLangChange is a field of the activity rather than a view looked up by id; the
        // intent it starts opens a picker whose first row is Auto detect.
        home.imgChangeLangChange.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        LanguageSelectionActivity selection =
                Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        assertEquals("Auto detect", name(row((RecyclerView) selection.findViewById(R.id.all_language_list), 0)));
    }

    @Test
    public void swapExchangesThePairButNotFromAuto() {
        // A null source leaves the source history untouched, so the source stays Auto detect and
        // the swap has to keep it that way.
        MainActivity home = TranslateFromHomeTest.start(null, "fr");
        home.findViewById(R.id.swap).performClick();
        // Lets main-looper work scheduled up to two seconds after the tap run before the labels
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Auto detect", label(home, R.id.fromSpin));

        // With a real source the two labels trade places: en to fr becomes French to English.
        home = TranslateFromHomeTest.start("en", "fr");
        home.findViewById(R.id.swap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("French", label(home, R.id.fromSpin));
        assertEquals("English", label(home, R.id.toSpin));
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void spanishDeviceCapitalisesOnlyTheFirstLetter() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Inglés", label(home, R.id.toSpin));
    }
}
