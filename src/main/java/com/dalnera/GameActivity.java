/*
 * Runs the engine's start-up steps in the order the base activity calls them: a fixed 1200 by 704
 * landscape camera, the shared resources, the level scene, then the cookie notice and an
 * interstitial controller. Scenes reach the ad, survey and reward methods through the static app
 * field. Every ad display first checks a stored no-ads flag. Survey rewards update both the stored
 * coin total and the running level.
 */
package com.dalnera;

import java.io.IOException;
import java.util.List;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.appodeal.ads.Appodeal;
import com.dalnera.base.CookieInfoDialog;
import com.dalnera.manager.ResourcesManager;
import com.dalnera.scene.GameScene;
import com.inbrain.sdk.InBrain;
import com.inbrain.sdk.callback.GetRewardsCallback;
import com.inbrain.sdk.model.Reward;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The launcher: builds the camera, the resources and the game scene, shows the cookie notice and
 * runs the ads and the surveys.
 */
public class GameActivity extends BaseGameActivity {
    private static final int CAMERA_WIDTH = 1200;
    private static final int CAMERA_HEIGHT = 704;

    public static GameActivity app;

    private BoundCamera camera;
    private InterstitialAdsController interstitialAdsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the static reference is already there for anything the
        // base class starts.
        app = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Kept in a field because onCreateResources hands this same camera to the
        // ResourcesManager, which the scenes read and bound.
        camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        // prepareManager must come first, because loadGameResources reads the activity set here to
        // reach the texture, font, sound and music managers.
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        ResourcesManager.getInstance().loadGameResources();
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
        // GameScene's constructor reads the camera, buffers and loaded regions from the manager,
        // so it can only be built once resources have finished.
        pOnCreateSceneCallback.onCreateSceneFinished(new GameScene());
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
        new CookieInfoDialog(this);
        // showInterstitial calls this controller, so ads can only be shown from this step on.
        interstitialAdsController = new InterstitialAdsController(this);
        interstitialAdsController.preloadAds();
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    private boolean hasNoAds() {
        // Read anew on each call, so a purchase written to these preferences stops ads at the next
        // call without a restart.
        return getSharedPreferences("in_app_billing_prefs", MODE_PRIVATE).getBoolean("no_ads", false);
    }

    /** At a level's end and after a death; never once No Ads is bought. */
    public void showInterstitial() {
        if (!hasNoAds())
            interstitialAdsController.showAds(true);
    }

    /** Shows or hides the bottom banner; it never shows once No Ads is bought. */
    public void setAdVisible(final boolean visible) {
        // Posted to the UI thread, so callers on any thread, including the engine's, can use it.
        runOnUiThread(new Runnable() {
            public void run() {
                if (visible && !hasNoAds())
                    Appodeal.show(GameActivity.this, Appodeal.BANNER_BOTTOM);
                else
                    Appodeal.hide(GameActivity.this, Appodeal.BANNER_BOTTOM);
            }
        });
    }

    public void showSurveys() {
        InBrain.getInstance().showSurveys(this);
    }

    /**
     * Credits the coins of the unconfirmed survey rewards to the stored total and to the running
     * game, confirms them and refreshes the open overlay.
     */
    public void checkExternalCurrencyBalance() {
        InBrain.getInstance().getRewards(new GetRewardsCallback() {
            @Override
            public boolean handleRewards(List<Reward> rewards) {
                // Each amount is cut to an int before summing, so rewards of 2.7 and 1.5 give 2 +
                // 1 = 3 coins.
                int coins = 0;
                for (Reward reward : rewards)
                    coins += (int) reward.getAmount();
                // Example: stored 10, running level at 15; a 3-coin reward stores 13 and makes the
                // level 18, which levelFinishPlayer later stores.
                if (coins > 0) {
                    SharedPreferences prefsGP = getSharedPreferences("play_games", MODE_PRIVATE);
                    prefsGP.edit().putInt("coinsCollectedGP", prefsGP.getInt("coinsCollectedGP", 0) + coins).apply();
                    ResourcesManager resourcesManager = ResourcesManager.getInstance();
                    if (resourcesManager.gameScene != null)
                        resourcesManager.gameScene.coinsCollected += coins;
                    if (resourcesManager.upgradeScene != null)
                        resourcesManager.upgradeScene.updateUI();
                }
                // Confirmed whether or not any coins were credited, including for an empty list.
                InBrain.getInstance().confirmRewards(rewards);
                return true;
            }
        });
    }
}
