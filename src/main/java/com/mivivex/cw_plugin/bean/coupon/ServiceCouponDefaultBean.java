/*
 * Response that carries one deduction amount string under data. Both data and the amount are null
 * when the response leaves them out.
 */
package com.mivivex.cw_plugin.bean.coupon;

public class ServiceCouponDefaultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deductAmountStr;

        public String getDeductAmountStr() {
            return deductAmountStr;
        }
    }
}
