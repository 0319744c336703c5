package com.appodeal.sdk;

import static org.junit.Assert.assertEquals;

import com.privotix.superMaxWorld.Manifest;

import org.junit.Test;

/** The build date and the push permission keep their values. */
public class ConstantsTest {

    @Test
    public void constantsKeepTheirValues() {
        assertEquals(1562761514036L, BuildTime.buildDate.getTime());
        assertEquals("com.sampledev.adventures.super.world.permission.C2D_MESSAGE", Manifest.permission.C2D_MESSAGE);
    }
}
