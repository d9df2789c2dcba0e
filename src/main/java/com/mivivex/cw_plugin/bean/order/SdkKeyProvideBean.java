/*
 * Wraps a list of options, each with a value, label and detail text. Each option also has a select
 * flag, the only field callers can change.
 */
package com.mivivex.cw_plugin.bean.order;

import java.util.List;

public class SdkKeyProvideBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String value;
        private String label;
        private String detail;
        /**
         * Stays false until setSelect is called, and nothing here keeps it exclusive across the
         * list.
         */
        private boolean select;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public String getDetail() {
            return detail;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
