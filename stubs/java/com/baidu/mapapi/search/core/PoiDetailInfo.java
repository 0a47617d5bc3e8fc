/*
 * Stand-in for the Baidu search SDK's PoiDetailInfo: the details of one place.
 */
package com.baidu.mapapi.search.core;

public class PoiDetailInfo {
    public String detailUrl;
}
