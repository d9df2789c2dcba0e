/*
 * Read-only page of invoice titles at data.records.
 */
package com.mivivex.cw_plugin.bean.invoicenew;

import java.util.List;

public class InvoiceHeaderListNewBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Holds the same ten values as InvoiceHeaderListBean.ListBean under other names:
         * headerName, taxNumber and openBank stand in for name, number and bank. Copying an entry
         * into SdkInvoiceHeaderBean maps them in that order.
         */
        public static class RecordsBean {
            private int id;
            private int headerType;
            private int invoiceType;
            private String headerName;
            private String taxNumber;
            private String address;
            private String phone;
            private String openBank;
            private String bankAccount;
            /**
             * An int rather than a boolean, as in the older list bean; a missing value reads as 0.
             */
            private int isDefault;

            public int getId() {
                return id;
            }

            public int getHeaderType() {
                return headerType;
            }

            public int getInvoiceType() {
                return invoiceType;
            }

            public String getHeaderName() {
                return headerName;
            }

            public String getTaxNumber() {
                return taxNumber;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone() {
                return phone;
            }

            public String getOpenBank() {
                return openBank;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public int getIsDefault() {
                return isDefault;
            }
        }
    }
}
