/*
 * Manages the user's invoice headers. It lists them in pages of five from
 * UtilsManager.invoiceHeaderList. A row can be made the default, deleted after a hint dialog, or
 * opened for editing in SdkRedactInvoiceTitleActivity, which the add button also opens. Paging
 * uses the shared fields page, mTotal, mIsError and mIsLoadMore. initializeDate resets them, and
 * the load-more listener and request callbacks read them. Each full reload resets that state
 * before asking for page 1, so the response replaces the list. Full reloads happen in onResume,
 * after setting a default and after a delete.
 */
package com.mivivex.cw_plugin.activity.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.adpter.invoice.SdkInvoiceTitleAdapter;
import com.mivivex.cw_plugin.bean.invoice.InvoiceHeaderListBean;
import com.mivivex.cw_plugin.bean.invoice.SdkInvoiceHeaderBean;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkInvoiceTitleActivity extends SdkBaseTitleAppCompatActivity implements SdkInvoiceTitleAdapter.OnInvoicedTitleClickListener{

    private RecyclerView invoiceTitleRv;
    private TextView addInvoiceTv;
    private SdkInvoiceTitleAdapter mAdapter;
    private BaseLoadMoreModule loadMoreModule;
    /**
     * One-based page index. The load-more listener advances it, and it is stepped back when a
     * later page fails.
     */
    private int page = 1;
    /**
     * Row count of the most recent response, compared with pageSize to decide whether more pages
     * may exist.
     */
    private int mTotal = 0;
    private int pageSize = 5;
    private boolean mIsError = false;
    /**
     * False until the first response after a reset. It picks between setList and addData, and
     * gates the page step-back on failure.
     */
    private boolean mIsLoadMore = false;
    private LinearLayout invoiceNullLl;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this,R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_invoice_title;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        invoiceTitleRv = fvbi(R.id.invoice_title_rv);
        addInvoiceTv = fvbi(R.id.add_invoice_tv);
        invoiceNullLl = fvbi(R.id.invoice_null_ll);
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {
        // The add path passes key_car_manage_from as add with no header bean. The edit path passes
        // modification and the bean under key_invoice_title_bean.
        addInvoiceTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putString("key_car_manage_from","add");
                toAppClass(SdkInvoiceTitleActivity.this, SdkRedactInvoiceTitleActivity.class,mBundle);
            }
        });
    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_invoice_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        invoiceTitleRv.setLayoutManager(layoutManager);
        mAdapter = new SdkInvoiceTitleAdapter();
        invoiceTitleRv.setAdapter(mAdapter);
        mAdapter.setOnInvoicedTitleClickListener(this);

        // Unlike the history screen, setData makes no request here. The first page is fetched in
        // onResume.
        loadMoreModule = mAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(() -> {
            // A response with exactly pageSize rows lets the next page be asked for. A page of 0
            // to 4 rows marks the end of the list.
            if (pageSize != mTotal) {
                loadMoreModule.loadMoreEnd();
            } else {
                if (!mIsError) {
                    int pageNumber = ++page;
                    invoiceHeaderList(false, pageNumber, pageSize);
                } else {
                    mIsError = true;
                    loadMoreModule.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDefaultClick(int id) {
        // Returns early when FastDoubleClickUtil reports a repeat tap, so a quick second tap sends
        // no further request.
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        setDefault(id);
    }

    @Override
    public void onDeleteClick(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;

        // Deletion happens only in the callback handed to the hint dialog, never straight from the
        // row tap.
        SdkHintDialog.showHintDialog(SdkInvoiceTitleActivity.this, true, "温馨提示",
                "是否删除该发票抬头？", "确定", "", () -> {
                    delete(id);
                }, null);
    }

    @Override
    public void onModificationClick(InvoiceHeaderListBean.DataBean.ListBean listBean) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;

        // Nine fields of the row are copied into a SdkInvoiceHeaderBean. This lets the data travel
        // in the Bundle as a Serializable extra.
        SdkInvoiceHeaderBean sdkInvoiceHeaderBean = new SdkInvoiceHeaderBean(listBean.getId(),listBean.getHeaderType(),
                listBean.getInvoiceType(),listBean.getName(),listBean.getNumber(),listBean.getAddress(),
                listBean.getPhone(),listBean.getBank(),listBean.getBankAccount());
        Bundle mBundle = new Bundle();
        mBundle.putString("key_car_manage_from","modification");
        mBundle.putSerializable("key_invoice_title_bean",sdkInvoiceHeaderBean);
        toAppClass(SdkInvoiceTitleActivity.this, SdkRedactInvoiceTitleActivity.class,mBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and on every return to this screen, including back from
        // the edit screen. The list therefore restarts from page 1 each time and shows any edits
        // made there.
        initializeDate(true);
        invoiceHeaderList(true, page, pageSize);
    }

    private void initializeDate(boolean isRv) {
        page = 1;
        mTotal = 0;
        mIsError = false;
        mIsLoadMore = false;
        if (isRv) {
            invoiceTitleRv.scrollToPosition(0);
        }
    }

    private void invoiceHeaderList(boolean isShowLoading, int pageNo, int pageSize) {
        if (isShowLoading) {
            tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        }

        UtilsManager.invoiceHeaderList(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                InvoiceHeaderListBean invoiceHeaderListBean = new Gson().fromJson(response,InvoiceHeaderListBean.class);
                // Holds only this page's size, not the total. For example, 5 rows allows another
                // request and 2 rows ends paging.
                mTotal = invoiceHeaderListBean.getData().getList().size();

                // The first response after a reset replaces the rows and toggles the empty
                // placeholder. Later pages are appended and the footer's loading state is closed.
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    mAdapter.setList(invoiceHeaderListBean.getData().getList());

                    if (invoiceHeaderListBean.getData().getList().size() > 0) {
                        invoiceNullLl.setVisibility(View.GONE);
                    } else {
                        // 发票抬头列表为空 显示空图片
                        invoiceNullLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.addData(invoiceHeaderListBean.getData().getList());
                    loadMoreModule.loadMoreComplete();
                }

                // Re-enabled after each success so the listener can fire again at the end of the
                // list.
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
                // Same recovery as onFailed: only a later page steps page back and marks the
                // footer failed.
                if (mIsLoadMore) {
                    page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }
        },this,pageNo,pageSize);
    }

    /**
     * 设置默认抬头
     * */
    private void setDefault(int id) {
        // No loading dialog is shown for this call. On success the reload shows one and rebuilds
        // the list from page 1, so the rows match the server's state after the change.
        UtilsManager.setDefault(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                ToastUtils.showShortToast("设置成功");
                initializeDate(true);
                invoiceHeaderList(true, page, pageSize);
                return null;
            }

            @Override
            public Boolean onFailed(String code, String contact, String errMsg) {
                ToastUtils.showShortToast(errMsg);
                return null;
            }

            @Override
            public Boolean onError(String e) {
                ToastUtils.showShortToast(e);
                return null;
            }
        },this,id);
    }

    /**
     * 删除发票抬头
     * */
    private void delete(int id) {
        // The dialog stays up until a callback hides it. On success it is hidden, then shown again
        // by the reload.
        tcManager.showLoading(false,getResources().getString(R.string.sdk_please_wait));
        UtilsManager.setDelete(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("删除成功");

                // Rows are removed locally at once. The server's later pages have shifted by the
                // deleted row, so the list is then fetched again from page 1.
                for (int i=0;i<mAdapter.getData().size();i++) {
                    if (id == mAdapter.getData().get(i).getId()) {
                        mAdapter.removeAt(i);
                    }
                }

                // The placeholder follows the rows left after local removal, before the reload's
                // response arrives.
                if (mAdapter.getData().size() > 0) {
                    invoiceNullLl.setVisibility(View.GONE);
                } else {
                    invoiceNullLl.setVisibility(View.VISIBLE);
                }
                initializeDate(true);
                invoiceHeaderList(true, page, pageSize);

                return null;
            }

            @Override
            public Boolean onFailed(String code, String contact, String errMsg) {
                // A failure shows a fixed message instead of errMsg and leaves the list as it was.
                tcManager.hideLoading();
                ToastUtils.showShortToast("删除发票抬头失败");
                return null;
            }

            @Override
            public Boolean onError(String e) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("删除发票抬头失败");
                return null;
            }
        },SdkInvoiceTitleActivity.this,id);
    }
}
