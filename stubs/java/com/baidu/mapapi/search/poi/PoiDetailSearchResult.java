// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailSearchResult (no search is ever made).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
