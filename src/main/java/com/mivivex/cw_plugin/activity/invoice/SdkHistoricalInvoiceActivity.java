/*
 * Lists the user's past invoices in pages of five, fetched through UtilsManager.historyList and
 * shown by SdkHistoricalInvoiceAdapter. setData wires the adapter and its load-more module, resets
 * the paging state and asks for page 1 with a loading dialog. Each later page is asked for by the
 * load-more listener, without the dialog. The fields page, mTotal, mIsError and mIsLoadMore carry
 * paging state between that listener and the request callbacks. initializeDate must run before a
 * page-1 request so that the first response replaces the list instead of appending to it. Tapping
 * a row only shows a toast.
 */
package com.mivivex.cw_plugin.activity.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.adpter.invoice.SdkHistoricalInvoiceAdapter;
import com.mivivex.cw_plugin.bean.invoice.SdkHistoryListBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkHistoricalInvoiceActivity extends SdkBaseTitleAppCompatActivity implements SdkHistoricalInvoiceAdapter.OnHistoricalInvoicedClickListener{

    private RecyclerView historicalInvoiceRv;
    private SdkHistoricalInvoiceAdapter mAdapter;
    private BaseLoadMoreModule loadMoreModule;
    /**
     * One-based page index. It is reset to 1 by initializeDate, advanced only when load-more fires
     * and stepped back when that page fails.
     */
    private int page = 1;
    /**
     * Row count of the most recent response, not a running total. The load-more listener compares
     * it with pageSize to judge whether another page may exist.
     */
    private int mTotal = 0;
    private int pageSize = 5;
    /**
     * While true, the load-more listener reports failure instead of asking for a page.
     * initializeDate clears it.
     */
    private boolean mIsError = false;
    /**
     * False until the first response after initializeDate arrives. It chooses between replacing
     * and appending rows, and whether a failure steps page back.
     */
    private boolean mIsLoadMore = false;
    private LinearLayout invoiceNullLl;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this,R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_historical_invoice;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        historicalInvoiceRv = fvbi(R.id.historical_invoice_rv);
        invoiceNullLl = fvbi(R.id.invoice_null_ll);
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_historical_invoice);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        historicalInvoiceRv.setLayoutManager(layoutManager);
        mAdapter = new SdkHistoricalInvoiceAdapter();
        historicalInvoiceRv.setAdapter(mAdapter);
        mAdapter.setOnHistoricalInvoicedClickListener(this);


        loadMoreModule = mAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(() -> {
            // A page with any count other than pageSize is taken as the last one. If page 2
            // returns 3 rows, mTotal is 3 and 3 != 5, so the footer shows the end. Exactly 5 rows
            // lets page advance to 3.
            if (pageSize != mTotal) {
                loadMoreModule.loadMoreEnd();
            } else {
                if (!mIsError) {
                    int pageNumber = ++page;
                    historyList(false, pageNumber, pageSize);
                } else {
                    mIsError = true;
                    loadMoreModule.loadMoreFail();
                }
            }
        });

        // Resetting first puts page at 1 and mIsLoadMore at false, so the response that follows
        // fills the list through setList.
        initializeDate(true);
        historyList(true, page, pageSize);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHistoricalInvoicedClick() {
        ToastUtils.showShortToast(R.string.sdk_invoice_details);
    }

    private void initializeDate(boolean isRv) {
        page = 1;
        mTotal = 0;
        mIsError = false;
        mIsLoadMore = false;
        if (isRv) {
            historicalInvoiceRv.scrollToPosition(0);
        }
    }

    private void historyList(boolean isShow, int pageNumber, int pageSize) {
        if (isShow) {
            tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        }
        UtilsManager.historyList(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                SdkHistoryListBean sdkHistoryListBean = new Gson().fromJson(response,SdkHistoryListBean.class);
                mTotal = sdkHistoryListBean.getData().getList().size();

                // The first response replaces the adapter data and decides whether the empty
                // placeholder shows. Later responses append their rows and close the footer's
                // loading state.
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    mAdapter.setList(sdkHistoryListBean.getData().getList());

                    if (sdkHistoryListBean.getData().getList().size() > 0) {
                        invoiceNullLl.setVisibility(View.GONE);
                    } else {
                        // 发票列表为空 显示空图片
                        invoiceNullLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.addData(sdkHistoryListBean.getData().getList());
                    loadMoreModule.loadMoreComplete();
                }

                // Load-more is re-enabled after every success. The listener then fires again at
                // the end of the list and decides from mTotal whether to fetch.
                loadMoreModule.setEnableLoadMore(true);

                return null;
            }

            @Override
            public Boolean onFailed(String code, String contact, String errMsg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(errMsg);
                // A failed next page steps the page back, so the footer's retry asks for it again.
                if (mIsLoadMore) {
                    page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }

            @Override
            public Boolean onError(String e) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(e);
                // Same recovery as onFailed. A failed first page leaves page at 1, and only hides
                // the dialog and shows the toast.
                if (mIsLoadMore) {
                    page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }
        },this,pageNumber,pageSize);
    }
}
