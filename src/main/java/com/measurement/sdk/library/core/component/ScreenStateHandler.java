package com.measurement.sdk.library.core.component;

/**
 * Keeps a component's view of the screen state.
 */
public class ScreenStateHandler {
    private boolean screenActive;

    public void setScreenActive(boolean screenActive) {
        this.screenActive = screenActive;
    }

    public boolean isScreenActive() {
        return screenActive;
    }
}
