/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Takes every touch on it. */
public class ButtonSprite extends TiledSprite {
    public ButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pNormalTextureRegion instanceof ITiledTextureRegion ? (ITiledTextureRegion) pNormalTextureRegion
                : new TiledTextureRegion(pNormalTextureRegion.getWidth(), pNormalTextureRegion.getHeight(), 1, 1), pVertexBufferObjectManager);
    }

    /**
     * Only answers true; AndEngine's ButtonSprite also swaps pressed and normal tiles and calls
     * its click listener.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return true;
    }
}
