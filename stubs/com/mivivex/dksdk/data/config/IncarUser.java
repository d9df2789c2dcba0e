/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): one configuration item.
 */
package com.mivivex.dksdk.data.config;

public class IncarUser {
    private final String paramItem;
    private final String paramValue;

    public IncarUser(String paramItem, String paramValue) {
        this.paramItem = paramItem;
        this.paramValue = paramValue;
    }

    public String getParamItem() {
        return paramItem;
    }

    public String getParamValue() {
        return paramValue;
    }
}
