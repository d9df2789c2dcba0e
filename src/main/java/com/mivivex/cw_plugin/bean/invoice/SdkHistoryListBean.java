/*
 * Read-only list of past invoices at data.list. Each entry has a date, a name and an amount, all
 * kept as Strings.
 */
package com.mivivex.cw_plugin.bean.invoice;

import java.util.List;

public class SdkHistoryListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String invoiceDate;
            private String name;
            /**
             * Kept as text, so totalling the history would need parsing it first.
             */
            private String payAmount;

            public String getInvoiceDate() {
                return invoiceDate;
            }

            public String getName() {
                return name;
            }

            public String getPayAmount() {
                return payAmount;
            }
        }
    }
}
