/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs over its duration: started at the first update, a value set from the progress, finished once. */
public abstract class EntityModifier implements IEntityModifier {
    protected final float mDuration;
    /**
     * One listener, fixed at construction; AndEngine's modifiers keep a list that
     * addModifierListener can extend.
     */
    protected final IEntityModifierListener mListener;
    protected float mSecondsElapsed;
    protected boolean mStarted;
    protected boolean mFinished;

    protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
        mDuration = pDuration;
        mListener = pListener;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        start(pItem);
        float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
        mSecondsElapsed += used;
        onSetValue(pItem, mDuration == 0 ? 1 : mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            finish(pItem);
        }
        return used;
    }

    protected final void start(IEntity pItem) {
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) {
                mListener.onModifierStarted(this, pItem);
            }
        }
    }

    protected final void finish(IEntity pItem) {
        mFinished = true;
        if (mListener != null) {
            mListener.onModifierFinished(this, pItem);
        }
    }

    protected void onSetValue(IEntity pItem, float pPercentage) {
    }

    protected static float lerp(float pFrom, float pTo, float pPercentage) {
        return pFrom + (pTo - pFrom) * pPercentage;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }
}
