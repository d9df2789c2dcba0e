/*
 * Response whose data is a single String, or null when the response leaves it out.
 */
package com.mivivex.cw_plugin.bean.init;

public class SdkCodeBean {
    private String data;

    public String getData() {
        return data;
    }
}
