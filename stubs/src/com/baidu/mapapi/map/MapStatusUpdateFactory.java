// Stand-in for the map SDK: makes MapStatusUpdates.
package com.baidu.mapapi.map;

/**
 * Makes MapStatusUpdates.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
