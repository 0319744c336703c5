/*
 * Base for Robolectric tests that build GameActivity through its lifecycle, then move it on only
 * by the main looper's clock and by touches sent to its render view. launch() must come first,
 * since the other helpers read the activity, ResourcesManager and scene it stores.
 */
package com.dalnera;

import android.view.MotionEvent;
import android.view.View;

import com.dalnera.manager.ResourcesManager;
import com.dalnera.scene.GameScene;
import com.dalnera.scene.UpgradeScene;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Launches the game and drives it as a user does: game time passes, the screen is touched. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Camera coordinates, y up, of the on-screen controls: both run buttons sit at height 90 (left
     * at 110, right at 290), jump at 1090, and Shop at (110, 620).
     */
    protected static final float RIGHT_X = 290, LEFT_X = 110, CONTROLS_Y = 90, JUMP_X = 1090, SHOP_X = 110, SHOP_Y = 620;

    protected GameActivity activity;
    protected ResourcesManager resources;
    protected GameScene scene;

    /** Launches the game and lets the player land. */
    protected GameScene launch() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        resources = ResourcesManager.getInstance();
        play(2);
        scene = resources.gameScene;
        return scene;
    }

    protected void play(double seconds) {
        // Advances Robolectric's clock and runs each main-looper task that falls due; the Engine
        // posts a tick every 16 ms, so play(2) gives about 2000 / 16 = 125 updates.
        ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }

    /** A touch at camera coordinates (y up, 1200 x 704). */
    protected void touch(float x, float y, int action) {
        View view = activity.getRenderSurfaceView();
        // Maps camera coordinates to view pixels and flips y, since MotionEvent y grows downward;
        // on a 600 x 352 view, jump at (1090, 90) becomes (545, 307), which Engine.onTouch scales
        // back to (1090, 90).
        MotionEvent event = MotionEvent.obtain(0, 0, action, x * view.getWidth() / 1200f, view.getHeight() - y * view.getHeight() / 704f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float x, float y) {
        touch(x, y, MotionEvent.ACTION_DOWN);
        touch(x, y, MotionEvent.ACTION_UP);
        // Runs the tasks already due without moving the clock, so work posted by the touch
        // handlers is done before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    protected long logsContaining(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    /** The overlay's coins label. */
    protected static String coinsLabel(UpgradeScene overlay) {
        return ((Text) ((Entity) overlay.getChildByIndex(0)).getChildByIndex(1)).getText().toString();
    }

    protected void buyNoAds() {
        activity.getSharedPreferences("in_app_billing_prefs", 0).edit().putBoolean("no_ads", true).commit();
    }
}
