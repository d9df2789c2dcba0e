/*
 * Place search screen that returns a chosen location to its caller. A caller launches it through
 * start with startActivityForResult; typing a keyword and tapping search schedules a POI search
 * after a short delay, its results fill the list, and tapping a row sends that row's latitude and
 * longitude back with RESULT_OK and closes the screen. The tap handler and the search callback
 * share the searchResults list and the loading indicator, and the search itself runs from a
 * Runnable posted on a main-looper handler.
 */
package com.mivivex.cw_plugin.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleActivity;
import com.mivivex.cw_plugin.adpter.index.SdkLocationSearchAdapter;
import com.mivivex.cw_plugin.bean.index.SdkSearchMapBean;
import com.mivivex.cw_plugin.utils.ScreenUtils;

import java.util.List;

public class SdkLocationSearchActivity extends SdkBaseTitleActivity {
    private LinearLayout mLlSearch;
    private EditText mEditText;
    private TextView searchTv;
    private ImageView ivClear;
    private ImageView mIvClear;
    private RecyclerView mRecyclerView;
    private SdkLocationSearchAdapter mAdapter;
    private double mLat;
    private double mLng;
    /**
     * Bound to the main looper, so the delayed search runs on the main thread and can read the
     * EditText directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 搜索发起时延迟，避免频繁搜索
     */
    private final static int DELAY_SEARCH = 500;
    /**
     * Last successful search results; null until the first search succeeds.
     */
    private List<SdkSearchMapBean> searchResults;

    /**
     * The extras use the same keys as the result intent built on item click, so the caller reads
     * the chosen point with those keys in onActivityResult for its requestCode.
     */
    public static void start(Activity context,double lat, double lng, int requestCode) {
        Intent intent = new Intent(context, SdkLocationSearchActivity.class);
        intent.putExtra("key_latitude", lat);
        intent.putExtra("key_longitude", lng);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_white), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_location_search;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mLlSearch = fvbi(R.id.ll_search);
        mEditText = fvbi(R.id.search_et);
        mIvClear = fvbi(R.id.iv_clear);
        mRecyclerView = fvbi(R.id.rv);
        // Fetched with the same id as mIvClear.
        ivClear = fvbi(R.id.iv_clear);
        searchTv = fvbi(R.id.search_tv);
    }

    @Override
    protected void setViewListener() {
        searchTv.setOnClickListener(v -> {
            // Empty input hides the clear icon and empties the list without starting a search.
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                mIvClear.setVisibility(View.INVISIBLE);
                // searchResults stays null until the first search returns.
                if (searchResults != null) {
                    searchResults.clear();
                }
                mAdapter.setList(searchResults);
            } else {
                mIvClear.setVisibility(View.VISIBLE);
                // Removing any pending search before posting again means several taps within 500
                // ms run only one search, 500 ms after the last tap; the keyword is read when the
                // Runnable runs, not when the button is tapped.
                mHandler.removeCallbacks(mSearchRunnable);
                tcManager.showLoading(false, "搜索中...");
                mHandler.postDelayed(mSearchRunnable, DELAY_SEARCH);
            }
        });
        // Clears only the text; the list stays until search is tapped with the box empty.
        ivClear.setOnClickListener(view -> mEditText.setText(""));
    }



    @Override
    protected void setData() {
        mTvTitle.setText("搜索");
        // Needs the extras that start always puts in; a launch without extras fails here.
        mLat = getIntent().getExtras().getDouble("key_latitude");
        mLng = getIntent().getExtras().getDouble("key_longitude");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SdkLocationSearchAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which is the list last set from
            // searchResults.
            SdkSearchMapBean item = mAdapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("key_latitude", item.getLat());
            intent.putExtra("key_longitude", item.getLng());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {

    }

    private Runnable mSearchRunnable = () -> {
        // Searches by keyword only, with empty category and city arguments.
        PoiSearch.Query query = new PoiSearch.Query(mEditText.getText().toString(), "", "");
        PoiSearch poiSearch;
        try {
            // The constructor declares AMapException, and a Runnable cannot throw checked
            // exceptions, so it is rethrown unchecked.
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int responseCode) {
                // Each result replaces searchResults entirely, which the empty-text branch later clears in
                // place. A failed search (null result) keeps the shown list.
                if (responseCode == AMapException.CODE_AMAP_SUCCESS) {
                    searchResults = SdkSearchMapBean.build(poiResult.getPois());
                    mAdapter.setList(searchResults);
                }
                // Hides the loading shown when search was tapped, whatever the response code.
                tcManager.hideLoading();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int responseCode) {

            }
        });
        // Returns at once; results arrive through the listener set above.
        poiSearch.searchPOIAsyn();
    };
}
