/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
    private final IEntityModifier mModifier;
    private final int mLoopCount;
    private int mLoop;

    /**
     * AndEngine treats a count of -1 as endless looping, while here -1 skips the loop and the
     * modifier finishes on its first update.
     */
    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount, IEntityModifierListener pListener) {
        super(pModifier.getDuration() * pLoopCount, pListener);
        mModifier = pModifier;
        mLoopCount = pLoopCount;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        start(pItem);
        float used = 0;
        while (mLoop < mLoopCount) {
            used += mModifier.onUpdate(pSecondsElapsed - used, pItem);
            if (!mModifier.isFinished()) {
                return used;
            }
            mLoop++;
            mModifier.reset();
            if (used >= pSecondsElapsed) {
                break;
            }
        }
        if (mLoop >= mLoopCount) {
            finish(pItem);
        }
        return used;
    }
}
