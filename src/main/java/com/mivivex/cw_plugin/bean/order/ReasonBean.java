/*
 * List of reasons, each a label/value pair with an id, plus two local flags with setters: select
 * and last.
 */
package com.mivivex.cw_plugin.bean.order;

import java.util.List;

public class ReasonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String label;
        private String value;
        /**
         * Starts as false; nothing in this class keeps the selection to a single reason.
         */
        private boolean select;
        /**
         * Set by code rather than computed here, so it has to be set again if the list changes.
         * For example, after appending a reason, the old last entry still reads true until it is
         * cleared.
         */
        private boolean last;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}
