// Stand-in for the map SDK: a marker to add to a map (position and icon).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker at a position with an icon; the setters return this for chaining.
 */
public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
