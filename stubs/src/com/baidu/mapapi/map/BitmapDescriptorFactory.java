// Stand-in for the map SDK: makes marker icons.
package com.baidu.mapapi.map;

/**
 * Makes BitmapDescriptors.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
