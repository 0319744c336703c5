/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
    private final int mTileCount;
    private int mCurrentTileIndex;

    public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mTileCount = pTiledTextureRegion.getTileCount();
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int pCurrentTileIndex) {
        // Throws on an index outside the tiles; AndEngine's TiledSprite stores any index
        // unchecked.
        if (pCurrentTileIndex < 0 || pCurrentTileIndex >= mTileCount) {
            throw new IndexOutOfBoundsException("Tile " + pCurrentTileIndex + " of " + mTileCount);
        }
        mCurrentTileIndex = pCurrentTileIndex;
    }
}
