/*
 * Read-only detail of one service. Alongside the text and image fields, it carries a list of
 * prices, one per car type.
 */
package com.mivivex.cw_plugin.bean.index;

import java.util.List;

public class WashDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String detail;
        private String detailImage;
        private String detailContent;
        /**
         * Each entry pairs a car-type label with an amount string, kept in the order the response
         * sent them. The list is null if the response leaves it out.
         */
        private List<ServiceAmountsBean> serviceAmounts;

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public String getDetailImage() {
            return detailImage;
        }

        public String getDetailContent() {
            return detailContent;
        }

        public List<ServiceAmountsBean> getServiceAmounts() {
            return serviceAmounts;
        }

        public static class ServiceAmountsBean {
            /**
             * Both values are display text; nothing here links carTypeLabel to the value list in
             * SdkAddCarTypeBean.
             */
            private String carTypeLabel;
            private String amountStr;

            public String getCarTypeLabel() {
                return carTypeLabel;
            }

            public String getAmountStr() {
                return amountStr;
            }
        }
    }
}
