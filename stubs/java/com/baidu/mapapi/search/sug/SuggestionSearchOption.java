// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    public String mCity = "";
    public String mKeyword = "";

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    /** Not sent: SuggestionSearch asks by keyword and city only. */
    public SuggestionSearchOption location(LatLng location) {
        return this;
    }

    /**
     * Ignored here, unlike the SDK, which keeps results to the given city when this is true.
     */
    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        return this;
    }
}
