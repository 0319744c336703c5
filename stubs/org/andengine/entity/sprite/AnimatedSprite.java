/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Shows frame i, tile first + i, for durations[i] ms; a duration of 0 skips that tile. */
public class AnimatedSprite extends TiledSprite {
    private long[] mFrameDurations;
    private int mFirstTileIndex;
    private boolean mLoop;
    private long mTotalDuration;
    private long mAnimationProgress;
    private boolean mAnimationRunning;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public void animate(long[] pFrameDurations) {
        animate(pFrameDurations, 0, pFrameDurations.length - 1, true);
    }

    public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
        if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
            throw new IllegalArgumentException("pFrameDurations must have the length of the frame count.");
        }
        mFrameDurations = pFrameDurations;
        mFirstTileIndex = pFirstTileIndex;
        mLoop = pLoop;
        mTotalDuration = 0;
        for (long duration : pFrameDurations) {
            mTotalDuration += duration;
        }
        mAnimationProgress = 0;
        mAnimationRunning = true;
        showFrame();
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    public void stopAnimation(int pTileIndex) {
        mAnimationRunning = false;
        setCurrentTileIndex(pTileIndex);
    }

    private void showFrame() {
        long time = mAnimationProgress;
        for (int frame = 0; frame < mFrameDurations.length; frame++) {
            if (time < mFrameDurations[frame]) {
                setCurrentTileIndex(mFirstTileIndex + frame);
                return;
            }
            time -= mFrameDurations[frame];
        }
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        if (mAnimationRunning) {
            // The sub-millisecond part of each step is dropped, so a 16.7 ms frame counts as 16
            // and animations run slower than in AndEngine, which keeps its progress in
            // nanoseconds.
            mAnimationProgress += (long) (pSecondsElapsed * 1000);
            if (mAnimationProgress >= mTotalDuration) {
                if (mLoop) {
                    mAnimationProgress %= mTotalDuration;
                } else {
                    mAnimationProgress = mTotalDuration - 1;
                    mAnimationRunning = false;
                }
            }
            showFrame();
        }
    }
}
