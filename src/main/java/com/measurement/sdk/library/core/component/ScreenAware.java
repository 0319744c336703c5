package com.measurement.sdk.library.core.component;

/**
 * A component that is told whether the user's screen is on.
 */
public interface ScreenAware {
    ScreenStateHandler getScreenStateHandler();
}
