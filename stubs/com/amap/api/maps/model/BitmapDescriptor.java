/*
 * Stand-in for AMap's BitmapDescriptor: stands for a marker icon; the stand-in map draws none.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
