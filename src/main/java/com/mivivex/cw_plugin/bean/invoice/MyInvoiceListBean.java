/*
 * Response with two parts under data: an invoiceHeader that holds a name and a number, and a list
 * wrapper. The order entries sit one level deeper, at data.getList().getList().
 */
package com.mivivex.cw_plugin.bean.invoice;

import java.util.List;

public class MyInvoiceListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InvoiceHeaderBean invoiceHeader;
        /**
         * This extra ListBeanX level mirrors the response's nesting, so a null can occur at the
         * wrapper or at its inner list.
         */
        private ListBeanX list;

        public InvoiceHeaderBean getInvoiceHeader() {
            return invoiceHeader;
        }

        public ListBeanX getList() {
            return list;
        }

        public static class InvoiceHeaderBean {
            private String name;
            private String number;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }
        }

        public static class ListBeanX {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String payTime;
                private String serviceType;
                private String orderNumber;
                /**
                 * Payment amount kept as a String for display; it is not summed here.
                 */
                private String payAmount;

                public String getPayTime() {
                    return payTime;
                }

                public String getServiceType() {
                    return serviceType;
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
}
