/*
 * Wraps an upload response whose data carries an id as a string.
 */
package com.mivivex.cw_plugin.bean.order;

public class SdkUpImageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
