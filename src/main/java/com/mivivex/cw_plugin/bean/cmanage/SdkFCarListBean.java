/*
 * Read-only response that lists entries, each with a plate number, an mchId and an integer isUse.
 */
package com.mivivex.cw_plugin.bean.cmanage;

import java.util.List;

public class SdkFCarListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as an int, so a value missing from the response reads as 0 rather than null.
         */
        private int isUse;
        private String mchId;
        private String vehPlateNo;

        public int getIsUse() {
            return isUse;
        }

        public String getMchId() {
            return mchId;
        }

        public String getVehPlateNo() {
            return vehPlateNo;
        }
    }
}
