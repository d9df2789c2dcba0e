/*
 * Coupon response split into two lists: availableList and unavailableList. Available entries have
 * an id and three local flags with setters: position, select and showRule. Unavailable entries
 * have no id and add a reason, so they can only be shown, not picked. Either list is null if the
 * response leaves it out.
 */
package com.mivivex.cw_plugin.bean.coupon;

import java.util.List;

public class SdkServiceCouponBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AvailableListBean> availableList;
        private List<UnavailableListBean> unavailableList;

        public List<AvailableListBean> getAvailableList() {
            return availableList;
        }

        public List<UnavailableListBean> getUnavailableList() {
            return unavailableList;
        }

        /**
         * Shares the display fields of UnavailableListBean, with id and the local state added.
         */
        public static class AvailableListBean {
            private int id;
            private String briefDesc;
            private String couponName;
            private int couponType;
            private String deductAmountStr;
            private String failureTime;
            private String limitAmountStr;
            /**
             * The setter lets code record an index for the entry. Nothing here keeps that index in
             * step with the entry's real place in availableList. For example, if an entry is given
             * 2 and the list is then reordered, it still reads 2 until it is set again.
             */
            private int position;
            private boolean todayFailure;
            /**
             * Starts as false. Nothing in this class stops several entries from being selected at
             * once, so keeping a single choice is up to the code that calls setSelect.
             */
            private boolean select;
            /**
             * Independent of select, so a coupon can show its rule without being chosen.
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

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public boolean isTodayFailure() {
                return todayFailure;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public boolean isShowRule() {
                return showRule;
            }

            public void setShowRule(boolean showRule) {
                this.showRule = showRule;
            }
        }

        /**
         * Has no id, select or showRule, so these entries cannot be matched by id or chosen
         * through this bean.
         */
        public static class UnavailableListBean {
            private String couponName;
            private int couponType;
            private String deductAmountStr;
            private String failureTime;
            private String limitAmountStr;
            /**
             * Text shown for why the coupon cannot be used; null if the response does not send it.
             */
            private String reason;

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

            public String getReason() {
                return reason;
            }
        }
    }
}
