/*
 * Stand-in for AMap's BusRouteResult: only named by OnRouteSearchListener; the stand-in plans no bus routes.
 */
package com.amap.api.services.route;

public class BusRouteResult {
    private BusRouteResult() {
    }
}
