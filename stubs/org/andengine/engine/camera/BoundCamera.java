/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.engine.camera;

/** Keeps its view inside its bounds while they are enabled. */
public class BoundCamera extends Camera {
    private boolean mBoundsEnabled;
    private float mBoundsXMin;
    private float mBoundsXMax;
    private float mBoundsYMin;
    private float mBoundsYMax;

    public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setBoundsEnabled(boolean pBoundsEnabled) {
        mBoundsEnabled = pBoundsEnabled;
        setCenter(getCenterX(), getCenterY());
    }

    public void setBounds(float pBoundXMin, float pBoundYMin, float pBoundXMax, float pBoundYMax) {
        mBoundsXMin = pBoundXMin;
        mBoundsYMin = pBoundYMin;
        mBoundsXMax = pBoundXMax;
        mBoundsYMax = pBoundYMax;
        setCenter(getCenterX(), getCenterY());
    }

    public float getBoundsXMin() {
        return mBoundsXMin;
    }

    public float getBoundsXMax() {
        return mBoundsXMax;
    }

    public float getBoundsYMax() {
        return mBoundsYMax;
    }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        if (mBoundsEnabled) {
            pCenterX = clamp(pCenterX, mBoundsXMin, mBoundsXMax, getWidth());
            pCenterY = clamp(pCenterY, mBoundsYMin, mBoundsYMax, getHeight());
        }
        super.setCenter(pCenterX, pCenterY);
    }

    private static float clamp(float pCenter, float pMin, float pMax, float pSize) {
        if (pMax - pMin < pSize) {
            return (pMin + pMax) / 2;
        }
        return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
    }
}
