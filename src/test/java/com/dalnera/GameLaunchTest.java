package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalnera.manager.ResourcesManager;
import com.dalnera.scene.GameScene;
import com.dalnera.scene.UpgradeScene;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The start: launching the game as a user would, then playing it through its HUD. */
@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {

    @Test
    public void launchShowsTheNoticeAndPlaysTheGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        ResourcesManager resources = ResourcesManager.getInstance();
        GameScene scene = resources.gameScene;
        assertEquals(1, scene.player.footContacts);
        assertTrue(scene.music.isPlaying());
        System.out.println("player " + scene.player.getX() + "," + scene.player.getY() + " cam " + resources.camera.getCenterX());
    }
}
