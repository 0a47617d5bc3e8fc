/*
 * Stand-in for the Baidu Map SDK's MapStatus: centre, zoom level, tilt and window of the map. A builder
 * value left unset keeps the map's current one.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;
    public final WinRound winRound;

    MapStatus(LatLng target, float zoom, float overlook, WinRound winRound) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
        this.winRound = winRound;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float overlook = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, overlook, null);
        }
    }
}
