/*
 * Stand-in for AMap's Marker: a position on the stand-in map (not drawn) with a title and snippet;
 * its info window is built by the map's InfoWindowAdapter.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;

    // Copies the options: AMap markers keep no link to an options object reused later.
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        map.openInfoWindow(this);
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
