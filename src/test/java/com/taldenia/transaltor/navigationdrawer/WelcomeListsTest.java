/*
 * Tests the fragments MainActivity shows on a first launch: a source-language list, then a target
 * list, then home, with each step reached through the back key. top idles the main looper so
 * pending fragment transactions commit, then takes the last fragment in the manager's list as the
 * one on screen. Row text is read with LanguageChoiceTest's layout helpers, and the other tests
 * check a recreated activity and a second launch.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;
import com.taldenia.transaltor.navigationdrawer.fragment.FromLangFragment;
import com.taldenia.transaltor.navigationdrawer.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeListsTest {

    static Fragment top(MainActivity activity) {
        // Fragment transactions commit on the main looper; without this idle, the list could still
        // end with the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the most recently added fragment as the one on top.
        return fragments.get(fragments.size() - 1);
    }

    static String heading(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.txt_heading)).getText().toString();
    }

    static String firstLanguage(Fragment fragment) {
        return LanguageChoiceTest.name(LanguageChoiceTest.row(
                (RecyclerView) fragment.getView().findViewById(R.id.lang_recycler), 0));
    }

    @Test
    public void firstStartShowsSourceThenTargetListThenHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment source = top(activity);
        assertTrue(source instanceof FromLangFragment);
        assertEquals("Translate from", heading(source));
        assertEquals("Auto detect", firstLanguage(source));

        // Back from the source list moves on to the target list instead of leaving the activity.
        activity.onBackPressed();
        Fragment target = top(activity);
        assertEquals("Translate to", heading(target));
        assertNotEquals("Auto detect", firstLanguage(target));

        activity.onBackPressed();
        assertTrue(top(activity) instanceof HomeFragment);
    }

    @Test
    public void recreatedListsKeepTheirHeadingAndSide() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreate, the restored fragment must still be the source list, with its heading
        // and its Auto detect row.
        controller.recreate();
        Fragment source = top(controller.get());
        assertEquals("Translate from", heading(source));
        assertEquals("Auto detect", firstLanguage(source));
    }

    @Test
    public void laterStartOpensOnHome() {
        // The first launch is completed here, so the second activity must open straight on home.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(top(second) instanceof HomeFragment);
    }
}
