/*
 * Tracks whether the screen is on through screen-off, screen-on and user-present broadcasts, using
 * one shared instance. register installs the receiver, marks the monitor started and pushes the
 * current state to every component from ComponentRegistry. Each later change of the paused flag
 * goes to those components, then to the optional listener; unregister removes the receiver and
 * resets the state.
 */
package com.b.a.a.a.screen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import com.measurement.sdk.library.core.component.ScreenAware;

/**
 * Class provides information about user screen visibility state.
 */
public final class ScreenStateMonitor {

    @SuppressLint("StaticFieldLeak")
    private static ScreenStateMonitor instance = new ScreenStateMonitor();
    boolean started;
    /**
     * Set by screen-off and cleared by screen-on or user-present; it starts false, so the screen
     * counts as active.
     */
    boolean paused;
    Listener listener;
    private Context appContext;
    private BroadcastReceiver screenReceiver;

    /*
     Register the receiver
     */
    public final void register() {
        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    // Screen-on followed by user-present both map to false, so together they
                    // produce one change.
                    updatePaused(action.equals(Intent.ACTION_SCREEN_OFF));
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // setAppContext must run first, or appContext is null and this call throws a
        // NullPointerException.
        appContext.registerReceiver(screenReceiver, filter);
        started = true;
        // Lets components learn the current state without waiting for a broadcast.
        dispatchState();
    }

    /*
     Unregister the receiver
     */
    public final void unregister() {
        // This check lets unregister run before register, or twice, without unregistering a
        // missing receiver.
        if (appContext != null && screenReceiver != null) {
            appContext.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        started = false;
        paused = false;
        listener = null;
    }

    /*
     Stores a changed paused state and, while registered, notifies the components and the listener
     */
    private void updatePaused(boolean paused) {
        // Repeated broadcasts with the same outcome stop here, so only real transitions are
        // dispatched.
        if (this.paused != paused) {
            this.paused = paused;
            if (started) {
                dispatchState();
                // The local copy keeps the null check and the call on the same reference.
                Listener listener = this.listener;
                if (listener != null) {
                    listener.onStateChanged(isActive());
                }
            }
        }
    }

    private ScreenStateMonitor() {
        //private constructor
    }

    @NonNull
    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    /*
     Pushes the current screen state to all registered components
     */
    final void dispatchState() {
        boolean newState = !paused;
        for (ScreenAware component : ComponentRegistry.getInstance().getComponents()) {
            component.getScreenStateHandler().setScreenActive(newState);
        }
    }

    /*
     Sets the context
     */
    public final void setAppContext(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    /*
     Set the listener
     */
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /*
     Checks current user state
     */
    public final boolean isActive() {
        return !paused;
    }

    /*
     Custom listener interface
     */
    public interface Listener {
        void onStateChanged(boolean userActive);
    }
}
