/*
 * Holds the bookable days, each with its time slots, for choosing a service time. A day has a
 * select flag and a slot has a nextSelect flag. These flags and the day id are the only setters,
 * so callers mark choices and can renumber days in place.
 */
package com.mivivex.cw_plugin.bean.order;

import java.util.List;

public class SdkServiceTimeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String week;
        private String date;
        /**
         * This int sits beside the date text, and an absent value reads as 0.
         */
        private int dateValue;
        private List<ServiceTimesBean> serviceTimes;
        private boolean select;

        public int getId() {
            return id;
        }

        /**
         * The only setter for an identifier in this file; it overwrites the id that was filled in.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getWeek() {
            return week;
        }

        public String getDate() {
            return date;
        }

        public int getDateValue() {
            return dateValue;
        }

        public List<ServiceTimesBean> getServiceTimes() {
            return serviceTimes;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class ServiceTimesBean {
            private int id;
            private String startTime;
            private String endTime;
            /**
             * Read-only, unlike nextSelect below, so the slot keeps whatever value it was filled
             * with.
             */
            private boolean optional;
            private boolean nextSelect;

            public int getId() {
                return id;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public boolean isOptional() {
                return optional;
            }

            public boolean isNextSelect() {
                return nextSelect;
            }

            public void setNextSelect(boolean nextSelect) {
                this.nextSelect = nextSelect;
            }
        }
    }
}
