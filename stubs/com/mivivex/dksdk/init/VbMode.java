/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): link to the car.
 * AUTO uses BLE when it is up and 4G otherwise.
 */
package com.mivivex.dksdk.init;

public enum VbMode {
    AUTO,
    BLE,
    FOURTH_G
}
