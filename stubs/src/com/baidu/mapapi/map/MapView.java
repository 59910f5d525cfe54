// Stand-in for the map SDK: the map's view; draws no map, holds a BaiduMap and its lifecycle state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blank view owning a BaiduMap. The screen forwards its onResume, onPause and onDestroy.
 */
public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap();
    private boolean mResumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    /**
     * Drops what the map holds.
     */
    public void onDestroy() {
        mResumed = false;
        mMap.clear();
    }

    public boolean isResumed() {
        return mResumed;
    }
}
