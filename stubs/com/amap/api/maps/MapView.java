/*
 * Stand-in for AMap's 3D MapView (com.amap.api.maps, whose renderer needs Android-only native
 * libraries). A plain FrameLayout that owns one AMap; it draws no tiles. Info windows shown by
 * the map are added to it as child views.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * Empty in this stub, and getMap works without it; AMap's MapView must have onCreate called
     * for its map to work.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Pending camera and location callbacks are dropped, as a destroyed map sends none.
     */
    public void onDestroy() {
        if (map != null) {
            map.handler.removeCallbacksAndMessages(null);
        }
    }
}
