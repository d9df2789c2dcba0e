/*
 * Read-only page of issued invoices at data.records.
 */
package com.mivivex.cw_plugin.bean.invoicenew;

import java.util.List;

public class MyInvoicePageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String createTime;
            private String headerName;
            /**
             * Kept as a String, so it is shown as sent and never added up here.
             */
            private String amountString;
            /**
             * An int with no mapping to meanings here; a missing value reads as 0.
             */
            private int invoiceStatus;
            /**
             * Null when the response carries no image link, so code that shows the image must
             * check first.
             */
            private String invoiceImgUrl;

            public String getCreateTime() {
                return createTime;
            }

            public String getHeaderName() {
                return headerName;
            }

            public String getAmountString() {
                return amountString;
            }

            public int getInvoiceStatus() {
                return invoiceStatus;
            }

            public String getInvoiceImgUrl() {
                return invoiceImgUrl;
            }
        }
    }
}
