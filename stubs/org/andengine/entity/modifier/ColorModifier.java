/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.adt.color.Color;

public class ColorModifier extends EntityModifier {
    private final Color mFrom;
    private final Color mTo;

    public ColorModifier(float pDuration, Color pFromColor, Color pToColor) {
        super(pDuration, null);
        mFrom = new Color(pFromColor);
        mTo = new Color(pToColor);
    }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentage) {
        pItem.setColor(new Color(lerp(mFrom.getRed(), mTo.getRed(), pPercentage),
                lerp(mFrom.getGreen(), mTo.getGreen(), pPercentage),
                lerp(mFrom.getBlue(), mTo.getBlue(), pPercentage)));
    }
}
