package com.appodeal.sdk;

import java.util.Date;

/**
 * Contains the build timestamp.
 */
public final class BuildTime {

    /**
     * Epoch milliseconds; the Date is built once, when the class loads.
     */
    public static final Date buildDate = new Date(1562761514036L);

}
