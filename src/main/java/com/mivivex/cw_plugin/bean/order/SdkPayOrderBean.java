/*
 * Wraps a response whose data is one boolean, which is false when absent.
 */
package com.mivivex.cw_plugin.bean.order;

public class SdkPayOrderBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
