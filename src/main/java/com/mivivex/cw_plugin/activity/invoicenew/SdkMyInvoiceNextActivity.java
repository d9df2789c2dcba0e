/*
 * Shows the history of invoices as a paged list and lets a record with an invoice image URL open
 * the preview screen. setData builds the RecyclerView and its load-more listener, resets the
 * paging state, and requests page 1 behind a loading dialog. Later pages of five are fetched when
 * the footer is reached and the previous page came back full. The page, mTotal, mIsLoadMore and
 * mIsError fields are shared by the listener, the request callbacks and initializeDate, in the
 * same way as on the invoicing screen.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.adpter.invoicenew.SdkMyInvoicePageAdapter;
import com.mivivex.cw_plugin.bean.invoicenew.MyInvoicePageBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

/**
 * 我的发票（历史开票）
 */
public class SdkMyInvoiceNextActivity extends SdkBaseTitleAppCompatActivity implements SdkMyInvoicePageAdapter.OnMyInvoicePageClickListener {

    private SdkMyInvoicePageAdapter mAdapter;
    private RecyclerView historicalInvoiceRv;
    private LinearLayout invoiceNullLl;
    private BaseLoadMoreModule loadMoreModule;

    private int page = 1;
    /**
     * Size of the last page received; a value of 5 means another page may exist, and anything else
     * ends loading.
     */
    private int mTotal = 0;
    private int pageSize = 5;

    private boolean mIsError = false;
    private boolean mIsLoadMore = false;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(SdkMyInvoiceNextActivity.this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_my_invoice_next;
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
        mTvTitle.setText(R.string.sdk_my_invoice);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        historicalInvoiceRv.setLayoutManager(mLayoutManager);
        mAdapter = new SdkMyInvoicePageAdapter();
        historicalInvoiceRv.setAdapter(mAdapter);
        mAdapter.setOnMyInvoicePageClickListener(this);

        //上拉加载
        loadMoreModule = mAdapter.getLoadMoreModule();
        // Example: pages of 5, 5 and 2 records leave mTotal at 2, so the footer trigger after page
        // 3 calls loadMoreEnd instead of asking for page 4.
        loadMoreModule.setOnLoadMoreListener(() -> { //设置加载更多监听
            //上一页返回的数据量不等于分页大小时，不再请求下一页
            if (pageSize != mTotal) { //有效数据小于分页加载数值，数据加载完成
                loadMoreModule.loadMoreEnd();
            } else {
                if(mIsError == false){
                    page++;
                    //请求下一页数据
                    myInvoicePage(false, page, pageSize);
                }else{
                    mIsError = true;
                    loadMoreModule.loadMoreFail();
                }
            }
        });

        // The reset comes before the first request so that its response takes the setList branch.
        initializeDate(true);
        myInvoicePage(true, page, pageSize);
    }

    private void myInvoicePage(boolean isShowLoading, int page, int size) {

        if (isShowLoading) {
            tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        }
        UtilsManager.myInvoicePage(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();

                Gson gson = new Gson();
                MyInvoicePageBean myInvoicePageBean = gson.fromJson(data, MyInvoicePageBean.class);

                // Set before either branch, so the listener's next check uses this page's size.
                mTotal = myInvoicePageBean.getData().getRecords().size();
                if (!mIsLoadMore) { //第一次只适用调用该接口
                    mIsLoadMore = true;
                    mAdapter.setList(myInvoicePageBean.getData().getRecords());
                    if (myInvoicePageBean.getData().getRecords().size() > 0){
                        invoiceNullLl.setVisibility(View.GONE);
                    }else {
                        invoiceNullLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later pages are appended after the rows already shown.
                    mAdapter.addData(myInvoicePageBean.getData().getRecords());
                    loadMoreModule.loadMoreComplete();//设置该布局消失
                }

                loadMoreModule.setEnableLoadMore(true);

                return null;
            }

            @Override
            public Boolean onFailed(String httpCode, String code, String message) {
                tcManager.hideLoading();

                ToastUtils.showShortToast(message);
                // A failed next page steps the page back, so the footer's retry asks for it again.
                if (mIsLoadMore) {
                    SdkMyInvoiceNextActivity.this.page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }

            @Override
            public Boolean onError(String e) {
                tcManager.hideLoading();

                ToastUtils.showShortToast(e);
                if (mIsLoadMore) {
                    SdkMyInvoiceNextActivity.this.page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }

        }, this, page, size);
    }

    /**
     * @param toPosTop 是否去往顶部
     *                 初始化数据
     */
    private void initializeDate(boolean toPosTop) {
        page = 1;
        mTotal = 0;
        mIsError = false;
        mIsLoadMore = false;
        if (toPosTop) {
            historicalInvoiceRv.scrollToPosition(0);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckInvoice(String invoiceImgUrl) {
        // Records without an image URL do nothing when checked.
        if (!TextUtils.isEmpty(invoiceImgUrl)){
            Bundle bundle = new Bundle();
            // The key must match the one SdkPreviewInvoiceActivity reads in setData.
            bundle.putString("key_invoice_img_url",invoiceImgUrl);
            toAppClass(SdkMyInvoiceNextActivity.this, SdkPreviewInvoiceActivity.class,bundle);
        }
    }
}
