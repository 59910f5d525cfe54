// Stand-in for the map SDK: the map model behind a MapView; draws nothing, keeps what it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the zoom bounds, overlays, the info window and the status. A status's zoom is
 * kept within the zoom bounds.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    // No bounds until setMaxAndMinZoomLevel.
    private float maxZoomLevel = Float.MAX_VALUE;
    private float minZoomLevel = 0;
    private InfoWindow infoWindow;
    private MapStatus mapStatus;

    BaiduMap() {
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoomLevel = max;
        minZoomLevel = min;
    }

    public void setMapType(int mapType) {
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void setMapStatus(MapStatusUpdate update) {
        float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, update.status.zoom));
        mapStatus = new MapStatus(update.status.target, zoom);
    }

    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * Drops the overlays and the info window.
     */
    void clear() {
        overlays.clear();
        infoWindow = null;
    }
}
