/* Stand-in for AndEngine's Box2D extension: plain, over libGDX's real Box2D; only the members this project calls. */
package org.andengine.extension.physics.box2d;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

/** Puts its entity at its body's position. */
public class PhysicsConnector implements IUpdateHandler {
    protected final IEntity mEntity;
    protected final Body mBody;
    protected final boolean mUpdatePosition;

    public PhysicsConnector(IEntity pEntity, Body pBody, boolean pUdatePosition, boolean pUpdateRotation) {
        mEntity = pEntity;
        mBody = pBody;
        mUpdatePosition = pUdatePosition;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mUpdatePosition) {
            mEntity.setPosition(mBody.getPosition().x * PIXEL_TO_METER_RATIO_DEFAULT, mBody.getPosition().y * PIXEL_TO_METER_RATIO_DEFAULT);
        }
    }

    @Override
    public void reset() {
    }
}
