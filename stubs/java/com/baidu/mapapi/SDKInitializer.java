/*
 * Stand-in for the Baidu Map SDK's SDKInitializer (the Baidu SDK is not served and has no server here):
 * as with the real SDK, initialize(Context) must run once before a MapView is made.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Used by the stand-in MapView. */
    public static boolean isInitialized() {
        return appContext != null;
    }
}
