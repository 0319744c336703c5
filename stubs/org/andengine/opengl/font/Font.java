/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font implements IFont {
    private final Typeface mTypeface;
    private final float mSize;

    public Font(Typeface pTypeface, float pSize) {
        mTypeface = pTypeface;
        mSize = pSize;
    }

    @Override
    public float getLineHeight() {
        return mSize;
    }

    public void load() {
    }
}
