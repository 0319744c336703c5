/*
 * Tests the application's start and the activity's first screen with the shared launch and play
 * helpers: the stored user id, the country lookup answered through a local HTTP proxy, the cookie
 * notice, and ad display with and without the no-ads purchase.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.URLSpan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The application's start, the country lookup, the cookie notice and the ads. */
public class AppStartTest extends GameTestBase {

    private ChavesApplication app() {
        return (ChavesApplication) RuntimeEnvironment.getApplication();
    }

    private SharedPreferences global() {
        return app().getSharedPreferences("Global", 0);
    }

    /** Runs the application's start again and waits for its country lookup. */
    private void relaunchApp() throws Exception {
        // onCreate is called directly to repeat the start on the same application object and its
        // preferences.
        app().onCreate();
        FutureTask<Void> after = new FutureTask<>(() -> null);
        // The serial executor runs tasks one at a time in order, so this empty task completes only
        // after every task queued there before it; get gives up after 10 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(10, TimeUnit.SECONDS);
    }

    /** Answers each request through the proxy with one body; port 9, where nothing listens, when null. */
    private ServerSocket countryServer(String body) throws Exception {
        if (body == null) {
            // With no server, requests go to port 9 and the lookup fails.
            System.setProperty("http.proxyPort", "9");
            return null;
        }
        // Port 0 takes any free port, which then becomes the proxy port.
        ServerSocket server = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    // Reads and discards the request up to the blank line that ends its headers.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    // Content-Length counts chars, which equals the byte count for these ASCII
                    // bodies.
                    out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
                    out.flush();
                } catch (Exception e) {
                    // Closing the server makes accept throw, which ends this thread.
                    return;
                }
            }
        });
        // A daemon thread does not keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void userIdIsMadeOnceAndGivenToInBrain() throws Exception {
        String userId = global().getString("UserId", "");
        // The id made on first start is 36 characters long and survives a restart.
        assertEquals(36, userId.length());
        relaunchApp();
        assertEquals(userId, global().getString("UserId", ""));

        // Clearing the stored id makes the next start create a new, different one.
        global().edit().putString("UserId", "").commit();
        relaunchApp();
        String newId = global().getString("UserId", "");
        assertEquals(36, newId.length());
        assertFalse(newId.equals(userId));

        launch();
        activity.showSurveys();
        // The survey call logs the current id, showing it reached the survey library.
        assertEquals(1, logsContaining("InBrain", "for user " + newId));
    }

    @Test
    public void countryLookupStoresWhetherTheUserIsInTheUS() throws Exception {
        try (ServerSocket server = countryServer("US\n")) {
            relaunchApp();
        }
        assertTrue(app().isInUS());
        try (ServerSocket server = countryServer(null)) {
            relaunchApp();
        }
        // A failed lookup keeps the previous answer.
        assertTrue(app().isInUS());
        try (ServerSocket server = countryServer("PL\n")) {
            relaunchApp();
        }
        assertFalse(app().isInUS());
        try (ServerSocket server = countryServer("USA\nUS\n")) {
            relaunchApp();
        }
        // Only an exact first line of US counts: a body starting with USA is not in the US, even
        // with US on the next line.
        assertFalse(app().isInUS());
    }

    @Test
    public void cookieNoticeShowsUntilClosed() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cookies", shadowOf(dialog).getTitle().toString());
        Spanned message = (Spanned) shadowOf(dialog).getMessage();
        assertTrue(message.toString().startsWith(activity.getString(com.privotix.superMaxWorld.R.string.cookies_message1)));
        URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0].getURL().startsWith("http://www.google.com/"));
        // The notice can't be cancelled with back; only its button closes it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        play(0.1);
        assertFalse(dialog.isShowing());
        // Closing stores isFirstRun as false, so the second launch shows no new dialog.
        assertFalse(activity.getSharedPreferences("cookie_google_play_policy", 0).getBoolean("isFirstRun", true));
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void interstitialShowsALoadedAdOrAsksForOne() {
        launch();
        InterstitialAdsController ads = new InterstitialAdsController(activity);
        ads.preloadAds();
        // preloadAds leaves an ad available; showing it logs one show and uses it up.
        assertTrue(ads.isAdsAvailable());
        ads.showAds(true);
        play(0.1);
        assertEquals(1, logsContaining("Appodeal", "show 3"));
        assertFalse(ads.isAdsAvailable());

        // With no ad loaded the call shows nothing but leaves one available again.
        ads.showAds(true);
        play(0.1);
        assertEquals(1, logsContaining("Appodeal", "show 3"));
        assertTrue(ads.isAdsAvailable());
    }

    @Test
    public void noAdsStopsInterstitialsAndTheBanner() {
        launch();
        activity.setAdVisible(true);
        activity.showInterstitial();
        play(0.1);
        assertEquals(1, logsContaining("Appodeal", "show 8"));
        assertEquals(1, logsContaining("Appodeal", "show 3"));

        // After the purchase neither call adds a log line, even with an ad preloaded.
        buyNoAds();
        new InterstitialAdsController(activity).preloadAds();
        activity.setAdVisible(true);
        activity.showInterstitial();
        play(0.1);
        assertEquals(1, logsContaining("Appodeal", "show 8"));
        assertEquals(1, logsContaining("Appodeal", "show 3"));
    }
}
