// Stand-in for the map SDK: an icon for a marker, kept as its drawable resource id.
package com.baidu.mapapi.map;

/**
 * A marker icon, by drawable resource id.
 */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
