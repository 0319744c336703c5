/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.audio.music;

/** Keeps its play state and position; makes no sound. */
public class Music {
    private boolean mPlaying;
    private int mPosition;

    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = true;
    }

    public void seekTo(int pMilliseconds) {
        mPosition = pMilliseconds;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
