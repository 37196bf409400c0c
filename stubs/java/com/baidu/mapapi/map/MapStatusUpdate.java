// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change to the map's
// status, made by MapStatusUpdateFactory and applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoomTo;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoomTo, float zoomBy) {
        this.target = target;
        this.zoomTo = zoomTo;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float zoom = (Float.isNaN(zoomTo) ? current.zoom : zoomTo) + zoomBy;
        return new MapStatus(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }
}
