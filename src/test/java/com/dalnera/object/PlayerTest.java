/*
 * Tests Player inside a launched game, partly by touching the HUD controls and partly by calling
 * its methods directly, then letting game time pass. Results are read from the physics body's
 * velocity, the sprite's position and tile index, sound play counts, scene.music and the stored
 * preferences. Each test calls start() first, which sets player.
 */
package com.dalnera.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dalnera.GameTestBase;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** The player in the game, driven by the engine's updates, the HUD and a level's calls. */
public class PlayerTest extends GameTestBase {
    private Player player;

    private Player start() {
        player = launch().player;
        return player;
    }

    /**
     * Horizontal velocity of the Box2D body, the value the speed tests compare with 11, 15, 18 and
     * 22.
     */
    private float vx() {
        return player.getBody().getLinearVelocity().x;
    }

    private float vy() {
        return player.getBody().getLinearVelocity().y;
    }

    /**
     * Holding right gives vx 11 and the unflipped run animation; after 2 s the camera is centred
     * on him with its left bound 600 behind, half the 1200 width. Releasing stops him on idle tile
     * 0, and 3 s to the left ends against the left bound.
     */
    @Test
    public void runsBothWaysWithCameraAndWallFollowing() {
        start();
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(0.1);
        assertEquals(11, vx(), 0.01);
        assertFalse(player.isFlippedHorizontal());
        assertTrue(player.isAnimationRunning());
        play(2);
        assertEquals(player.getX() - 600, resources.camera.getBoundsXMin(), 20);
        assertEquals(player.getX(), resources.camera.getCenterX(), 20);
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_UP);
        assertEquals(0, vx(), 0.01);
        assertEquals(0, player.getCurrentTileIndex());

        touch(LEFT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(0.1);
        assertEquals(-11, vx(), 0.01);
        assertTrue(player.isFlippedHorizontal());
        play(3);
        assertEquals(resources.camera.getBoundsXMin(), player.getX(), 20); // stopped by the wall
    }

