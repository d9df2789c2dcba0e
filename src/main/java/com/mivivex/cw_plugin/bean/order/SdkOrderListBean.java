/*
 * Holds one page of order summaries: data wraps list, and each ListBean is a row with an id, state
 * codes, times, car text and service text. state and hasComment are the only fields that can be
 * set, so a row can be updated in place after an action without reloading the list. The rows sit
 * at data.list, so either level may be null and callers must check both before walking the rows.
 */
package com.mivivex.cw_plugin.bean.order;

import java.util.List;

public class SdkOrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int state;
            private int hasComment;
            private String serviceTime;
            /**
             * The expected start time is separate text from serviceTime, and neither is parsed
             * here.
             */
            private String serviceExpectStartTime;
            private String carPlateNumber;
            private String carColor;
            private String carPosition;
            private String carStopsPosition;
            private String serviceType;
            private String amount;

            public int getId() {
                return id;
            }

            public int getState() {
                return state;
            }

            /**
             * Changes only this in-memory row; nothing here sends the change anywhere.
             */
            public void setState(int state) {
                this.state = state;
            }

            public int getHasComment() {
                return hasComment;
            }

            public void setHasComment(int hasComment) {
                this.hasComment = hasComment;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getServiceExpectStartTime() {
                return serviceExpectStartTime;
            }

            public String getCarPlateNumber() {
                return carPlateNumber;
            }

            public String getCarColor() {
                return carColor;
            }

            public String getCarPosition() {
                return carPosition;
            }

            public String getCarStopsPosition() {
                return carStopsPosition;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
