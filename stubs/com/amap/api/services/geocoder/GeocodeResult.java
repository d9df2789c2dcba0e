/*
 * Stand-in for AMap's GeocodeResult (forward geocoding): only named by the listener interface;
 * the stand-in never produces one.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
