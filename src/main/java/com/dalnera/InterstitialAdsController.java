/*
 * Wraps Appodeal interstitial ads around the static GameActivity.app activity: preloadAds asks
 * Appodeal to cache one, isAdsAvailable checks whether one is loaded, and showAds shows it on the
 * UI thread.
 */
package com.dalnera;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;

public class InterstitialAdsController {
    private String TAG = "AdsController";

    public InterstitialAdsController(Activity activity){

    }

    public void preloadAds() {

        Appodeal.cache(GameActivity.app, Appodeal.INTERSTITIAL);
    }

    public boolean isAdsAvailable() {
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
    }

    public void showAds(boolean params) {
        GameActivity.app.runOnUiThread(new Runnable() {
            public void run() {
                // When nothing is loaded yet, it logs and starts caching instead, so a later call
                // can show an ad.
                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
                    Appodeal.show(GameActivity.app, Appodeal.INTERSTITIAL);
                }else {
                    Log.d("Yolo", "No ads available");
                    // Preload ads
                    Appodeal.cache(GameActivity.app, Appodeal.INTERSTITIAL);
                }
            }
        });
    }
}
