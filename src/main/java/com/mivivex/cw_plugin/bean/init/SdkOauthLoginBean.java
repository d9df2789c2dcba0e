/*
 * Login response holding a token, the mobile account and a list of activity coupons. Every level
 * is Serializable, so the whole response can be passed between screens.
 */
package com.mivivex.cw_plugin.bean.init;

import java.io.Serializable;
import java.util.List;

public class SdkOauthLoginBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every nested type must be Serializable as well, because serializing the outer bean also
     * writes the nested objects it holds.
     */
    public static class DataBean implements Serializable {
        /**
         * Kept as plain text, with no expiry or format checked here.
         */
        private String token;
        private String mobileAccount;
        private List<ActivityCouponListBean> activityCouponList;

        public String getToken() {
            return token;
        }

        public String getMobileAccount() {
            return mobileAccount;
        }

        public List<ActivityCouponListBean> getActivityCouponList() {
            return activityCouponList;
        }

        /**
         * Holds a subset of the coupon fields with no id, so these entries are for display only.
         */
        public static class ActivityCouponListBean implements Serializable {
            private String couponName;
            private String briefDesc;
            private int couponType;
            private String deductAmountStr;

            public String getCouponName() {
                return couponName;
            }

            public String getBriefDesc() {
                return briefDesc;
            }

            public int getCouponType() {
                return couponType;
            }

            public String getDeductAmountStr() {
                return deductAmountStr;
            }
        }
    }
}
