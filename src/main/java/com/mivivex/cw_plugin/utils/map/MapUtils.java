/*
 * Static helpers for an AMap screen. They fill three area beans with fixed outlines, toggle two
 * views, test whether a point lies inside an outline, draw a filled outline, start a
 * reverse-geocode lookup, trim an address and move the camera. polygonList and lbLists are static
 * fields shared by every caller. The shown methods only read or clear polygonList, and lbLists
 * changes only through setLbList.
 */
package com.mivivex.cw_plugin.utils.map;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.mivivex.cw_plugin.bean.index.LBean;
import com.mivivex.cw_plugin.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    /**
     * Public and static, so any class can add to or read this same list. clearPolygon empties it
     * without removing any polygon from the map.
     */
    public static List<Polygon> polygonList = new ArrayList<>();
    private static List<LBean> lbLists = new ArrayList<>();

    public static List<LBean> getLbList() {
        return lbLists;
    }

    /**
     * Stores the given list itself, so later changes made through either reference are seen by
     * getLbList.
     */
    public static void setLbList(List<LBean> lbList) {
        lbLists = lbList;
    }

    /**
     * Appends to the given lists without clearing them first, so a second call adds each outline's
     * points again. The outlines hold 5, 5 and 6 points, and the beans go into lbList in the order
     * 1, 2, 3. lbList is the caller's list, not the static one behind getLbList.
     */
    public static void setDataMap(List<LatLng> list1, List<LatLng> list2, List<LatLng> list3, LBean lBean1, LBean lBean2, LBean lBean3, List<LBean> lbList, boolean showToLoc, LinearLayout ll_home, ImageView iv_to_loc) {

        list1.add(new LatLng(41.70195217662323, 123.48454904903066));
        list1.add(new LatLng(41.70143651050588, 123.49257555937042));
        list1.add(new LatLng(41.69495178130246, 123.4924816820565));
        list1.add(new LatLng(41.6897242691582, 123.48683697328121));
        list1.add(new LatLng(41.69048238489982, 123.48163214677686));
        lBean1.setList(list1);

        list2.add(new LatLng(41.69866686212557, 123.49782464232277));
        list2.add(new LatLng(41.697734607295736, 123.50247022825708));
        list2.add(new LatLng(41.69281275871956, 123.50303885655852));
        list2.add(new LatLng(41.69105522204416, 123.49978936039255));
        list2.add(new LatLng(41.6921578190417, 123.49567619293859));
        lBean2.setList(list2);


        list3.add(new LatLng(41.691366675064074, 123.49271369313232));
        list3.add(new LatLng(41.690453342321334, 123.49538517326545));
        list3.add(new LatLng(41.68850245219932, 123.49559438556504));
        list3.add(new LatLng(41.68692907831255, 123.49273112749061));
        list3.add(new LatLng(41.686545493739914, 123.4886045489918));
        list3.add(new LatLng(41.68838828123243, 123.4856366847676));
        lBean3.setList(list3);

        lbList.add(lBean1);
        lbList.add(lBean2);
        lbList.add(lBean3);

        setShow(showToLoc, ll_home, iv_to_loc);
    }

    //显隐
    public static void setShow(boolean showToLoc, LinearLayout ll_home, ImageView iv_to_loc) {
        // true shows only iv_to_loc and hides ll_home, and false does the reverse. GONE is used so
        // that the hidden view takes no layout space.
        if (showToLoc) {
            ll_home.setVisibility(View.GONE);
            iv_to_loc.setVisibility(View.VISIBLE);
        } else {
            ll_home.setVisibility(View.VISIBLE);
            iv_to_loc.setVisibility(View.GONE);
        }
    }

    //判断点是否在行政区内
    public static boolean polygonCon(AMap aMap, List<LatLng> polygonlLatLngList, LatLng latLng) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // The points are added in list order, which fixes the outline that contains tests against.
        for (LatLng point : polygonlLatLngList) {
            polygonOptions.add(point);
        }
        // Hidden, and taken off the map again once it has answered.
        polygonOptions.visible(false);
        Polygon polygon = aMap.addPolygon(polygonOptions);
        boolean contains = polygon.contains(latLng);
        polygon.remove();
        return contains;
    }

    //绘制行政区
    public static void drawPolygon(Activity activity, List<LatLng> mList, List<LatLng> points, PolygonOptions mPolygonOptions, AMap aMap) {
        // mList is cleared and refilled with copies of the given points. The drawn polygon is not
        // added to polygonList.
        mList.clear();
        for (LatLng latLng : points) {
            mList.add(new LatLng(latLng.latitude, latLng.longitude));
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(mList);
        // The colours are ARGB. The stroke alpha 0xb3 is about 70% opaque and the fill alpha 0x26
        // is about 15%, both over the same RGB 0075ff.
        polygonOptions.strokeWidth(ScreenUtils.dp2px(activity, 2))
                .strokeColor(Color.parseColor("#b30075ff"))
                .fillColor(Color.parseColor("#260075ff"));
        // The returned Polygon is not kept, so this method gives no handle for removing the drawn
        // shape later.
        aMap.addPolygon(polygonOptions);

    }

    //获取行政区域数组
    public static List<Polygon> getPolygonList() {
        // Returns the shared list itself, not a copy, so changes made by the caller affect every
        // other user.
        return polygonList;
    }

    //清除绘制
    public static void clearPolygon() {
        if (polygonList.size() > 0) {
            polygonList.clear();
        }
    }

    //拿到地址
    public static void getAddress(LatLng latLng, GeocodeSearch geocoderSearch) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Only sends the request, with 500 as the search radius and AMAP as the coordinate type.
        // The address arrives later through whatever listener is set on geocoderSearch.
        geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP));
    }

    //截取市级之后的地址
    public static String getStrAfter(String formatAddress) {
        // Everything after the first "市" is returned. For example, "A市B" gives "B", and
        // "A市B市C" gives "B市C". With nothing after a "市", or no "市", the address is returned whole.
        String[] split = formatAddress.split("市", 2);
        return split.length > 1 && split[1].length() > 0 ? split[1] : formatAddress;
    }

    //设置地图中心
    public static void setMapCenter(AMap aMap, double latitude, double longitude) {
        // Animates over 300 ms to zoom 16 with no tilt or rotation, and passes no finish callback.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 16f, 0, 0)), 300, null);
    }
}
