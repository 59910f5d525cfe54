// Stand-in for the map SDK: the base of everything that can be added to a map.
package com.baidu.mapapi.map;

/**
 * Describes something to add to a BaiduMap with addOverlay.
 */
public abstract class OverlayOptions {
}
