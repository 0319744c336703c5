/* Stand-in for the Appodeal ad service (not rebuilt): plain; a requested ad is loaded at once, and what it shows or hides is logged. */
package com.appodeal.ads;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.util.Log;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_BOTTOM = 8;

    private static final String TAG = "Appodeal";
    private static final Set<Integer> loaded = new HashSet<Integer>();

    public static void cache(Activity activity, int adTypes) {
        loaded.add(adTypes);
    }

    public static boolean isLoaded(int adTypes) {
        return loaded.contains(adTypes);
    }

    public static boolean show(Activity activity, int adTypes) {
        if (adTypes == INTERSTITIAL && !loaded.remove(adTypes)) {
            return false;
        }
        Log.i(TAG, "show " + adTypes);
        return true;
    }

    public static void hide(Activity activity, int adTypes) {
        Log.i(TAG, "hide " + adTypes);
    }
}
