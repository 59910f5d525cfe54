// Stand-in for the map SDK: a change of the map's status, applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

/**
 * Moves the map to a new MapStatus.
 */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
