/*
 * Response holding the default invoice title under data: an id, a header name and a tax number.
 */
package com.mivivex.cw_plugin.bean.invoicenew;

public class DefaultHeaderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads 0 when data is present but carries no id.
         */
        private int id;
        private String headerName;
        private String taxNumber;

        public int getId() {
            return id;
        }

        public String getHeaderName() {
            return headerName;
        }

        public String getTaxNumber() {
            return taxNumber;
        }
    }
}
