/*
 * Stand-in for the Baidu search SDK's PoiSearch (Baidu's search server can't be had): the places are the
 * ones in stubs/poi.json. A nearby search keeps those whose name or tag holds the keyword within the
 * radius (metres) around the point, nearest first, and answers the page asked for; a detail search
 * answers the places with the uids asked for. The file is read off the main thread and the listener is
 * answered on the main thread, unless the search has been destroyed by then.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static class Place {
        String uid, name, address, tag, detailUrl;
        double lat, lng;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        checkAlive();
        if (option.keyword == null || option.location == null) {
            throw new IllegalArgumentException("keyword and location must be set");
        }
        String keyword = option.keyword.toLowerCase();
        new Thread(() -> {
            List<Place> found = new ArrayList<>();
            for (Place place : places()) {
                if ((place.name + " " + place.tag).toLowerCase().contains(keyword) && distance(option.location, place) <= option.radius) {
                    found.add(place);
                }
            }
            found.sort(Comparator.comparingDouble(place -> distance(option.location, place)));
            PoiResult result = new PoiResult();
            int from = option.pageNum * option.pageCapacity, to = Math.min(found.size(), from + option.pageCapacity);
            if (from < to) {
                result.allPoi = new ArrayList<>();
                for (Place place : found.subList(from, to)) {
                    PoiInfo info = new PoiInfo();
                    info.uid = place.uid;
                    info.name = place.name;
                    info.address = place.address;
                    info.location = new LatLng(place.lat, place.lng);
                    result.allPoi.add(info);
                }
            }
            result.status = result.allPoi == null ? 1 : 0;
            answer(() -> listener.onGetPoiResult(result));
        }).start();
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        checkAlive();
        List<String> uids = Arrays.asList(option.poiUids.split(","));
        new Thread(() -> {
            PoiDetailSearchResult result = new PoiDetailSearchResult();
            result.poiDetailInfoList = new ArrayList<>();
            for (Place place : places()) {
                if (uids.contains(place.uid)) {
                    PoiDetailInfo info = new PoiDetailInfo();
                    // Only detailUrl is filled; the SDK's PoiDetailInfo also carries the place's
                    // name, address and location.
                    info.detailUrl = place.detailUrl;
                    result.poiDetailInfoList.add(info);
                }
            }
            result.status = result.poiDetailInfoList.isEmpty() ? 1 : 0;
            answer(() -> listener.onGetPoiDetailResult(result));
        }).start();
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private void checkAlive() {
        if (destroyed) {
            throw new IllegalStateException("PoiSearch has been destroyed");
        }
    }

    private void answer(Runnable call) {
        main.post(() -> {
            if (!destroyed && listener != null) {
                call.run();
            }
        });
    }

    private static List<Place> places() {
        try (Reader reader = new FileReader("stubs/poi.json", StandardCharsets.UTF_8)) {
            return Arrays.asList(new Gson().fromJson(reader, Place[].class));
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng from, Place to) {
        double dLat = Math.toRadians(to.lat - from.latitude), dLng = Math.toRadians(to.lng - from.longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from.latitude)) * Math.cos(Math.toRadians(to.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
