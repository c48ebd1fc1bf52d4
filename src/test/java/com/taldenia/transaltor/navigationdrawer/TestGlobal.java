package com.taldenia.transaltor.navigationdrawer;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of Global when it is on the classpath: SoLoader in test mode lets
 * the real Global.onCreate, Fresco included, run without native libraries.
 */
public class TestGlobal extends Global {
    @Override
    public void onCreate() {
        // Has to come before super.onCreate so Fresco's setup finds SoLoader already in test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
