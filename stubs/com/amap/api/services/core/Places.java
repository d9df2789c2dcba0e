/*
 * Stand-in only (no AMap class): the place list behind the stand-in search services, read from
 * places.csv beside this class (name,province,city,district,street,latitude,longitude), plus the
 * distance and result-delivery helpers those services share.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    private static List<PoiItem> all;

    private Places() {
    }

    public static synchronized List<PoiItem> all() {
        if (all == null) {
            List<PoiItem> list = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("places.csv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                r.readLine(); // header
                String line;
                while ((line = r.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    String[] f = line.split(",");
                    PoiItem p = new PoiItem("P" + (list.size() + 1), new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6])), f[0], f[4]);
                    p.setProvinceName(f[1]);
                    p.setCityName(f[2]);
                    p.setAdName(f[3]);
                    list.add(p);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** Full address as AMap formats it: province, city (once for 上海市-like cities), district, street. */
    public static String address(PoiItem p) {
        String city = p.getCityName().equals(p.getProvinceName()) ? "" : p.getCityName();
        return p.getProvinceName() + city + p.getAdName() + p.getSnippet();
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** Results reach the listeners on the main looper, as the SDK delivers them. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
