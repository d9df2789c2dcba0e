/*
 * Stand-in for AMap's PolylineOptions; the stand-in map draws no lines.
 */
package com.amap.api.maps.model;

public final class PolylineOptions {
    /**
     * Points are dropped in this stub; AMap's options keep them.
     */
    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
