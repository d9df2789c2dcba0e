/*
 * Wraps a response whose only payload is one string in data.
 */
package com.mivivex.cw_plugin.bean.order;

public class SdkContactProviderBean {
    private String data;

    public String getData() {
        return data;
    }
}
