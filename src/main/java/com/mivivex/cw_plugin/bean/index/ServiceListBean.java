/*
 * Read-only list of services. Each entry has an id, a name, an amount as text, detail text, a
 * cover image string and an integer recommend value.
 */
package com.mivivex.cw_plugin.bean.index;

import java.util.List;

public class ServiceListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Kept as a String, so the amount is shown as sent and never used in arithmetic here.
         */
        private String amount;
        private String detail;
        private String coverImage;
        /**
         * An int, so a missing value reads as 0 and cannot be told apart from a 0 that was sent.
         */
        private int recommend;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getDetail() {
            return detail;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public int getRecommend() {
            return recommend;
        }
    }
}
