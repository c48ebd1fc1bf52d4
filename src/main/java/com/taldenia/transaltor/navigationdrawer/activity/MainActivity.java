/*
 * On a fresh start, adds the home screen fragment. On the first run only, it also pushes two
 * welcome fragments onto the back stack above it, then clears the first-run flag so they are not
 * shown again. showAdd is a separate helper that builds a banner and loads it into a layout it is
 * given.
 */
package com.taldenia.transaltor.navigationdrawer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.fragment.FromLangFragment;
import com.taldenia.transaltor.navigationdrawer.fragment.HomeFragment;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Hosts the home screen; on the first start the welcome language lists are shown over it, the
 * source list on top, each left with the back key.
 */
public class MainActivity extends AppCompatActivity {

    public ImageView imgChangeLangChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imgChangeLangChange = (ImageView) findViewById(R.id.img_change_lang);
        // With saved state, the fragment manager restores the fragments itself; adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragment())
                    .commit();
            if (AppSettings.getInstance().IsFirstTimeInit()) {
                // Order matters: the fragment added last is drawn over the earlier one and is
                // popped first by back.
                showWelcomeLanguages(getString(R.string.welcome_to_heading), false);
                showWelcomeLanguages(getString(R.string.welcome_from_heading), true);
                // The flag is cleared as soon as the transactions are committed, so a later fresh
                // start skips the welcome lists even if no language was picked.
                AppSettings.getInstance().setFirstTimeInit(false);
            }
        }
    }

    private void showWelcomeLanguages(String heading, boolean isFrom) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, FromLangFragment.getInstance(heading, isFrom))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Puts a banner into the given layout; isLargeBanner picks the taller size.
     */
    public void showAdd(Activity activity, LinearLayout adLayout, boolean isLargeBanner) {
        AdView adView = new AdView(activity);
        adView.setAdSize(isLargeBanner ? AdSize.LARGE_BANNER : AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
