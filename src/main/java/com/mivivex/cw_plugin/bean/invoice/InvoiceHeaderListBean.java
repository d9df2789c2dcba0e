/*
 * Read-only list of invoice titles at data.list.
 */
package com.mivivex.cw_plugin.bean.invoice;

import java.util.List;

public class InvoiceHeaderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The fields other than isDefault match the SdkInvoiceHeaderBean constructor's parameters
         * in the same order, so an entry can be copied straight into one.
         */
        public static class ListBean {
            private int id;
            /**
             * headerType and invoiceType are ints with no mapping to meanings here; a missing
             * value reads as 0.
             */
            private int headerType;
            private int invoiceType;
            private String name;
            private String number;
            private String address;
            private String phone;
            private String bank;
            private String bankAccount;
            /**
             * An int rather than a boolean, so code must compare it with a number instead of using
             * it as a flag.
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

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone() {
                return phone;
            }

            public String getBank() {
                return bank;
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
