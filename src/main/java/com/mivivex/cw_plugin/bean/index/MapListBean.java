/*
 * Response listing service areas. Each area is a list of coordinate pairs, and each pair is a
 * List<Double>.
 */
package com.mivivex.cw_plugin.bean.index;

import java.util.List;

public class MapListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Which index of each pair holds latitude is not fixed by this class, so whoever builds
         * LatLng objects from it must know that order.
         */
        private List<List<Double>> serviceRange;

        public List<List<Double>> getServiceRange() {
            return serviceRange;
        }
    }
}
