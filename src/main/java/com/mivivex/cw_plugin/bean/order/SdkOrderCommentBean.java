/*
 * Wraps a response giving an order's state and hasComment. Both are int codes whose meanings are
 * not defined here, and each reads as 0 when absent.
 */
package com.mivivex.cw_plugin.bean.order;

public class SdkOrderCommentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;
        private int hasComment;

        public int getState() {
            return state;
        }

        public int getHasComment() {
            return hasComment;
        }
    }
}
