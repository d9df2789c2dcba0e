/*
 * Mutable wrapper for one list of AMap LatLng points. setList stores the list reference as given,
 * and getList returns that same reference.
 */
package com.mivivex.cw_plugin.bean.index;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * One service-range polygon as map points.
 */
public class LBean {
    private List<LatLng> list;

    public List<LatLng> getList() {
        return list;
    }

    public void setList(List<LatLng> list) {
        this.list = list;
    }
}
