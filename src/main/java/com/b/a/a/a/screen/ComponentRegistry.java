/*
 * Keeps one process-wide list of ScreenAware components behind a single eagerly built instance.
 * getComponents hands out the live list itself, and its copy-on-write backing lets callers iterate
 * it while another thread adds, each iteration seeing a snapshot.
 */
package com.b.a.a.a.screen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.measurement.sdk.library.core.component.ScreenAware;

/**
 * The components that the screen state monitor keeps informed.
 */
public final class ComponentRegistry {

    private static final ComponentRegistry instance = new ComponentRegistry();
    private final List<ScreenAware> components = new CopyOnWriteArrayList<>();

    private ComponentRegistry() {
        //private constructor
    }

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void addComponent(ScreenAware component) {
        components.add(component);
    }

    public List<ScreenAware> getComponents() {
        return components;
    }
}
