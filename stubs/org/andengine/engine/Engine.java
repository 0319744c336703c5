/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Ticks the scene and the camera (with its HUD) on the main looper about 60 times a second while
 * started. Surface touches reach the HUD first, then the scene, in their coordinates.
 */
public class Engine implements View.OnTouchListener {
    private static final long TICK_MILLISECONDS = 16;

    private final Camera mCamera;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    /**
     * Ticks run on the main looper and pass the time since the last tick, unlike AndEngine, whose
     * Engine runs its updates on its own update thread.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            if (mRunning) {
                mHandler.postDelayed(this, TICK_MILLISECONDS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MILLISECONDS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** Runs the runnable at the start of the next update. */
    public void runOnUpdateThread(Runnable pRunnable) {
        // Queued for the next tick on the main looper; in AndEngine the runnable runs on the
        // engine's update thread instead.
        mUpdateThreadRunnables.add(pRunnable);
    }

    private void onUpdate(float pSecondsElapsed) {
        while (!mUpdateThreadRunnables.isEmpty()) {
            mUpdateThreadRunnables.remove(0).run();
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        mCamera.onUpdate(pSecondsElapsed);
    }

    @Override
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        int action = pMotionEvent.getActionMasked();
        float x = pMotionEvent.getX() * mCamera.getWidth() / pView.getWidth();
        float y = (pView.getHeight() - pMotionEvent.getY()) * mCamera.getHeight() / pView.getHeight();
        if (mCamera.getHUD() != null && mCamera.getHUD().onSceneTouchEvent(new TouchEvent(x, y, action))) {
            return true;
        }
        return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(mCamera.getXMin() + x, mCamera.getYMin() + y, action));
    }
}
