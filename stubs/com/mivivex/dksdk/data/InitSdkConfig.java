/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): init settings.
 * The six feature switches are accepted and not used by the stand-in.
 */
package com.mivivex.dksdk.data;

public class InitSdkConfig {
    private final String baseUrl;
    private final String appId;

    public InitSdkConfig(String baseUrl, String appId, boolean ble, boolean net, boolean mqtt,
                         boolean location, boolean track, boolean log) {
        this.baseUrl = baseUrl;
        this.appId = appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppId() {
        return appId;
    }
}
