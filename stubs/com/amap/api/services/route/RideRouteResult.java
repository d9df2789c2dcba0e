/*
 * Stand-in for AMap's RideRouteResult: only named by OnRouteSearchListener; the stand-in plans no ride routes.
 */
package com.amap.api.services.route;

public class RideRouteResult {
    private RideRouteResult() {
    }
}
