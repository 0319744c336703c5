package com.dalnera;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;

public class InterstitialAdsController {
    private String TAG = "AdsController";

    public InterstitialAdsController(Activity activity){

    }

    public void preloadAds() {

        Appodeal.cache(GameActivity.app, 3);
    }

    /**
     * Reports whether an ad is ready without triggering a load.
     */
    public boolean isAdsAvailable() {
        return Appodeal.isLoaded(3);
    }

    public void showAds(boolean params) {
        GameActivity.app.runOnUiThread(new Runnable() {
            public void run() {
                // If nothing is loaded, a cache request is started so a later call can show an ad.
                if (Appodeal.isLoaded(3)){
                    Appodeal.show(GameActivity.app, 3);
                }else {
                    Log.d("Yolo", "No ads available");
                    // Preload ads
                    Appodeal.cache(GameActivity.app, 3);
                }
            }
        });
    }
}
