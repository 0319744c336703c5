/*
 * Launches the game through the shared helpers and plays it with simulated HUD touches, checking
 * the notice, movement with the camera following, a held jump, and opening and resuming the shop
 * overlay.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.dalnera.scene.UpgradeScene;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start: the game launched as a user does and played through its HUD. */
public class GameLaunchTest extends GameTestBase {

    @Test
    public void launchShowsTheNoticeAndPlaysTheGame() {
        launch();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        // At rest the player's single foot contact is the ground, and a y of about 92 is where it
        // stands on the 64-high ground.
        assertEquals(1, scene.player.footContacts);
        assertEquals(92, scene.player.getY(), 2);
        assertTrue(scene.music.isPlaying());

        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(2);
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_UP);
        assertTrue(scene.player.getX() > 800);
        // The camera stays centered on the player within 20 units.
        assertEquals(scene.player.getX(), resources.camera.getCenterX(), 20);

        touch(JUMP_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(0.3);
        touch(JUMP_X, CONTROLS_Y, MotionEvent.ACTION_UP);
        assertTrue(scene.player.getY() > 150);
        play(2);
        assertEquals(92, scene.player.getY(), 2);

        tap(SHOP_X, SHOP_Y);
        UpgradeScene overlay = (UpgradeScene) scene.getChildScene();
        assertNotNull(overlay);
        assertEquals(overlay, resources.upgradeScene);
        assertEquals("Coins: " + scene.coinsCollected, coinsLabel(overlay));
        float x = scene.player.getX();
        // Resume closes the overlay and clears the manager's reference to it.
        tap(1100, 602); // Resume
        assertNull(scene.getChildScene());
        assertNull(resources.upgradeScene);
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(0.5);
        // Movement after Resume shows that the game updates again.
        assertTrue(scene.player.getX() > x + 100);
    }
}
