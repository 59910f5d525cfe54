// Stand-in for the map SDK: its one-time set-up, which here does nothing.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map's one-time set-up; the stand-in has nothing to set up.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
