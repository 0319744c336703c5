/*
 * Sends real screen broadcasts under Robolectric to the process-wide monitor and checks what a
 * component registered in ComponentRegistry and the listener are told.
 */
package com.b.a.a.a.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.measurement.sdk.library.core.component.ScreenStateHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The README's example: screen states reach the registered components and the listener. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper runs the queued receivers, so the assertions after each call see
     * their effect.
     */
    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenStatesReachComponentsAndListener() {
        ScreenStateHandler handler = new ScreenStateHandler();
        // The registry is a singleton, so this component stays registered for later tests in the
        // same process.
        ComponentRegistry.getInstance().addComponent(() -> handler);
        List<Boolean> told = new ArrayList<>();
        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
        monitor.setAppContext(context);
        monitor.setListener(told::add);
        monitor.register();
        // Registering alone marks the component active, before any broadcast.
        assertTrue(handler.isScreenActive());

        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(handler.isScreenActive());
        assertFalse(monitor.isActive());
        broadcast(Intent.ACTION_USER_PRESENT);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(handler.isScreenActive());
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Two screen-offs in a row give one false, and user-present then screen-on give one true,
        // so here the listener gets one call per change.
        assertEquals(List.of(false, true, false), told);

        monitor.unregister();
        broadcast(Intent.ACTION_SCREEN_ON);
        // After unregister, the screen-on reaches neither the listener nor the count.
        assertEquals(3, told.size());
        monitor.register();
        assertTrue(monitor.isActive());
        assertTrue(handler.isScreenActive());
        monitor.unregister();
    }
}
