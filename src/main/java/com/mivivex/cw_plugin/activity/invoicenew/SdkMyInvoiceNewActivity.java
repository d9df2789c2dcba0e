/*
 * Shows the invoicing screen: a header row with the user's default invoice title and tax number,
 * above a paged list of order records that each have an invoice action. Each onResume fetches the
 * default title, resets paging and loads page 1. After that, the adapter's load-more footer asks
 * for further pages of five while the last page came back full. Tapping an invoice action goes
 * through onInvoicedClick, which needs the default title loaded, may show a confirm dialog, and
 * then calls invoicing; a successful invoicing opens the history screen. The paging fields page,
 * mTotal, mIsLoadMore and mIsError are shared by the footer listener, the request callbacks and
 * initializeDate.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.mivivex.cw_plugin.adpter.invoicenew.SdkInvoicedNewAdapter;
import com.mivivex.cw_plugin.bean.invoicenew.DefaultHeaderBean;
import com.mivivex.cw_plugin.bean.invoicenew.MyInvoiceListNewBean;
import com.mivivex.cw_plugin.dialog.invoice.SdkApplyInvoiceDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票
 */
public class SdkMyInvoiceNewActivity  extends SdkBaseTitleAppCompatActivity implements SdkInvoicedNewAdapter.OnInvoicedClickListener {

    private RelativeLayout invoiceTitleLl;
    private LinearLayout historicalInvoiceLl;
    private TextView invoiceTitleTv;
    private TextView invoiceMessageTv;
    private TextView invoiceSelectTv;

    /**
     * Filled by getDefaultHeader on each resume and null until the first answer parses; invoicing
     * sends the id of its data.
     */
    private DefaultHeaderBean defaultHeaderBean;

    private SdkInvoicedNewAdapter mAdapter;
    private RecyclerView invoiceRv;
    private LinearLayout invoiceNullLl;
    private BaseLoadMoreModule loadMoreModule;

    /**
     * Page number of the request in flight or last made: it starts at 1, the load-more listener
     * raises it, and a failure of that page lowers it again.
     */
    private int page = 1;
    /**
     * Holds the record count of the most recent page, not a running total; the load-more listener
     * compares it with pageSize to decide whether more pages exist.
     */
    private int mTotal = 0;
    private int pageSize = 5;
    private boolean mIsError = false;
    /**
     * False until the first page after a reset has been handled; it decides whether a response
     * replaces the list or is appended, and whether a failure rolls page back.
     */
    private boolean mIsLoadMore = false;
    private List<MyInvoiceListNewBean.DataBean.RecordsBean> beanList = new ArrayList<>();

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(SdkMyInvoiceNewActivity.this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_my_invoice_new;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);

        invoiceRv = fvbi(R.id.invoice_rv);
        invoiceNullLl = fvbi(R.id.invoice_null_ll);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        invoiceRv.setLayoutManager(mLayoutManager);
        mAdapter = new SdkInvoicedNewAdapter();
        invoiceRv.setAdapter(mAdapter);
        mAdapter.setOnInvoicedClickListener(this);

        //上拉加载
        loadMoreModule = mAdapter.getLoadMoreModule();
        // With pageSize 5, a last page of 3 records gives mTotal 3, so the footer shows the end; a
        // full page of 5 makes it request page + 1 without the blocking loading dialog.
        loadMoreModule.setOnLoadMoreListener(() -> { //设置加载更多监听
            //上一页返回的数据量不等于分页大小时，不再请求下一页
            if (pageSize != mTotal) { //有效数据小于分页加载数值，数据加载完成
                loadMoreModule.loadMoreEnd();
            } else {
                if(mIsError == false){
                    page++;
                    //请求下一页数据
                    myInvoiceListNew(false, page, pageSize);
                }else{
                    mIsError = true;
                    loadMoreModule.loadMoreFail();
                }
            }
        });

        // The header is inflated without a parent and added to the adapter, so the title row and
        // the history entry scroll with the list instead of staying fixed above it.
        View headerView = getLayoutInflater().inflate(R.layout.header_sdk_my_invoice, null);

