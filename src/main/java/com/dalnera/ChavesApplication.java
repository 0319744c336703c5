/*
 * Runs once when the app process starts: it stores itself as a static singleton, opens the private
 * "Global" preferences, makes sure a persisted random user id exists, starts a background country
 * lookup and then initializes InBrain with that id. The lookup writes a boolean into the same
 * preferences that isInUS reads, so the flag it reports can lag behind a lookup still in progress.
 */
package com.dalnera;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.multidex.MultiDexApplication;

import com.inbrain.sdk.InBrain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class ChavesApplication extends MultiDexApplication {
    private static final String PREFS_GLOBAL = "Global";
    private static final String PREF_USER_ID = "UserId";
    private static final String COUNTRY_ENDPOINT = "http://ip-api.com/line/?fields=2";
    private static final String COUNTRY_US = "US";
    private static final String PREF_UNITED_STATES = "IsInUS";
    private static final String INBRAIN_CLIENT_ID = "YOUR_INBRAIN_CLIENT_ID";
    private static final String INBRAIN_CLIENT_SECRET = "YOUR_INBRAIN_CLIENT_SECRET";
    private static final String TAP_RESEARCH_API_TOKEN = "YOUR_TAP_RESEARCH_API_TOKEN";

    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static ChavesApplication instance;
    public static ChavesApplication getInstance() {
        return instance;
    }

    private SharedPreferences globalPreferences;

    /**
     * Returns the value stored by the last successful lookup, which persists across launches, or
     * false if none has ever finished.
     */
    public boolean isInUS() {
        return globalPreferences.getBoolean(PREF_UNITED_STATES, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        globalPreferences = getSharedPreferences(PREFS_GLOBAL, MODE_PRIVATE);

        // A missing id comes back as ""; a new UUID is made and saved only then, so the same id is
        // reused on every later launch.
        String userId = globalPreferences.getString(PREF_USER_ID, "");
        if (userId == null || userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            globalPreferences.edit().putString(PREF_USER_ID, userId).apply();
        }

        // Returns at once; onCreate carries on to InBrain setup without waiting for the network
        // result.
        determineCountry();

        // The SDK is initialized before the persisted user id is passed to it.
        InBrain.getInstance().init(this, INBRAIN_CLIENT_ID, INBRAIN_CLIENT_SECRET);
        InBrain.getInstance().setAppUserId(userId);
    }

    @SuppressLint("StaticFieldLeak")
    private void determineCountry() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    URL url = new URL(COUNTRY_ENDPOINT);
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    try {
                        // Only a first line exactly equal to "US" stores true; an empty response
                        // gives null, which also stores false.
                        String country = reader.readLine();
                        globalPreferences.edit().putBoolean(PREF_UNITED_STATES, COUNTRY_US.equals(country)).apply();
                    } finally {
                        // Runs even if reading or saving throws, so the stream is always closed.
                        reader.close();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }
}
