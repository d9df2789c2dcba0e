/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): SDK environment.
 */
package com.mivivex.dksdk.init;

public enum VbEnvType {
    ONE_UAT,
    ONE_PRODUCT,
    SQ_UAT,
    SQ_PRODUCT
}