        invoiceTitleLl = headerView.findViewById(R.id.invoice_title_ll);
        invoiceTitleTv = headerView.findViewById(R.id.invoice_title_tv);
        invoiceMessageTv = headerView.findViewById(R.id.invoice_message_tv);
        invoiceSelectTv = headerView.findViewById(R.id.invoice_select_tv);
        historicalInvoiceLl = headerView.findViewById(R.id.historical_invoice_ll);
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected void setViewListener() {
        //发票抬头
        invoiceTitleLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toAppClass(SdkMyInvoiceNewActivity.this, SdkInvoiceTitleNewActivity.class);
            }
        });
        //历史开票
        historicalInvoiceLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toAppClass(SdkMyInvoiceNewActivity.this, SdkMyInvoiceNextActivity.class);
            }
        });

    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_make_invoiced);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three steps run on every resume, so coming back from the title editor or the history
        // screen refreshes both the header and the list.
        getDefaultHeader();
        // Must come before the request: it puts page back to 1 and mIsLoadMore back to false, so
        // the response replaces the adapter data rather than being appended to it.
        initializeDate(true);
        myInvoiceListNew(true, page, pageSize);
    }

    //获取默认发票抬头
    private void getDefaultHeader() {
        UtilsManager.getDefaultHeader(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                Gson gson = new Gson();
                defaultHeaderBean = gson.fromJson(data, DefaultHeaderBean.class);
                // With no default title, the select marker is hidden and both text rows show
                // placeholder strings; with one, an empty name or tax number falls back to the
                // same placeholders.
                if (defaultHeaderBean.getData() != null) {

                    invoiceSelectTv.setVisibility(View.VISIBLE);

                    //发票抬头
                    if (!TextUtils.isEmpty(defaultHeaderBean.getData().getHeaderName())) {
                        invoiceTitleTv.setText(defaultHeaderBean.getData().getHeaderName());
                    } else {
                        invoiceTitleTv.setText(R.string.sdk_invoice_title_null);
                    }

                    //纳税人识别号
                    if (!TextUtils.isEmpty(defaultHeaderBean.getData().getTaxNumber())) {
                        invoiceMessageTv.setText(defaultHeaderBean.getData().getTaxNumber());
                    } else {
                        invoiceMessageTv.setText(R.string.sdk_invoice_title_message);
                    }

                } else {

                    invoiceSelectTv.setVisibility(View.GONE);

                    //发票抬头
                    invoiceTitleTv.setText(R.string.sdk_invoice_title_null);

                    //纳税人识别号
                    invoiceMessageTv.setText(R.string.sdk_invoice_title_message);

                }

                return null;
            }

            // A failed title request leaves defaultHeaderBean as it was, possibly null, so
            // onInvoicedClick then asks the user to fill in a title first.
            @Override
            public Boolean onFailed(String httpCode, String code, String message) {
                return null;
            }

            @Override
            public Boolean onError(String e) {
                return null;
            }
        }, this);
    }

    /**
     * isShowLoading is true only for the first page; later pages skip the blocking loading dialog.
     */
    private void myInvoiceListNew(boolean isShowLoading, int page, int size) {

        if (isShowLoading) {
            tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        }
        UtilsManager.myInvoiceListNew(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();

                Gson gson = new Gson();
                MyInvoiceListNewBean myInvoiceListNewBean = gson.fromJson(data, MyInvoiceListNewBean.class);

                // mTotal is set before the list is touched, so the next load-more check sees this
                // page's size, including 0 for an empty page.
                mTotal = myInvoiceListNewBean.getData().getRecords().size();
                if (!mIsLoadMore) { //第一次只适用调用该接口
                    mIsLoadMore = true;
                    // setList swaps in the first page wholesale; the empty-state layout shows only
                    // when that page has no records.
                    mAdapter.setList(myInvoiceListNewBean.getData().getRecords());
                    if (myInvoiceListNewBean.getData().getRecords().size() > 0){
                        invoiceNullLl.setVisibility(View.GONE);
                    }else {
                        invoiceNullLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.addData(myInvoiceListNewBean.getData().getRecords());
                    // loadMoreComplete clears the footer's loading state, so the next time the
                    // list reaches its end the listener can fire again.
                    loadMoreModule.loadMoreComplete();//设置该布局消失
                }

                // Load-more is switched on after every successful response, the first page
                // included.
                loadMoreModule.setEnableLoadMore(true);

                return null;
            }

            @Override
            public Boolean onFailed(String httpCode, String code, String message) {
                tcManager.hideLoading();

                ToastUtils.showShortToast(message);
                // A failed next page steps the page back, so the footer's retry asks for it again.
                if (mIsLoadMore) {
                    SdkMyInvoiceNewActivity.this.page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }

            @Override
            public Boolean onError(String e) {
                tcManager.hideLoading();

                ToastUtils.showShortToast(e);
                if (mIsLoadMore) {
                    SdkMyInvoiceNewActivity.this.page--;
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
            invoiceRv.scrollToPosition(0);
        }
    }

    @Override
    public void onInvoicedClick(int orderId) {
        // The invoicing request sends the default title id, so it is only reachable when title
        // data has loaded; before the title request answers, or after it failed, the bean is null.
        // The confirm dialog appears only when getTodayRemind returns true; otherwise the order is
        // invoiced at once.
        if (defaultHeaderBean != null && defaultHeaderBean.getData() != null){
            boolean todayRemind = SharedPreferencesUtils.getTodayRemind();
            if (todayRemind){
                SdkApplyInvoiceDialog.showApplyInvoiceDialog(SdkMyInvoiceNewActivity.this, () -> invoicing(orderId));
            } else {
                invoicing(orderId);
            }
        }else {
            ToastUtils.showShortToast("请先填写发票抬头");
        }
    }

    /**
     * Reached only through onInvoicedClick, which has checked that defaultHeaderBean and its data
     * are set before getId is read below.
     */
    private void invoicing(int orderId){
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.invoicing(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();
                // On success the history screen is opened; this screen reloads its list in
                // onResume when the user comes back.
                toAppClass(SdkMyInvoiceNewActivity.this, SdkMyInvoiceNextActivity.class);
                return null;
            }

            @Override
            public Boolean onFailed(String httpCode, String code, String message) {
                tcManager.hideLoading();

                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String e) {
                tcManager.hideLoading();

                ToastUtils.showShortToast(e);
                return null;
            }
        }, SdkMyInvoiceNewActivity.this,defaultHeaderBean.getData().getId(),orderId);
    }
}
