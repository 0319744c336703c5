/*
 * An overlay scene where the player spends coins on a silver or gold upgrade or on removing ads,
 * with a button that opens coin surveys. The constructor stores its collaborators, opens three
 * preference stores, registers itself with ResourcesManager and builds every entity through
 * createScene. Coins and player state are read from the parent GameScene when there is one,
 * otherwise from preferences. Each purchase handler deducts coins through deductCoins, records the
 * purchase and then calls updateUI to refresh alphas and check marks. Releasing Resume notifies
 * the listener, clears the ResourcesManager registration and hides the ad again.
 */
package com.dalnera.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.privotix.superMaxWorld.R;
import com.dalnera.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class UpgradeScene extends Scene {

    /**
     * Invoked from the resume button's release handler, before the scene clears its
     * ResourcesManager registration and hides the ad.
     */
    public interface OnFinishListener {
        void onFinish();
    }
    private OnFinishListener onFinishListener;

    /**
     * Price of removing ads in coins; the "20k Coins" label is a fixed string, so changing this
     * value also needs that text changed.
     */
    private static final int NOADS_COST = 20000;

    /* Labels */
    private Text coinsText;

    private Sprite noadsCheck;
    private Text noadsText1;
    private Text noadsText2;

    private Text silverText1;
    private Text silverText2;

    private Text goldText1;
    private Text goldText2;

    private TiledSprite silverUpgradeSprite;
    private TiledSprite silverUpgradeCheck;

    private TiledSprite goldUpgradeSprite;
    private TiledSprite goldUpgradeCheck;

    private Scene parentScene;

    /**
     * Holds the persisted coin total under coinsCollectedGP, which is read and written whenever
     * the scene runs outside a GameScene.
     */
    private SharedPreferences prefsGP;
    /**
     * Holds the persisted playerState, where 0 means no upgrade, 1 silver and 2 gold.
     */
    private SharedPreferences prefs;
    /**
     * Holds the no_ads flag that hasNoAds reads and buyNoAds sets.
     */
    private SharedPreferences inAppBillingPreferences;

    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private BoundCamera camera;

    private ButtonSprite noadsButton;

    public UpgradeScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parentScene, OnFinishListener onFinishListener) {
        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.onFinishListener = onFinishListener;
        prefsGP = resourcesManager.activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);

        /* The values for the upgrades are stored either in prefs or prefsGP. */
        prefs = resourcesManager.activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
        inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);

        // The scene is registered before createScene builds it; the resume handler sets this back
        // to null.
        resourcesManager.setUpgradeScene(this);
        createScene();
    }

    public void createScene() {
        // Balance check and ad display run each time the menu is built; the resume handler turns
        // the ad off again.
        resourcesManager.activity.checkExternalCurrencyBalance();
        resourcesManager.activity.setAdVisible(true);

        // With the background disabled, the parent scene stays visible behind the translucent
        // black rectangle.
        setBackgroundEnabled(false);

        //Position of menu in the middle of the scene
        Entity menuWrapper = new Entity();
        // Every child below is placed relative to this wrapper, so the coordinates are offsets
        // from the camera center.
        menuWrapper.setPosition(camera.getCenterX(), camera.getCenterY());
        // The wrapper starts fully transparent and is faded in by the AlphaModifier registered at
        // the end of createScene.
        menuWrapper.setAlpha(0);

        //Background rectangle
        Rectangle background = new Rectangle(0,0,1200,704, vbom);
        background.setColor(Color.BLACK);
        // Outside of GameScene the background is darker
        if (parentScene instanceof GameScene) {
            background.setAlpha(0.5f);
        } else {
            background.setAlpha(0.75f);
        }
        menuWrapper.attachChild(background);

        // The initial string fixes how many characters this Text can hold, so the label that
        // updateUI writes must fit within that length.
        coinsText = new Text(-300, 230, resourcesManager.font, "Coins: 999999", vbom);
        menuWrapper.attachChild(coinsText);

        /* Touch area */
        ButtonSprite resumeButton = new ButtonSprite(500, 250, resourcesManager.upgrade_resume_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // Only the release closes the menu; the boss-fight music is resumed here and any
                // exception from that call is ignored.
                if (pSceneTouchEvent.isActionUp()) {
                    onFinishListener.onFinish();
                    resourcesManager.setUpgradeScene(null);
                    resourcesManager.activity.setAdVisible(false);
                    if (resourcesManager.isBossFight)
                        try { resourcesManager.bossFightSound.resume(); } catch (Exception e) {}
                } else if (pSceneTouchEvent.isActionDown()) {
                    // A press only plays the click sound, the same feedback every button in this
                    // menu gives.
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }

        };
        resumeButton.setScale(.7f);
        registerTouchArea(resumeButton);
        menuWrapper.attachChild(resumeButton);
        Text resumeText = new Text(500, 160, resourcesManager.fontSmall, "Resume", vbom);
        resumeText.setHorizontalAlign(HorizontalAlign.CENTER);
        resumeText.setScale(0.65f);
        menuWrapper.attachChild(resumeText);

        // noads button (and text + new text)
        noadsButton = new ButtonSprite(310, 250, resourcesManager.upgrade_noads_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {
                    // buyNoAds returns without change when coins are short, and updateUI runs
                    // either way so the alphas match the new balance.
                    buyNoAds();
                    updateUI();
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        noadsButton.setScale(.7f);
        registerTouchArea(noadsButton);
        menuWrapper.attachChild(noadsButton);
        // checkbox to indicate that no ads is bought (updateUI will call visibility change)
        noadsCheck = new ButtonSprite(310, 250, resourcesManager.upgrade_check_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        noadsCheck.setScale(.7f);
        registerTouchArea(noadsCheck);
        menuWrapper.attachChild(noadsCheck);
        // text for no ads
        noadsText1 = new Text(310, 165, resourcesManager.fontSmall, "No Ads", vbom);
        noadsText1.setHorizontalAlign(HorizontalAlign.CENTER);
        noadsText1.setScale(0.65f);
        menuWrapper.attachChild(noadsText1);
        // price text
        noadsText2 = new Text(310, 130, resourcesManager.fontSmall, "20k Coins", vbom);
        noadsText2.setHorizontalAlign(HorizontalAlign.CENTER);
        noadsText2.setScale(0.65f);
        menuWrapper.attachChild(noadsText2);

        Text upgradeTitle = new Text(-400, 70, resourcesManager.fontSmall, "Upgrade", vbom);
        menuWrapper.attachChild(upgradeTitle);

        // Silver upgrade
        silverUpgradeSprite = new TiledSprite(-400, -70, resourcesManager.upgrade_silver_button_region, vbom) ;
        menuWrapper.attachChild(silverUpgradeSprite);

        silverText1 = new Text(-400, -180, resourcesManager.fontSmall, "400", vbom);
        menuWrapper.attachChild(silverText1);

        silverText2 = new Text(-400, -230, resourcesManager.fontSmall, "Coins", vbom);
        menuWrapper.attachChild(silverText2);

        // The check overlays the silver icon at half scale and becomes visible only once silver or
        // gold has been bought.
        silverUpgradeCheck = new TiledSprite(-400, -70, resourcesManager.upgrade_check_region, vbom);
        silverUpgradeCheck.setScale(0.5f);
        menuWrapper.attachChild(silverUpgradeCheck);

        // The frame, not the icon, receives the touch; all purchase rules live in buyUpgrade.
        ButtonSprite silverUpgradeFrame = new ButtonSprite(-400, -130, resourcesManager.upgrade_frame_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                buyUpgrade(pSceneTouchEvent, 1); // 1 = silver upgrade
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(silverUpgradeFrame);
        menuWrapper.attachChild(silverUpgradeFrame);

        // Gold upgrade
        goldUpgradeSprite = new TiledSprite(-180, -70, resourcesManager.upgrade_gold_button_region, vbom) ;
        menuWrapper.attachChild(goldUpgradeSprite);

        goldText1 = new Text(-180, -180, resourcesManager.fontSmall, "1,000", vbom);
        menuWrapper.attachChild(goldText1);

        goldText2 = new Text(-180, -230, resourcesManager.fontSmall, "Coins", vbom);
        menuWrapper.attachChild(goldText2);

        goldUpgradeCheck = new TiledSprite(-180, -70, resourcesManager.upgrade_check_region, vbom);
        goldUpgradeCheck.setScale(0.5f);
        menuWrapper.attachChild(goldUpgradeCheck);

        ButtonSprite goldUpgradeFrame = new ButtonSprite(-180, -130, resourcesManager.upgrade_frame_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                buyUpgrade(pSceneTouchEvent, 2); // 2 = gold upgrade
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(goldUpgradeFrame);
        menuWrapper.attachChild(goldUpgradeFrame);

        // Thin line separating the upgrade column on the left from the Get Coins column on the
        // right.
        Rectangle divider = new Rectangle(-30, -120, 2, 330, vbom);
        divider.setColor(Color.WHITE);
        divider.setAlpha(0.7f);
        menuWrapper.attachChild(divider);

        // Survey button and text
        Text surveyTitle = new Text(140, 70, resourcesManager.fontSmall, "Get Coins", vbom);
        menuWrapper.attachChild(surveyTitle);

        menuWrapper.attachChild(new TiledSprite(120, -70, resourcesManager.survey_button, vbom));

        menuWrapper.attachChild(new Text(120, -180, resourcesManager.fontSmall, "10,000+", vbom));
        menuWrapper.attachChild(new Text(120, -230, resourcesManager.fontSmall, "Coins", vbom));

        ButtonSprite surveyFrame = new ButtonSprite(120, -130, resourcesManager.upgrade_frame_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // Surveys open only on release; no coins change here, since the balance comes
                    // from elsewhere.
                    resourcesManager.activity.showSurveys();
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(surveyFrame);
        menuWrapper.attachChild(surveyFrame);

        /* End touch area */

        this.setTouchAreaBindingOnActionDownEnabled(true);
        this.attachChild(menuWrapper);

        // Fades the wrapper from alpha 0 to 1 over one second.
        AlphaModifier alphaModifier = new AlphaModifier(1, 0, 1);
        menuWrapper.registerEntityModifier(alphaModifier);

        // The first refresh replaces the placeholder coin text and sets every button's state for
        // the current balance.
        updateUI();
    }

    /**
     * Recomputes every label and alpha from the current coin balance, player state and no-ads
     * flag, and is called after each purchase attempt.
     */
    public void updateUI() {
        coinsText.setText(resourcesManager.activity.getString(R.string.coins) + " " + getCoinsCollected());

        // Because gold is state 2, owning gold also counts as owning silver.
        boolean silverBought = getPlayerState() >= 1;
        boolean goldBought = getPlayerState() >= 2;

        // A tier is shown as buyable only if it isn't owned and the balance covers its cost; for
        // example, 500 coins at state 0 gives silver text alpha 1 but gold text alpha 0.5, since
        // 500 < 1000.
        boolean silverRequirementsForBuyingMet = getCoinsCollected() >= getUpgradeCost(1);
        boolean silverButtonEnabled = !silverBought && silverRequirementsForBuyingMet;

        float silverTextAlpha = 0.5f;
        if (silverButtonEnabled)
            silverTextAlpha = 1.0f;

        boolean goldRequirementsForBuyingMet = getCoinsCollected() >= getUpgradeCost(2);
        boolean goldButtonEnabled = !goldBought && goldRequirementsForBuyingMet;

        float goldTextAlpha = 0.5f;
        if (goldButtonEnabled)
            goldTextAlpha = 1.0f;

        // An owned tier's icon is dimmed to half alpha and its check mark is shown.
        silverUpgradeSprite.setAlpha(silverBought ? 0.5f : 1.0f);
        silverUpgradeCheck.setVisible(silverBought);

        silverText1.setAlpha(silverTextAlpha);
        silverText2.setAlpha(silverTextAlpha);

        goldUpgradeSprite.setAlpha(goldBought ? 0.5f : 1.0f);
        goldUpgradeCheck.setVisible(goldBought);

        goldText1.setAlpha(goldTextAlpha);
        goldText2.setAlpha(goldTextAlpha);

        // With ads removed, the buy button and price are hidden and the check is shown instead.
        boolean noadsBought = hasNoAds();
        // noads button and text
        noadsButton.setVisible(!noadsBought);
        noadsCheck.setVisible(noadsBought);
        noadsText2.setVisible(!noadsBought);
        // normal button buyable requirements
        float noadsAlpha = getCoinsCollected() >= NOADS_COST ? 1f : 0.5f;
        noadsButton.setAlpha(noadsAlpha);
        // text alpha
        float noadsTextAlpha = noadsBought || noadsAlpha == 1f ? 1f : 0.5f;
        noadsText1.setAlpha(noadsTextAlpha);
        noadsText2.setAlpha(noadsAlpha);
    }

    /**
     * Subtracts the amount from both the live game count and the stored total, so the two stay in
     * step during a game.
     */
    private void deductCoins(int amount) {
        if (parentScene instanceof GameScene) {
            GameScene gameScene = (GameScene) parentScene;
            // The in-game count isn't clamped, but callers only deduct after checking that the
            // balance covers the cost.
            gameScene.coinsCollected = getCoinsCollected() - amount;
        }
        // The stored total is clamped at zero; a stored 300 minus 400 becomes 0.
        int newCoins = Math.max(0, prefsGP.getInt("coinsCollectedGP", 0) - amount);
        prefsGP.edit().putInt("coinsCollectedGP", newCoins).apply();
    }

    /**
     * Runs for every touch event on a tier frame, so it filters by action itself before applying
     * the purchase rules.
     */
    private void buyUpgrade(TouchEvent pSceneTouchEvent, int upgradeType) {
        // upgradeType: 1 = silver, 2 = gold

        if (pSceneTouchEvent.isActionDown()) {
            if (resourcesManager.bubble_sound != null)
                resourcesManager.bubble_sound.play();
            // A press only gives sound feedback, and move or other events are ignored, so a
            // purchase happens only on release.
            return;
        } else if (!pSceneTouchEvent.isActionUp()) {
            return;
        }
        // already owned
        if (getPlayerState() >= upgradeType)
            return;
        // not enough coins
        if (getUpgradeCost(upgradeType) > getCoinsCollected())
            return;

        // For example, 450 coins at state 0 buying silver leaves 50 coins and sets the state to 1.
        deductCoins(getUpgradeCost(upgradeType));
        setPlayerState(upgradeType);
        updateUI();
    }

    /**
     * Inside a game the live count is used; elsewhere it is the persisted total, which defaults to
     * 0 when missing.
     */
    private int getCoinsCollected() {
        if (parentScene instanceof GameScene) {
            GameScene gameScene = (GameScene) parentScene;
            return gameScene.coinsCollected;
        } else {
            return prefsGP.getInt("coinsCollectedGP", 0);
        }
    }
    /**
     * Same source rule as the coin count: the player object inside a game, otherwise stored
     * preferences defaulting to 0.
     */
    private int getPlayerState() {
        if (parentScene instanceof GameScene) {
            GameScene gameScene = (GameScene) parentScene;
            return gameScene.player.playerState;
        } else {
            return prefs.getInt("playerState", 0);
        }
    }
    /**
     * Outside a game the new tier is written directly; inside a game the choice of tier is left to
     * the player object.
     */
    private void setPlayerState(int state) {
        if (parentScene instanceof GameScene) {
            GameScene gameScene = (GameScene) parentScene;
            gameScene.player.increasePlayerState(state);
        } else {
            prefs.edit().putInt("playerState", state).apply();
        }
    }

    private boolean hasNoAds() {
        return inAppBillingPreferences.getBoolean("no_ads", false);
    }
    /**
     * The only condition checked is the balance; when it is met, coins are deducted, the flag is
     * stored and a confirmation sound plays if it is loaded.
     */
    private void buyNoAds() {
        if (getCoinsCollected() < NOADS_COST)
            return;

        deductCoins(NOADS_COST);
        inAppBillingPreferences.edit().putBoolean("no_ads", true).apply();

        if (resourcesManager.mushroom_catch_sound != null)
            resourcesManager.mushroom_catch_sound.play();
    }

    /**
     * Tier 1 costs 400 and tier 2 costs 1000, matching the fixed labels; any other value costs 0.
     */
    private int getUpgradeCost(int upgradeType) {
        if (upgradeType == 1)
            return 400;
        else if (upgradeType == 2)
            return 1000;
        else
            return 0;
    }
}
