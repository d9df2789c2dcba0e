/*
 * Holds one fixed video entry, a type string and a url, both set in the constructor and never
 * changed.
 */
package com.mivivex.cw_plugin.bean.order;

/**
 * Live video entry of the wash monitoring screen.
 */
public class SdkVideoBean {
    private String type;
    private String url;

    public SdkVideoBean(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
