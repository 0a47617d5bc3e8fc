/*
 * Stand-in for the Baidu search SDK's SearchResult: status 0 is success, 1 means nothing was found.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public int status;
}
