// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (a renderer here): keeps the map
// status, applies each MapStatusUpdate at once and tells the OnMapStatusChangeListener, on the
// caller's thread, so the callers' zoom and area rules run.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final UiSettings uiSettings = new UiSettings();
    private OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    /** Nothing is drawn here: the map type, the location layer and its marker are not used. */
    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        OnMapStatusChangeListener l = listener;
        if (l != null) {
            l.onMapStatusChangeStart(mapStatus);
            l.onMapStatusChangeStart(mapStatus, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        }
        mapStatus = update.applyTo(mapStatus);
        if (l != null) {
            l.onMapStatusChange(mapStatus);
            l.onMapStatusChangeFinish(mapStatus);
        }
    }

    /** No animation here: the new status is applied at once, as setMapStatus does. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
