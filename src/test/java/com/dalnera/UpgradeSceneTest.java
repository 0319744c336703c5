/*
 * Tests the upgrade overlay by tapping its buttons at fixed camera positions, then checking coins,
 * player state, preferences and the logged ad and survey calls. Most tests open it through Shop
 * over a launched game; the last builds it by hand over an empty Scene, where purchases reach only
 * SharedPreferences.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.dalnera.scene.UpgradeScene;
import com.inbrain.sdk.InBrain;
import com.inbrain.sdk.model.Reward;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;

/** The upgrade overlay, opened with Shop over the game or over a plain scene, used by touch. */
public class UpgradeSceneTest extends GameTestBase {
    /**
     * Overlay buttons in camera coordinates: silver, gold and surveys share the row at height 222;
     * no-ads and resume share the top row at 602.
     */
    private static final float ROW_Y = 222, SILVER_X = 200, GOLD_X = 420, SURVEY_X = 720, TOP_Y = 602, NOADS_X = 910, RESUME_X = 1100;

    /**
     * Coins are set before the tap so the overlay's label shows them when it opens.
     */
    private UpgradeScene openShop(int coins) {
        scene.coinsCollected = coins;
        tap(SHOP_X, SHOP_Y);
        return (UpgradeScene) scene.getChildScene();
    }

    private static Entity child(UpgradeScene overlay, int index) {
        return (Entity) ((Entity) overlay.getChildByIndex(0)).getChildByIndex(index);
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, 0);
    }

    /**
     * Worked case: 500 coins refuse gold but buy silver for 400, leaving 100 and player state 1;
     * resume then closes the overlay and logs hiding of the bottom banner, type 8.
     */
    @Test
    public void shopBuysUpgradesInTheGameAndResumes() {
        launch();
        UpgradeScene overlay = openShop(500);
        assertEquals("Coins: 500", coinsLabel(overlay));
        assertEquals(0.5f, child(overlay, 15).getAlpha(), 0); // gold price dimmed
        tap(GOLD_X, ROW_Y);
        assertEquals(0, scene.player.playerState);

        tap(SILVER_X, ROW_Y);
        assertEquals(100, scene.coinsCollected);
        assertEquals(1, scene.player.playerState);
        assertEquals("Coins: 100", coinsLabel(overlay));
        assertTrue(child(overlay, 12).isVisible()); // silver check

        tap(RESUME_X, TOP_Y);
        assertNull(scene.getChildScene());
        assertEquals(1, logsContaining("Appodeal", "hide 8"));
        float x = scene.player.getX();
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(1); // the growth flash holds him for 0.5 s
        // More than 100 px in one second, so the held right button moves him once the flash is
        // over.
        assertTrue(scene.player.getX() > x + 100);
    }

    /**
     * 999 is one short of gold and is refused; exactly 1000 buys it and leaves 0. With gold owned,
     * both silver and gold are refused even with 5000 coins.
     */
    @Test
    public void goldNeedsAThousandAndWhatIsOwnedIsRefused() {
        launch();
        UpgradeScene overlay = openShop(999);
        tap(GOLD_X, ROW_Y);
        assertEquals(0, scene.player.playerState);
        assertEquals(999, scene.coinsCollected);

        scene.coinsCollected = 1000;
        tap(GOLD_X, ROW_Y);
        assertEquals(2, scene.player.playerState);
        assertEquals(0, scene.coinsCollected);

        scene.coinsCollected = 5000;
        tap(SILVER_X, ROW_Y);
        tap(GOLD_X, ROW_Y);
        assertEquals(2, scene.player.playerState);
        assertEquals(5000, scene.coinsCollected);
        assertTrue(child(overlay, 16).isVisible()); // gold check
    }

    /**
     * The banner, type 8, is shown once on opening; after no-ads is bought, reopening shows no
     * banner and an interstitial request, type 3, logs nothing.
     */
    @Test
    public void noAdsCostsTwentyThousandAndEndsTheAds() {
        launch();
        UpgradeScene overlay = openShop(19999);
        assertEquals(1, logsContaining("Appodeal", "show 8"));
        tap(NOADS_X, TOP_Y);
        assertFalse(prefs("in_app_billing_prefs").getBoolean("no_ads", false));

        scene.coinsCollected = 20000;
        tap(NOADS_X, TOP_Y);
        assertTrue(prefs("in_app_billing_prefs").getBoolean("no_ads", false));
        assertEquals(0, scene.coinsCollected);
        assertTrue(child(overlay, 5).isVisible()); // check
        assertFalse(child(overlay, 4).isVisible()); // button

        tap(RESUME_X, TOP_Y);
        tap(SHOP_X, SHOP_Y);
        assertEquals(1, logsContaining("Appodeal", "show 8"));
        activity.showInterstitial();
        play(0.1);
        assertEquals(0, logsContaining("Appodeal", "show 3"));
    }

    /**
     * Worked case: a 250 reward is credited to both stores, 100 + 250 = 350 in the scene and 40 +
     * 250 = 290 in play_games; reopening credits nothing more. play(0.1) lets the rewards reply
     * posted on the main looper arrive.
     */
    @Test
    public void surveysOpenAndTheirRewardsAreCredited() {
        launch();
        prefs("play_games").edit().putInt("coinsCollectedGP", 40).commit();
        InBrain.getInstance().addReward(new Reward(250));
        UpgradeScene overlay = openShop(100);
        play(0.1);
        assertEquals(350, scene.coinsCollected);
        assertEquals(290, prefs("play_games").getInt("coinsCollectedGP", 0));
        assertEquals("Coins: 350", coinsLabel(overlay));

        tap(RESUME_X, TOP_Y);
        openShop(350);
        play(0.1);
        assertEquals(350, scene.coinsCollected);

        tap(SURVEY_X, ROW_Y);
        assertEquals(1, logsContaining("InBrain", "surveys"));
    }

    @Test
    public void overAPlainSceneItWorksOnTheStoredPrefs() {
        launch();
        prefs("play_games").edit().putInt("coinsCollectedGP", 999999).commit();
        Scene plain = new Scene();
        resources.engine.setScene(plain);
        UpgradeScene overlay = new UpgradeScene(resources.camera, resources, resources.vbom, plain, plain::clearChildScene);
        plain.setChildScene(overlay, false, true, true);
        assertEquals("Coins: 999999", coinsLabel(overlay));

        tap(SILVER_X, ROW_Y);
        assertEquals(1, prefs("levels").getInt("playerState", 0));
        assertEquals(999599, prefs("play_games").getInt("coinsCollectedGP", 0));
        tap(GOLD_X, ROW_Y);
        assertEquals(2, prefs("levels").getInt("playerState", 0));
        assertEquals(998599, prefs("play_games").getInt("coinsCollectedGP", 0));
        assertEquals(0, scene.player.playerState);

        tap(RESUME_X, TOP_Y);
        assertNull(plain.getChildScene());
    }
}
