// Stand-in for the map SDK: the map's view; draws no map, holds a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blank view owning a BaiduMap. The screen forwards its onResume, onPause and onDestroy.
 */
public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    // No map is drawn, so there is nothing to resume or pause.
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Drops what the map holds.
     */
    public void onDestroy() {
        mMap.clear();
    }
}
