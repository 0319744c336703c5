/* Stand-in for AndEngine (GLES2-AnchorCenter): plain, no rendering; only the members this project calls. */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.adt.color.Color;

public interface IEntity extends ITouchArea {
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    float getWidth();

    float getHeight();

    void setScaleX(float pScaleX);

    void setScaleY(float pScaleY);

    void setAlpha(float pAlpha);

    void setColor(Color pColor);

    boolean isVisible();

    void setVisible(boolean pVisible);

    IEntity getParent();

    void setParent(IEntity pParent);

    void attachChild(IEntity pEntity);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);

    int getZIndex();

    /**
     * Declared directly; AndEngine's IEntity gets onUpdate from IUpdateHandler, so its entities
     * are update handlers.
     */
    void onUpdate(float pSecondsElapsed);
}
