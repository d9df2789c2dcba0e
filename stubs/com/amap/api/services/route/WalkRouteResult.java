/*
 * Stand-in for AMap's WalkRouteResult: only named by OnRouteSearchListener; the stand-in plans no walk routes.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
    private WalkRouteResult() {
    }
}
