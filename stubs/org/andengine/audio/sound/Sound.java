/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.audio.sound;

/** Counts its plays; makes no sound. */
public class Sound {
    private int mPlayCount;

    public void play() {
        mPlayCount++;
    }

    public int getPlayCount() {
        return mPlayCount;
    }
}
