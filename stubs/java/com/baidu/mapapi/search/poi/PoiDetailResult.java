/*
 * Stand-in for the Baidu search SDK's older PoiDetailResult (only named by the listener).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    public String detailUrl;
}
