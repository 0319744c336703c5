/*
 * Builds one level run: a physics world with downward gravity, a 6000-wide static ground, the
 * player and a HUD of four touch buttons, then starts the shared level music from the beginning.
 * The constructor registers the scene in the ResourcesManager and reads the stored coin total and
 * player state, so each run starts from what was last saved. Box2D foot contacts drive the
 * player's ground state through the contact listener, and held buttons feed the player each frame.
 * A death or a finished level pauses the music and replaces this scene with a new GameScene, which
 * rebuilds everything.
 */
package com.dalnera.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dalnera.manager.ResourcesManager;
import com.dalnera.object.Player;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/**
 * The level: a physics world with a ground along it, the player, the level music and the HUD
 * (Left, Right, Jump and Shop). A finished level or a death starts the level again.
 */
public class GameScene extends Scene {

    /**
     * The camera is bounded to 0..LEVEL_WIDTH horizontally, and both the ground and the hidden
     * backdrop span that whole width.
     */
    private static final float LEVEL_WIDTH = 6000;
    private static final float GROUND_HEIGHT = 64;
    /**
     * A mask with all bits set lets the player collide with fixtures of every category.
     */
    private static final short PLAYER_CATEGORY = 0x0001;
    private static final short PLAYER_MASK = (short) 0xFFFF;

    public Player player;
    /**
     * Loaded from the stored total when the scene is built; this scene writes it back only in
     * levelFinishPlayer, and survey rewards add to it and to the store together.
     */
    public int coinsCollected;
    public Music music;
    public Entity bonusBackEntity;
    public int bonusType = 0; // 0 - underground, 2 - water
    public boolean levelFinished = false;

    private ResourcesManager resourcesManager;
    private BoundCamera camera;
    private VertexBufferObjectManager vbom;
    private SharedPreferences prefsGP;
    private SharedPreferences prefs;

    private PhysicsWorld physicsWorld;
    private Rectangle transition;
    private boolean jumpHeld = false;

    public GameScene() {
        resourcesManager = ResourcesManager.getInstance();
        camera = resourcesManager.camera;
        vbom = resourcesManager.vbom;
        // Each new scene replaces the previous one here, so survey rewards credit the running
        // level.
        resourcesManager.gameScene = this;
        prefsGP = resourcesManager.activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        prefs = resourcesManager.activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
        coinsCollected = prefsGP.getInt("coinsCollectedGP", 0);

        // Bounds keep the camera within the level: it stops scrolling once its left edge reaches 0
        // or its right edge reaches 6000.
        camera.setBounds(0, 0, LEVEL_WIDTH, camera.getHeight());
        camera.setBoundsEnabled(true);

        // Gravity of -30 on y pulls down, since y grows upward in this engine; the world must
        // exist before createLevel and createPlayer add bodies to it.
        physicsWorld = new PhysicsWorld(new Vector2(0, -30), false);
        // The listener reads player, which is still null here; contacts are only reported while
        // the world steps during updates, after the constructor.
        physicsWorld.setContactListener(createContactListener());
        registerUpdateHandler(physicsWorld);

        createLevel();
        createPlayer();
        createHUD();

        music = resourcesManager.level_music;
        // seekTo(0) rewinds the shared Music object, which a previous run left paused mid-track.
        music.seekTo(0);
        music.play();
    }

