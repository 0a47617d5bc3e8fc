/*
 * Stand-in for the Baidu search SDK's PoiDetailSearchOption: the uids (comma separated) to look up.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String poiUids;

    public PoiDetailSearchOption poiUids(String poiUids) {
        this.poiUids = poiUids;
        return this;
    }
}
