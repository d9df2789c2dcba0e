/*
 * Turns AMap PoiItem search results into beans that a list screen can show, adding a local select
 * flag to each.
 */
package com.mivivex.cw_plugin.bean.index;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One place of a POI search: its name, its full address and its point. The id is the place's
 * position in the result list.
 */
public class SdkSearchMapBean {
    private int id;
    private String location;
    private String address;
    private double lat;
    private double lng;
    /**
     * Starts as false for every built bean; only setSelect changes it.
     */
    private boolean select;

    /**
     * Walks pois in order and builds one bean per PoiItem, so the result is the same size and in
     * the same order as the input.
     */
    public static List<SdkSearchMapBean> build(List<PoiItem> pois) {
        List<SdkSearchMapBean> list = new ArrayList<>();
        // A null input gives an empty list, never null, so callers can iterate the result without
        // checking it.
        if (pois == null) {
            return list;
        }
        for (int i = 0; i < pois.size(); i++) {
            PoiItem poi = pois.get(i);
            SdkSearchMapBean bean = new SdkSearchMapBean();
            bean.id = i;
            bean.location = poi.getTitle();
            // Joins city, district and snippet with no separator. For example, parts "A", "B" and
            // "C" give "ABC". A null part appears as the text "null" because of Java string
            // concatenation.
            bean.address = poi.getCityName() + poi.getAdName() + poi.getSnippet();
            // If getLatLonPoint returns null, this line throws a NullPointerException and no list
            // is returned.
            bean.lat = poi.getLatLonPoint().getLatitude();
            bean.lng = poi.getLatLonPoint().getLongitude();
            list.add(bean);
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
