// Stand-in for the map SDK: its one-time set-up, which only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context the map is set up with.
 */
public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
