package com.taldenia.transaltor.navigationdrawer.Ads;

import android.content.Context;

import com.taldenia.transaltor.navigationdrawer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the interstitial once at start, so that it is ready when the home screen offers it.
 */
public class PreLoadIntersitial {
    private final InterstitialAd interstitialAd;

    public PreLoadIntersitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        // The request starts in the constructor, so getAd may hand back an ad that is still
        // loading.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }
}
