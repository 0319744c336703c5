/*
 * Groups a custom permission name string as a nested constant.
 */
package com.privotix.superMaxWorld;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.sampledev.adventures.super.world.permission.C2D_MESSAGE";
    }
}
