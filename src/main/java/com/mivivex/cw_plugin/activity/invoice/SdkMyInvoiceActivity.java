/*
 * Shows the user's invoices page by page under a header row that displays the saved invoice
 * header, or a prompt when none exists, and links to the title and history screens. Each onResume
 * resets paging and requests page 1 as a refresh. After that, the adapter's load-more listener
 * asks for later pages while the last response was a full page. The listener and the request
 * callbacks share page, mTotal, mIsError and mIsLoadMore, so initializeDate must run before a
 * refresh for the first response to replace the list instead of appending to it.
 */
package com.mivivex.cw_plugin.activity.invoice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.adpter.invoice.SdkInvoicedAdapter;
import com.mivivex.cw_plugin.bean.invoice.MyInvoiceListBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkMyInvoiceActivity extends SdkBaseTitleAppCompatActivity implements SdkInvoicedAdapter.OnInvoicedClickListener {

    /**
     * 当前页从1开始
     */
    private int page = 1;
    /**
     * 最近一次请求返回的条数
     */
    private int mTotal = 0;
    /**
     * 每一页展示多少条数据
     */
    private int pageSize = 5;
    /**
     * 判断是否是加载更多出错
     */
    private boolean mIsError = false;
    /**
     * 判断是加载更多还是刷新
     */
    private boolean mIsLoadMore = false;

    private List<MyInvoiceListBean.DataBean.ListBeanX.ListBean> beanList = new ArrayList<>();

    private RecyclerView invoiceRv;
    private SdkInvoicedAdapter mAdapter;
    private LinearLayout invoiceNullLl;
    private RelativeLayout invoiceTitleLl;
    private TextView invoiceTitleTv;
    private TextView invoiceMessageTv;
    private TextView invoiceSelectTv;
    private LinearLayout historicalInvoiceLl;
    /**
     * Taken from the adapter in setView; both the load-more listener and the request callbacks
     * drive the footer's complete, end and fail states through it.
     */
    private BaseLoadMoreModule loadMoreModule;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_my_invoice;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        invoiceRv = fvbi(R.id.invoice_rv);
        invoiceNullLl = fvbi(R.id.invoice_null_ll);
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        invoiceRv.setLayoutManager(linearLayoutManager);
        mAdapter = new SdkInvoicedAdapter();
        invoiceRv.setAdapter(mAdapter);
        mAdapter.setOnInvoicedClickListener(this);
        loadMoreModule = mAdapter.getLoadMoreModule();
        // 加载更多
        loadMoreModule.setOnLoadMoreListener(() -> {
            // With pageSize 5 and 12 invoices, pages 1 and 2 each return 5, so the next page is
            // requested. Page 3 returns 2, and the next trigger ends loading. With exactly 10
            // invoices, one extra request returns 0 items before the end is shown.
            if (pageSize != mTotal) {
                //返回条数不等于每页条数,则代表已经到最后一页,用此条件来判断是否需要结束
                loadMoreModule.loadMoreEnd();
            } else {
                if (!mIsError) {
                    //累加页码
                    myInvoiceList(false, ++page, pageSize);
                } else {
                    mIsError = true;
                    loadMoreModule.loadMoreFail();
                }
            }
        });
        // The header is inflated without a parent and handed to the adapter, so it scrolls as the
        // first row; its views are kept in fields because setViewListener and the refresh callback
        // use them.
        @SuppressLint("InflateParams") View headerView = getLayoutInflater().inflate(R.layout.header_sdk_my_invoice, null);
        invoiceTitleLl = headerView.findViewById(R.id.invoice_title_ll);
        invoiceTitleTv = headerView.findViewById(R.id.invoice_title_tv);
        invoiceMessageTv = headerView.findViewById(R.id.invoice_message_tv);
        invoiceSelectTv = headerView.findViewById(R.id.invoice_select_tv);
        historicalInvoiceLl = headerView.findViewById(R.id.historical_invoice_ll);
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected void setViewListener() {
        invoiceTitleLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                toAppClass(SdkMyInvoiceActivity.this, SdkInvoiceTitleActivity.class);
            }
        });
        historicalInvoiceLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                toAppClass(SdkMyInvoiceActivity.this, SdkHistoricalInvoiceActivity.class);
            }
        });
    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_my_invoice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting first clears mIsLoadMore, so the response takes the replace branch; coming
        // back from the title or history screen therefore reloads page 1 and the header.
        initializeDate(true);
        myInvoiceList(true, page, pageSize);
    }

    @Override
    public void onInvoicedClick() {
        // Taps that the guard reports as too quick are dropped, so a burst of taps shows one
        // toast.
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        ToastUtils.showShortToast("开票~");
    }

    /**
     * 初始化变量, 给变量赋初值
     */
    private void initializeDate(boolean isMoveHead) {
        page = 1;
        mTotal = 0;
        mIsError = false;
        mIsLoadMore = false;
        // Scrolling to position 0 puts the refreshed first page in view instead of a position
        // taken from the old list.
        if (isMoveHead) {
            invoiceRv.scrollToPosition(0);
        }
    }

    /**
     * isRefresh true is a refresh: it shows the loading dialog and rewrites the header row.
     * false is a load-more call. pageId starts at 1.
     */
    private void myInvoiceList(boolean isRefresh, int pageId, int size) {
        // Only a refresh shows the blocking dialog, since load-more uses the adapter footer; each
        // callback hides the dialog whether or not one was shown.
        if (isRefresh) {
            tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        }
        UtilsManager.myInvoiceList(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                MyInvoiceListBean myInvoiceListBean = new Gson().fromJson(response, MyInvoiceListBean.class);
                if (isRefresh) {
                    if (myInvoiceListBean.getData().getInvoiceHeader() == null) {
                        invoiceTitleTv.setText(R.string.sdk_invoice_title_null);
                        invoiceSelectTv.setVisibility(View.GONE);
                        invoiceMessageTv.setText(R.string.sdk_invoice_title_message);
                    } else {
                        invoiceTitleTv.setText(myInvoiceListBean.getData().getInvoiceHeader().getName());
                        invoiceSelectTv.setVisibility(View.VISIBLE);
                        invoiceMessageTv.setText(myInvoiceListBean.getData().getInvoiceHeader().getNumber());
                    }
                }
                // mTotal becomes this response's item count, taken from data.list.list, and the
                // load-more listener compares it with pageSize.
                mTotal = myInvoiceListBean.getData().getList().getList().size();
                // false means no page has arrived since the last reset: the first response
                // replaces the adapter data and toggles the empty view. Later responses append and
                // close the footer's loading state.
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    mAdapter.setList(myInvoiceListBean.getData().getList().getList());
                    if (myInvoiceListBean.getData().getList().getList().size() > 0) {
                        invoiceNullLl.setVisibility(View.GONE);
                    } else {
                        invoiceNullLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.addData(myInvoiceListBean.getData().getList().getList());
                    loadMoreModule.loadMoreComplete();
                }
                // Set after every successful response so the footer can trigger the next page.
                loadMoreModule.setEnableLoadMore(true);
                return null;
            }

            @Override
            public Boolean onFailed(String code, String codeDes, String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                // A failed next page steps the page back, so the footer's retry asks for it again.
                if (mIsLoadMore) {
                    page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                // Same rollback as onFailed; on a refresh mIsLoadMore is still false, so page
                // stays 1 and only the toast shows.
                if (mIsLoadMore) {
                    page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }
        }, this, pageId, size);
    }

}