    private void createLevel() {
        // A hidden full-level backdrop at z -2, so when shown it sits behind the level layer and
        // the player.
        bonusBackEntity = new Rectangle(LEVEL_WIDTH / 2, camera.getHeight() / 2, LEVEL_WIDTH, camera.getHeight(), vbom);
        bonusBackEntity.setColor(new Color(0.1f, 0.1f, 0.3f));
        bonusBackEntity.setVisible(false);
        bonusBackEntity.setZIndex(-2);
        attachChild(bonusBackEntity);

        Entity levelLayer = new Entity();
        // Centered at (3000, 32), the ground covers x 0..6000 and y 0..64; its static body has
        // friction 0.5 and user data "ground", which isFootOn accepts.
        Rectangle ground = new Rectangle(LEVEL_WIDTH / 2, GROUND_HEIGHT / 2, LEVEL_WIDTH, GROUND_HEIGHT, vbom);
        ground.setColor(new Color(0.5f, 0.3f, 0.1f));
        PhysicsFactory.createBoxBody(physicsWorld, ground, BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0.5f)).setUserData("ground");
        levelLayer.attachChild(ground);
        attachChild(levelLayer);
    }

    private void createPlayer() {
        // The three fixture defs are density 1, then all zero, then a sensor; the start state is
        // what the last finished level stored, 0 if none.
        player = new Player(200, 300, vbom, camera, physicsWorld, PhysicsFactory.createFixtureDef(1, 0, 0),
                PhysicsFactory.createFixtureDef(0, 0, 0), PhysicsFactory.createFixtureDef(0, 0, 0, true),
                PLAYER_MASK, PLAYER_CATEGORY, prefs.getInt("playerState", 0)) {
            @Override
            public void onDie() {
                setDead();
                if (music != null)
                    music.pause();
                resourcesManager.activity.showInterstitial();
                // The restart waits one second on a timer of this scene, while the ad is requested
                // at once.
                GameScene.this.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        restartLevel();
                    }
                }));
            }
        };
        player.setZIndex(1);
        attachChild(player);
    }

    /** Feeds the player's foot contacts: landing, and leaving the ground. */
    private ContactListener createContactListener() {
        return new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Landing clears jumped and picks the running animation or the idle frame from the
                // player's run state.
                if (isFootOnGround(contact)) {
                    player.playLandSound();
                    player.increaseFootContacts();
                    player.onGround = true;
                    player.jumped = false;
                    if (player.isRunning())
                        player.startAnimation();
                    else
                        player.setIdleTileIndex();
                }
            }

            @Override
            public void endContact(Contact contact) {
                if (isFootOnGround(contact)) {
                    // Each end lowers the foot counter and shows the jump frame; the animation is
                    // stopped unless the player is swimming.
                    player.decreaseFootContacts();
                    player.onGround = false;
                    if (!player.isSwimming)
                        player.stopAnimation();
                    player.setJumpTileIndex();
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };
    }

    private static boolean isFootOnGround(Contact contact) {
        // Box2D gives the two fixtures in either order, so both orders are tried.
        return isFootOn(contact.getFixtureA(), contact.getFixtureB()) || isFootOn(contact.getFixtureB(), contact.getFixtureA());
    }

    // The invisible line at the camera's left bound is a wall, not ground.
    private static boolean isFootOn(Fixture foot, Fixture other) {
        // The foot is identified by fixture user data and the other side by body user data; any
        // body not marked "line", including "ground", counts.
        return "foot".equals(foot.getUserData()) && !"line".equals(other.getBody().getUserData());
    }

    private void createHUD() {
        HUD hud = new HUD();
        // HUD positions are camera coordinates with y upward: Left, Right and Jump sit along the
        // bottom at y 90, Shop near the top-left at y 620 of 704.
        createControl(hud, 110, 90, resourcesManager.control_left_region, "Left", new Runnable() {
            public void run() {
                player.setRun(false);
                player.startAnimation();
            }
        }, new Runnable() {
            public void run() {
                player.cancelRun();
            }
        });
        createControl(hud, 290, 90, resourcesManager.control_right_region, "Right", new Runnable() {
            public void run() {
                player.setRun(true);
                player.startAnimation();
            }
        }, new Runnable() {
            public void run() {
                player.cancelRun();
            }
        });
        createControl(hud, 1090, 90, resourcesManager.control_jump_region, "Jump", new Runnable() {
            public void run() {
                jumpHeld = true;
                player.jump(1);
            }
        }, new Runnable() {
            public void run() {
                jumpHeld = false;
            }
        });
        // Shop has no press action; it opens on release only.
        createControl(hud, 110, 620, resourcesManager.control_shop_region, "Shop", null, new Runnable() {
            public void run() {
                openUpgradeScene();
            }
        });
        // Holding Jump makes the jump higher.
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // The number of addJump calls grows with both the hold time and the frame rate.
                if (jumpHeld)
                    player.addJump();
            }

            @Override
            public void reset() {
            }
        });

        // Attached to the HUD last, so this full-camera black rectangle draws above the buttons;
        // alpha 0 keeps it invisible until makeTransition.
        transition = new Rectangle(camera.getWidth() / 2, camera.getHeight() / 2, camera.getWidth(), camera.getHeight(), vbom);
        transition.setColor(Color.BLACK);
        transition.setAlpha(0);
        hud.attachChild(transition);
        camera.setHUD(hud);
    }

    private void createControl(HUD hud, float x, float y, ITextureRegion region, String word, final Runnable onPress, final Runnable onRelease) {
        ButtonSprite button = new ButtonSprite(x, y, region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // A down runs onPress if there is one; an up runs onRelease, which therefore must
                // be non-null for every control.
                if (pSceneTouchEvent.isActionDown() && onPress != null)
                    onPress.run();
                else if (pSceneTouchEvent.isActionUp())
                    onRelease.run();
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        button.attachChild(new Text(button.getWidth() / 2, button.getHeight() / 2, resourcesManager.fontSmall, word, vbom));
        hud.registerTouchArea(button);
        hud.attachChild(button);
    }

    /** Opens the upgrade overlay over the game, which stands still until Resume. */
    private void openUpgradeScene() {
        // The flags keep drawing the game under the overlay but stop its updates and touches while
        // the overlay is open; onFinish clears it on Resume.
        setChildScene(new UpgradeScene(camera, resourcesManager, vbom, this, new UpgradeScene.OnFinishListener() {
            @Override
            public void onFinish() {
                clearChildScene();
            }
        }), false, true, true);
    }

    /** A short black fade over the camera, hiding the player's jump to another place. */
    public void makeTransition() {
        // 0.3 s to fully black, then 0.3 s back, 0.6 s in all.
        transition.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1), new AlphaModifier(0.3f, 1, 0)));
    }

    /** The player goes behind the level layer, as into a pipe. */
    public void sortLayers() {
        // -1 puts the player behind the level layer (0) but in front of the backdrop (-2);
        // z-indices take effect only once sortChildren runs.
        player.setZIndex(-1);
        sortChildren();
    }

    /** The player comes back in front of the level layer. */
    public void sortLayersBack() {
        player.setZIndex(1);
        sortChildren();
    }

    /** The end of the flag sequence: stores the coins and the player state, then starts again. */
    public void levelFinishPlayer() {
        levelFinished = true;
        // Both values are stored before the restart, because the new scene reads them back from
        // the preferences.
        prefsGP.edit().putInt("coinsCollectedGP", coinsCollected).apply();
        prefs.edit().putInt("playerState", player.playerState).apply();
        resourcesManager.activity.showInterstitial();
        restartLevel();
    }

    private void restartLevel() {
        if (music != null)
            music.pause();
        // The new scene rebuilds the level, the HUD and the camera bounds; this scene is not
        // reused.
        resourcesManager.engine.setScene(new GameScene());
    }
}
