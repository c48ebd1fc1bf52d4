/*
 * Checks the first launch under Robolectric: the application object must be a Global, and the home
 * screen must show the title Translator with Auto detect as source and English as target.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsAutoDetectToEnglish() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Uses instanceof rather than class equality, so a subclass of Global such as TestGlobal
        // passes.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        assertEquals("Translator", activity.getTitle().toString());
        assertEquals("Auto detect", ((TextView) activity.findViewById(R.id.fromSpin)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.toSpin)).getText().toString());
    }
}
