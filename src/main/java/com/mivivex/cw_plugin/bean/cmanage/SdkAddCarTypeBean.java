/*
 * Read-only response that lists label/value pairs. With no setters, data and the pair fields stay
 * null unless something such as a JSON parser fills them by reflection.
 */
package com.mivivex.cw_plugin.bean.cmanage;

import java.util.List;

public class SdkAddCarTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