    /**
     * Speeds read after each call: base 11, setRunFaster 15, setRunFast 22; after 15 s the fast
     * run reads 18, and setRunSlow brings it back to 11.
     */
    @Test
    public void speedsFollowFastRunAndTheTimedBoost() {
        start();
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(0.1);
        player.setRunFaster();
        play(0.1);
        assertEquals(15, vx(), 0.01);
        player.setRunFast();
        play(0.1);
        assertEquals(22, vx(), 0.01);
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_UP);
        play(15);
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(0.1);
        assertEquals(18, vx(), 0.01);
        player.setRunSlow();
        play(0.1);
        assertEquals(11, vx(), 0.01);
    }

    /**
     * Holding jump keeps vy at 20 for at least 0.15 s, after which it falls, with him more than
     * 163 px up by 0.45 s; releasing shows jump tile 9. A jump(1) in the air leaves vy unchanged,
     * and 2 s later he stands within 2 px of the ground on one foot contact with idle tile 0.
     */
    @Test
    public void jumpsHigherWhileHeldAndLands() {
        start();
        float ground = player.getY();
        touch(JUMP_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        assertEquals(20, vy(), 0.01);
        play(0.15);
        assertEquals(20, vy(), 0.01);
        play(0.3);
        assertTrue(vy() < 20);
        assertTrue(player.getY() - ground > 163);
        touch(JUMP_X, CONTROLS_Y, MotionEvent.ACTION_UP);
        assertEquals(9, player.getCurrentTileIndex());

        float before = vy();
        player.jump(1);
        assertEquals(before, vy(), 0.01);
        play(2);
        assertEquals(1, player.footContacts);
        assertEquals(ground, player.getY(), 2);
        assertEquals(0, player.getCurrentTileIndex());
    }

    /**
     * enemyBounce gives 20, or 40 after setJumpHigh, and a later jump(1) is still 20. In water,
     * two kicks 0.2 s apart give 17, two water sounds and two new scene children; the first is a
     * visible Sprite that is hidden within 2 s.
     */
    @Test
    public void enemyBounceAndSwimmingKicks() {
        start();
        player.enemyBounce();
        assertEquals(20, vy(), 0.01);
        assertEquals(9, player.getCurrentTileIndex());
        play(2);
        player.setJumpHigh();
        player.enemyBounce();
        assertEquals(40, vy(), 0.01);
        play(4);
        player.jump(1); // the boosted rebound leaves the normal jump as it was
        assertEquals(20, vy(), 0.01);
        play(3);

        player.isSwimming = true;
        int children = scene.getChildCount();
        player.jump(1);
        play(0.2);
        player.jump(1);
        assertEquals(17, vy(), 0.01);
        assertEquals(children + 2, scene.getChildCount());
        assertEquals(2, resources.jump_water_sound.getPlayCount());
        IEntity bubble = scene.getChildByIndex(children);
        assertTrue(bubble instanceof Sprite && bubble.isVisible());
        play(2);
        assertFalse(bubble.isVisible());
    }

    /**
     * decreaseLife returns 0 at state 0 and 1 once he has grown; the hit from state 2 keeps state
     * 2 through the 0.6 s flash and then drops straight to 0, not 1. Each growth plays the
     * mushroom sound and the shrink plays player_decrease_size once. A hit during a growth flash
     * must not leave him unable to run.
     */
    @Test
    public void growsWithTheFlashAndShrinksOnDamage() {
        start();
        assertEquals(0, player.decreaseLife());
        player.increasePlayerState(1);
        assertEquals(1, player.playerState);
        play(0.6);
        assertEquals(11, player.getCurrentTileIndex());
        player.increasePlayerState(2);
        assertEquals(2, player.playerState);
        play(0.6);
        assertEquals(22, player.getCurrentTileIndex());
        assertEquals(2, resources.mushroom_catch_sound.getPlayCount());

        assertEquals(1, player.decreaseLife());
        assertEquals(2, player.playerState);
        play(0.6);
        assertEquals(0, player.playerState);
        assertEquals(0, player.getCurrentTileIndex());
        assertEquals(1, resources.player_decrease_size.getPlayCount());

        player.increasePlayerState(1);
        play(0.1);
        player.decreaseLife(); // a hit while the growth flash still holds the player
        play(1);
        touch(RIGHT_X, CONTROLS_Y, MotionEvent.ACTION_DOWN);
        play(0.1);
        assertEquals(11, vx(), 0.01);
    }

    @Test
    public void tilesMatchTheState() {
        start();
        // Rows by playerState; columns are idle, jump, squat, first run frame, shot frame and swim
        // frame, so state 1 idles on 11 and runs from 12.
        int[][] tiles = {{0, 9, 48, 1, 10, 36}, {11, 20, 49, 12, 21, 40}, {22, 31, 50, 23, 32, 44}};
        for (int state = 0; state < 3; state++) {
            player.playerState = state;
            player.setIdleTileIndex();
            assertEquals(tiles[state][0], player.getCurrentTileIndex());
            player.setJumpTileIndex();
            assertEquals(tiles[state][1], player.getCurrentTileIndex());
            player.setSquatTileIndex();
            assertEquals(tiles[state][2], player.getCurrentTileIndex());
            player.startAnimation();
            assertEquals(tiles[state][3], player.getCurrentTileIndex());
            play(0.3);
            // After 0.3 s the run animation has left its first frame but stays within the next
            // seven.
            assertTrue(player.getCurrentTileIndex() > tiles[state][3] && player.getCurrentTileIndex() < tiles[state][3] + 8);

            player.startShotAnimation();
            assertEquals(tiles[state][4], player.getCurrentTileIndex());
            // The shot frame still shows after 0.1 s and gives way to idle by 0.2 s.
            play(0.1);
            assertEquals(tiles[state][4], player.getCurrentTileIndex());
            play(0.1);
            assertEquals(tiles[state][0], player.getCurrentTileIndex());

            // With no foot contact while swimming, startAnimation picks the swim frame instead of
            // the run frame.
            player.isSwimming = true;
            player.footContacts = 0;
            player.startAnimation();
            assertEquals(tiles[state][5], player.getCurrentTileIndex());
            player.stopAnimation();
            // Restored so the next state's checks start standing on the ground.
            player.isSwimming = false;
            player.footContacts = 1;
        }
    }

    /**
     * setProtected(10) ends between 1.9 and 2.1 s. The star swaps scene.music to star_music with
     * level_music stopped, and by 3.8 s protection is over and level_music plays again;
     * finishProtectByStarNow does the same at once. Infinite protection still holds after 5 s.
     */
    @Test
    public void protectionBlinksAndTheStarSwitchesTheMusic() {
        start();
        player.setProtected(10);
        play(1.9);
        assertTrue(player.isProtected());
        play(0.2);
        assertFalse(player.isProtected());

        player.setProtectedByStar(10);
        play(0.1);
        assertTrue(player.isProtectedByStar());
        assertSame(resources.star_music, scene.music);
        assertTrue(resources.star_music.isPlaying());
        assertFalse(resources.level_music.isPlaying());
        play(3.7);
        assertFalse(player.isProtected());
        assertSame(resources.level_music, scene.music);
        assertTrue(resources.level_music.isPlaying());

        player.setProtectedByStar(10);
        play(0.1);
        player.finishProtectByStarNow();
        assertFalse(player.isProtectedByStar());
        assertFalse(resources.star_music.isPlaying());
        assertSame(resources.level_music, scene.music);

        player.setProtectedInfinite(true);
        play(5);
        assertTrue(player.isProtected());
    }

    /**
     * Each transition swaps scene.music and moves the player: the pipe to x 3000 brings
     * underground music and the bonus background, with the camera's left bound at 2864; exiting to
     * 1500 restores level music and sets bonusExit; the balloon reaches the clouds at 2000;
     * leaving them lands at 2500. With bonusType 2 the same pipe plays water music.
     */
    @Test
    public void pipesBalloonAndCloudsMoveThePlayerAndTheMusic() {
        start();
        player.animateEnterPipe(3000, 2800, scene, 4200);
        play(0.75);
        // Tile 48 is state 0's squat frame in the table of tilesMatchTheState.
        assertEquals(48, player.getCurrentTileIndex());
        play(1.2);
        assertSame(resources.underground_music, scene.music);
        assertTrue(resources.underground_music.isPlaying());
        assertFalse(resources.level_music.isPlaying());
        assertTrue(scene.bonusBackEntity.isVisible());
        assertEquals(3000, player.getX(), 2);
        assertEquals(2864, resources.camera.getBoundsXMin(), 0.1);
        play(2);

        player.animateExitPipe(1500, 200, 4000, scene);
        play(3.5);
        assertSame(resources.level_music, scene.music);
        assertTrue(resources.level_music.isPlaying());
        assertFalse(resources.underground_music.isPlaying());
        assertTrue(player.bonusExit);
        assertFalse(scene.bonusBackEntity.isVisible());
        assertEquals(1500, player.getX(), 2);
        play(2);

        Sprite box = new Sprite(player.getX() + 31, player.getY() + 40, resources.swim_bubble_region, resources.vbom);
        player.animateBaloon(box, 1, 2000, 400, 1800, 3500);
        play(1.4);
        assertSame(resources.clouds_music, scene.music);
        assertTrue(resources.clouds_music.isPlaying());
        assertTrue(scene.bonusBackEntity.isVisible());
        assertEquals(2000, player.getX(), 2);
        play(2);

        player.animateExitClouds(2500, 300, 3800);
        play(0.4);
        assertSame(resources.level_music, scene.music);
        assertTrue(resources.level_music.isPlaying());
        assertFalse(resources.clouds_music.isPlaying());
        assertFalse(scene.bonusBackEntity.isVisible());
        assertEquals(2500, player.getX(), 2);
        play(2);

        scene.bonusType = 2;
        player.animateEnterPipe(3000, 2800, scene, 4200);
        play(2);
        assertSame(resources.water_music, scene.music);
        assertTrue(resources.water_music.isPlaying());
    }

    /**
     * After 1.1 s the level-complete sound has played once and gameScene is unchanged; by 2.8 s
     * the 123 coins and state 1 are stored, one interstitial, type 3, has been shown, and a new
     * gameScene starts with both values.
     */
    @Test
    public void flagSequenceStoresAndStartsTheLevelAgain() {
        start();
        scene.coinsCollected = 123;
        player.playerState = 1;
        float x = player.getX();
        player.animateLevelFinish(player.getY() - 60, scene);
        play(1.1);
        assertTrue(player.getX() > x + 300); // walking off, 431 px in 1 s
        assertEquals(1, resources.levelcomplete_sound.getPlayCount());
        assertSame(scene, resources.gameScene);
        play(1.7);
        assertTrue(scene.levelFinished);
        assertEquals(123, activity.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0));
        assertEquals(1, activity.getSharedPreferences("levels", 0).getInt("playerState", 0));
        assertEquals(1, logsContaining("Appodeal", "show 3"));
        assertNotSame(scene, resources.gameScene);
        assertEquals(123, resources.gameScene.coinsCollected);
        assertEquals(1, resources.gameScene.player.playerState);
    }

    @Test
    public void fallingBelowTheScreenDiesOnceAndStartsAgain() {
        start();
        player.getBody().setTransform(10, -3, 0);
        play(0.5);
        assertTrue(player.dead);
        assertFalse(scene.music.isPlaying());
        assertEquals(1, logsContaining("Appodeal", "show 3"));
        assertEquals(0, logsContaining("Yolo", "No ads"));
        assertSame(scene, resources.gameScene);
        play(0.6);
        assertNotSame(scene, resources.gameScene);
        assertFalse(resources.gameScene.player.dead);
        assertTrue(resources.gameScene.music.isPlaying());
    }
}
