/*
 * Single-method callback that receives a finished request's KeyHttpResult.
 */
package com.mivivex.cw_plugin.network.netcallback;

public interface KeyHttpOnResponseListener {
    void onResponse(KeyHttpResult httpResult);
}
