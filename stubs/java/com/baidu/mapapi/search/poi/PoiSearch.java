// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch: the callers only
// create it, set its listener and destroy it; no POI search is ever requested.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
    }

    public void destroy() {
    }
}
