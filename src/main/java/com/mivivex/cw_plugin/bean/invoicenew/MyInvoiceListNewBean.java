/*
 * Read-only page of orders that can be invoiced, at data.records.
 */
package com.mivivex.cw_plugin.bean.invoicenew;

import java.util.List;

public class MyInvoiceListNewBean {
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
            /**
             * A primitive int, so an order without an id reads as 0.
             */
            private int orderId;
            private String payTime;
            private String serviceName;
            private String orderNumber;
            /**
             * Payment time and amount are kept as Strings for display only; no date or number
             * parsing happens here.
             */
            private String payAmount;

            public int getOrderId() {
                return orderId;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getPayAmount() {
                return payAmount;
            }
        }
    }
}
