/*
 * Stand-in for AMap's PoiSearch (POI search on AMap's servers): searches the stand-in place list.
 * A keyword matches names and addresses; a bound keeps places within its radius, nearest first;
 * results are paged (pageNum from 1, 0 counts as 1; 20 a page unless set). An empty keyword with
 * no bound fails with 1901 and a null result.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.ServiceSettings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private int pageNum = 1;
        private int pageSize = 20;

        public Query(String query, String ctgr) {
            this(query, ctgr, "");
        }

        // Category and city do not narrow the stand-in list: all places are in one city.
        public Query(String query, String ctgr, String city) {
            this.query = query == null ? "" : query.trim();
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        ServiceSettings.checkPrivacy(context);
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        OnPoiSearchListener l = listener;
        String kw = query.query;
        if (kw.isEmpty() && bound == null) {
            Places.post(() -> l.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : Places.all()) {
            if ((kw.isEmpty() || p.getTitle().contains(kw) || Places.address(p).contains(kw))
                    && (bound == null || Places.distance(bound.center, p.getLatLonPoint()) <= bound.radius)) {
                found.add(p);
            }
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(p -> Places.distance(bound.center, p.getLatLonPoint())));
        }
        int size = Math.max(query.pageSize, 1);
        int from = Math.min((Math.max(query.pageNum, 1) - 1) * size, found.size());
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + size, found.size()))));
        Places.post(() -> l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
