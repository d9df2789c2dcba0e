/*
 * Response whose coupons sit at data.list. Each ListBean holds read-only server fields plus one
 * showRule flag that the app can change. Both data and list are null when the response leaves them
 * out, so code that iterates them must check first.
 */
package com.mivivex.cw_plugin.bean.coupon;

import java.util.List;

public class SdkGetCouponBean {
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
         * Carries an id, unlike SdkCouponDetailBean.DataBean, so an entry can be used to look up
         * its details.
         */
        public static class ListBean {
            private int id;
            private String briefDesc;
            private String couponName;
            private int couponType;
            private String deductAmountStr;
            private String failureTime;
            private String limitAmountStr;
            /**
             * Ints such as serviceId and usedState read as 0 when missing from the response.
             */
            private int serviceId;
            private int usedState;
            private boolean todayFailure;
            /**
             * This is the only field with a setter, so screens can flip it locally. It starts as
             * false unless the response sets it, and it lasts only as long as this object.
             */
            private boolean showRule;

            public int getId() {
                return id;
            }

            public String getBriefDesc() {
                return briefDesc;
            }

            public String getCouponName() {
                return couponName;
            }

            public int getCouponType() {
                return couponType;
            }

            public String getDeductAmountStr() {
                return deductAmountStr;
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

            public boolean isShowRule() {
                return showRule;
            }

            public void setShowRule(boolean showRule) {
                this.showRule = showRule;
            }
        }
    }
}
