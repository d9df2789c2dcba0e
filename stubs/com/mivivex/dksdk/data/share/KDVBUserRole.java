/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): key holder role.
 */
package com.mivivex.dksdk.data.share;

public enum KDVBUserRole {
    OWNER,
    FAMILY,
    FRIEND
}
