/*
 * Read-only detail of one coupon under data. Amounts and the expiry time are kept as Strings, so
 * nothing here parses or compares them as numbers or dates.
 */
package com.mivivex.cw_plugin.bean.coupon;

public class SdkCouponDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String couponName;
        /**
         * The int fields default to 0 when the response leaves them out, which cannot be told
         * apart from a 0 that was actually sent.
         */
        private int couponType;
        private String deductAmountStr;
        private String detailDesc;
        private String failureTime;
        private String limitAmountStr;
        private int serviceId;
        private int usedState;
        /**
         * A primitive boolean, so a missing value reads as false.
         */
        private boolean todayFailure;

        public String getCouponName() {
            return couponName;
        }

        public int getCouponType() {
            return couponType;
        }

        public String getDeductAmountStr() {
            return deductAmountStr;
        }

        public String getDetailDesc() {
            return detailDesc;
        }

        public String getFailureTime() {
            return failureTime;
        }

        public String getLimitAmountStr() {
            return limitAmountStr;
        }

        public int getServiceId() {
            return serviceId;
        }

        public int getUsedState() {
            return usedState;
        }

        public boolean isTodayFailure() {
            return todayFailure;
        }
    }
}
