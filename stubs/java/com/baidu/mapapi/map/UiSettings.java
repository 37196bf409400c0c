// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings: keeps the gesture flags.
package com.baidu.mapapi.map;

/**
 * Here the flags are only stored and no gesture reaches this map, whereas the SDK's map then
 * ignores pinch zooms.
 */
public class UiSettings {
    private boolean zoomGesturesEnabled = true;
    private boolean twoTouchClickZoomEnabled = true;
    private boolean doubleClickZoomEnabled = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setTwoTouchClickZoomEnabled(boolean enabled) {
        twoTouchClickZoomEnabled = enabled;
    }

    public void setDoubleClickZoomEnabled(boolean enabled) {
        doubleClickZoomEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
