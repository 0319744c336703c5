/*
 * Holds one shared set of engine objects and loaded assets as public fields on a single eagerly
 * built instance. The activity first calls prepareManager to store the engine, itself, the camera
 * and the vertex buffer manager. It then calls loadGameResources, which needs that activity to
 * load images, fonts, sounds and music from the assets. Scenes register themselves in gameScene
 * and upgradeScene so that code outside them, such as survey reward handling, can reach the
 * running level and the open overlay.
 */
package com.dalnera.manager;

import java.io.IOException;

import android.graphics.Typeface;

import com.dalnera.GameActivity;
import com.dalnera.scene.GameScene;
import com.dalnera.scene.UpgradeScene;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds the engine, the activity, the camera and everything loaded from the assets, for the
 * scenes and the player to share.
 */
public class ResourcesManager {
    private static final ResourcesManager INSTANCE = new ResourcesManager();

    /**
     * Set only by prepareManager; null until then.
     */
    public Engine engine;
    public GameActivity activity;
    public BoundCamera camera;
    public VertexBufferObjectManager vbom;

    /**
     * Set by the GameScene constructor, so it points at the most recently built level.
     */
    public GameScene gameScene;
    public UpgradeScene upgradeScene;

    public Font font;
    public Font fontSmall;

    /**
     * Thirteen columns by four rows, 52 frames in all.
     */
    public ITiledTextureRegion player_region;
    public ITextureRegion swim_bubble_region;
    public ITextureRegion control_left_region;
    public ITextureRegion control_right_region;
    public ITextureRegion control_jump_region;
    public ITextureRegion control_shop_region;

    public ITextureRegion upgrade_resume_button_region;
    public ITextureRegion upgrade_noads_button_region;
    public ITextureRegion upgrade_frame_region;
    public ITiledTextureRegion upgrade_check_region;
    public ITiledTextureRegion upgrade_silver_button_region;
    public ITiledTextureRegion upgrade_gold_button_region;
    public ITiledTextureRegion survey_button;

    public Sound jump_sound;
    public Sound jump_water_sound;
    public Sound hit_sound;
    public Sound mushroom_catch_sound;
    public Sound player_decrease_size;
    public Sound pipe_enter_sound;
    public Sound baloon_sound;
    public Sound levelcomplete_sound;
    public Sound bubble_sound;

    public Music level_music;
    public Music underground_music;
    public Music water_music;
    public Music clouds_music;
    public Music star_music;

    // No level of this game has a boss fight, so its sound is never loaded.
    public boolean isBossFight = false;
    public Music bossFightSound;

    /**
     * Static and writing through getInstance, so it can run before any other use of the manager;
     * it loads nothing itself.
     */
    public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom) {
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
    }

    public static ResourcesManager getInstance() {
        return INSTANCE;
    }

    public void loadGameResources() throws IOException {
        // The factories keep their base path as shared static state, so each path is set right
        // before the group of files it applies to.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        player_region = loadTiled("player.png", 13, 4);
        // Single images go through the tiled loader too; a 1 by 1 tiled region serves wherever a
        // plain ITextureRegion is expected.
        swim_bubble_region = loadTiled("bubble.png", 1, 1);
        control_left_region = loadTiled("control_left.png", 1, 1);
        control_right_region = loadTiled("control_right.png", 1, 1);
        control_jump_region = loadTiled("control_jump.png", 1, 1);
        control_shop_region = loadTiled("control_shop.png", 1, 1);
        upgrade_resume_button_region = loadTiled("upgrade_resume.png", 1, 1);
        upgrade_noads_button_region = loadTiled("upgrade_noads.png", 1, 1);
        upgrade_frame_region = loadTiled("upgrade_frame.png", 1, 1);
        upgrade_check_region = loadTiled("upgrade_check.png", 1, 1);
        upgrade_silver_button_region = loadTiled("upgrade_silver.png", 1, 1);
        upgrade_gold_button_region = loadTiled("upgrade_gold.png", 1, 1);
        survey_button = loadTiled("survey.png", 1, 1);

        // Each font gets its own 512 by 512 texture from the bold default typeface, at size 50 and
        // at 36 for the HUD labels; load() must follow creation before any text can be drawn.
        font = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), 512, 512, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 50);
        font.load();
        fontSmall = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), 512, 512, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 36);
        fontSmall.load();

        SoundFactory.setAssetBasePath("sfx/");
        jump_sound = sound("jump.wav");
        jump_water_sound = sound("jump_water.wav");
        hit_sound = sound("hit.wav");
        mushroom_catch_sound = sound("mushroom_catch.wav");
        player_decrease_size = sound("player_decrease_size.wav");
        pipe_enter_sound = sound("pipe_enter.wav");
        baloon_sound = sound("baloon.wav");
        levelcomplete_sound = sound("levelcomplete.wav");
        bubble_sound = sound("bubble.wav");

        MusicFactory.setAssetBasePath("mfx/");
        level_music = music("level.wav");
        underground_music = music("underground.wav");
        water_music = music("water.wav");
        clouds_music = music("clouds.wav");
        star_music = music("star.wav");
    }

    private ITiledTextureRegion loadTiled(String file, int columns, int rows) {
        // Each image gets its own 1024 by 1024 atlas and is placed at 0,0, so no image may be
        // larger than that; the atlas is loaded at once.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        // The image is split into columns by rows equal tiles, e.g. player.png into 13 by 4.
        ITiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, file, 0, 0, columns, rows);
        atlas.load();
        return region;
    }

    private Sound sound(String file) throws IOException {
        // A missing or unreadable file throws IOException, which stops loadGameResources at that
        // file and passes up to onCreateResources.
        return SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, file);
    }

    private Music music(String file) throws IOException {
        return MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, file);
    }

    /** The overlay that is open, or null; survey rewards refresh it. */
    public void setUpgradeScene(UpgradeScene upgradeScene) {
        this.upgradeScene = upgradeScene;
    }
}
