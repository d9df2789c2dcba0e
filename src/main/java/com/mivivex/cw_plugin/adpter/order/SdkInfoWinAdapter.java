/*
 * Supplies the custom info window for AMap markers. For each marker AMap asks about, getInfoWindow
 * first copies the marker's title and snippet into fields, then inflates a new window view that
 * reads them, so initData must run before initView. The title fills distance_tv and the snippet
 * fills time_tv. Views are inflated with the application context taken from SdkMyApp.
 */
package com.mivivex.cw_plugin.adpter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.app.SdkMyApp;

/**
 * 地图弹框Adapter
 */
public class SdkInfoWinAdapter implements AMap.InfoWindowAdapter {

    private Context mContext = SdkMyApp.getInstance();
    private String snippet;
    private String title;

    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);
        return initView();
    }

    private View initView() {
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_sdk_view_infowindow, null);
        TextView distance_tv = infoWindow.findViewById(R.id.distance_tv);
        TextView time_tv = infoWindow.findViewById(R.id.time_tv);
        distance_tv.setText(title);
        time_tv.setText(snippet);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null; all window content comes from getInfoWindow.
        return null;
    }

    private void initData(Marker marker) {
        snippet = marker.getSnippet();
        title = marker.getTitle();
    }
}
