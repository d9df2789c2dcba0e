/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): where a query
 * reads from. The stand-in's simulated cloud is its only store, so every policy reads it.
 */
package com.mivivex.dksdk.data.req;

public enum RequestPolicy {
    CACHE_FIRST,
    NETWORK_ONLY,
    CACHE_ONLY
}
