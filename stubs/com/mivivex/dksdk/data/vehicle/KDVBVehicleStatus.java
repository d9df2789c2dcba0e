/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): parsed vehicle
 * status that goes with a status frame (the bridge reads the frame bytes only).
 */
package com.mivivex.dksdk.data.vehicle;

/**
 * Empty in this stub, so status lives only in the frame bytes.
 */
public class KDVBVehicleStatus {
}
