/* Stand-in for AndEngine's Box2D extension: plain, over libGDX's real Box2D; only the members this project calls. */
package org.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
    float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
