/*
 * Stand-in for the Baidu Map SDK's BaiduMap: keeps the overlays, the map status and the location dot of
 * its MapView, which draws them.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, null);
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        refresh();
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        refresh();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        refresh();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public MapStatus getMapStatus() {
        WinRound winRound = new WinRound();
        winRound.right = view.getWidth();
        winRound.bottom = view.getHeight();
        return new MapStatus(status.target, status.zoom, status.overlook, winRound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = status.target;
        float zoom = status.zoom, overlook = status.overlook;
        if (update.status != null) {
            target = update.status.target != null ? update.status.target : target;
            zoom = Float.isNaN(update.status.zoom) ? zoom : update.status.zoom;
            overlook = Float.isNaN(update.status.overlook) ? overlook : update.status.overlook;
        } else {
            target = update.bounds.getCenter();
            double lngSpan = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
            double latSpan = update.bounds.northeast.latitude - update.bounds.southwest.latitude;
            double degrees = Math.max(lngSpan / Math.max(1, update.width), latSpan / Math.max(1, update.height));
            if (update.width > 0 && update.height > 0 && degrees > 0) {
                // One degree is 256 * 2^zoom / 360 pixels, as in MapView.
                zoom = (float) Math.max(3, Math.min(21, Math.log(360 / 256.0 / degrees) / Math.log(2)));
            }
        }
        status = new MapStatus(target, zoom, overlook, null);
        refresh();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void refresh() {
        view.invalidate();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
