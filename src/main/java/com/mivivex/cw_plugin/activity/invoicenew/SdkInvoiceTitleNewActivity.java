/*
 * Lists the user's invoice headers five at a time and lets them add, edit, delete or set one as
 * the default. Each onResume resets the paging state with initializeDate and loads page 1 again,
 * so the list is rebuilt after returning from SdkRedactInvoiceTitleActivity; the add and edit
 * actions both open that screen with a mode string in the bundle. The callback in
 * invoiceHeaderListNew replaces the list on the first response after a reset and appends later
 * responses. The load-more listener asks for the next page only while the last page was full.
 * Setting a default or deleting a header calls the server, then resets and reloads from page 1 on
 * success.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.activity.invoice.SdkRedactInvoiceTitleActivity;
import com.mivivex.cw_plugin.adpter.invoicenew.SdkInvoiceTitleNewAdapter;
import com.mivivex.cw_plugin.bean.invoice.SdkInvoiceHeaderBean;
import com.mivivex.cw_plugin.bean.invoicenew.InvoiceHeaderListNewBean;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkInvoiceTitleNewActivity extends SdkBaseTitleAppCompatActivity implements SdkInvoiceTitleNewAdapter.OnInvoicedTitleClickListener {

    private RecyclerView invoiceTitleRv;
    private TextView addInvoiceTv;
    private LinearLayout invoiceNullLl;

    /**
     * Its item clicks arrive at onDefaultClick, onDeleteClick and onModificationClick of this
     * activity.
     */
    private SdkInvoiceTitleNewAdapter mAdapter;
    private BaseLoadMoreModule loadMoreModule;
    private int page = 1;//初始页
    /**
     * Holds the number of records in the latest response, not a grand total; the load-more check
     * compares it with pageSize.
     */
    private int mTotal = 0; // 数据总数
    private int pageSize = 5;//  每页的个数

    private boolean mIsError = false; // 加载更多是否有误
    /**
     * False after each reset, so the next response replaces the list; set true by that response,
     * so later ones are appended.
     */
    private boolean mIsLoadMore = false; // 是否加载更多中

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_invoice_title_new;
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
        addInvoiceTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key_car_manage_from", "add");
                toAppClass(SdkInvoiceTitleNewActivity.this, SdkRedactInvoiceTitleActivity.class, bundle);
            }
        });
    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_invoice_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        invoiceTitleRv.setLayoutManager(linearLayoutManager);
        mAdapter = new SdkInvoiceTitleNewAdapter();
        invoiceTitleRv.setAdapter(mAdapter);
        mAdapter.setOnInvoicedTitleClickListener(this);

        // 加载更多
        loadMoreModule = mAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(() -> {
            // A full page suggests there may be more. For example, with pageSize 5, a last
            // response of 5 records asks for the next page, while 3 records ends loading more.
            if (pageSize != mTotal) {
                loadMoreModule.loadMoreEnd();
            } else {
                // 处理加载更多的逻辑
                if (!mIsError) {
                    // page is advanced before the request, and the failure callbacks step it back.
                    page++;
                    invoiceHeaderListNew(false, page, pageSize);
                } else {
                    mIsError = true;
                    loadMoreModule.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so an add or edit made on the other screen
        // shows up at once.
        initializeDate(true);
        invoiceHeaderListNew(true, page, pageSize);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDefaultClick(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        setDefaultNew(id);
    }

    @Override
    public void onDeleteClick(int id, int isDefault) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        // A value of 1 marks the default header, which cannot be deleted; any other header asks
        // for confirmation in a dialog first.
        if (isDefault == 1) {
            ToastUtils.showShortToast("无法删除默认抬头");
        } else {
            SdkHintDialog.showHintDialog(SdkInvoiceTitleNewActivity.this, true
                    , "温馨提示", "是否删除该发票抬头？", "确定", "",
                    () -> deleteNew(id), null);
        }
    }

    @Override
    public void onModificationClick(InvoiceHeaderListNewBean.DataBean.RecordsBean recordsBean) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        // The selected record's fields are copied into the bean that the edit screen receives as a
        // serializable extra, together with the mode "modification".
        SdkInvoiceHeaderBean invoiceHeaderBean = new SdkInvoiceHeaderBean(recordsBean.getId(), recordsBean.getHeaderType(),
                recordsBean.getInvoiceType(), recordsBean.getHeaderName(), recordsBean.getTaxNumber(),
                recordsBean.getAddress(), recordsBean.getPhone(), recordsBean.getOpenBank(), recordsBean.getBankAccount());
        Bundle bundle = new Bundle();
        bundle.putString("key_car_manage_from", "modification");
        bundle.putSerializable("key_invoice_title_bean", invoiceHeaderBean);
        toAppClass(this, SdkRedactInvoiceTitleActivity.class, bundle);
    }

    //新开票抬头列表
    private void invoiceHeaderListNew(boolean isLoading, int page, int pageSize) {
        if (isLoading) {
            // Load-more requests pass false and show no dialog, because the list footer shows
            // their progress.
            tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        }
        UtilsManager.invoiceHeaderListNew(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String response) {
                // Closed even when no dialog was shown.
                tcManager.hideLoading();
                InvoiceHeaderListNewBean bean = new Gson().fromJson(response, InvoiceHeaderListNewBean.class);
                // Recorded before the branch, so both the first page and later pages feed the next
                // load-more check.
                mTotal = bean.getData().getRecords().size();
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    // The empty-state view depends only on this first page after a reset.
                    mAdapter.setList(bean.getData().getRecords());
                    if (bean.getData().getRecords().size()>0){
                        invoiceNullLl.setVisibility(View.GONE);
                    } else {
                        invoiceNullLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.addData(bean.getData().getRecords());
                    loadMoreModule.loadMoreComplete();
                }
                // Load-more is turned on only after a successful response, so its listener never
                // runs before the list has data.
                loadMoreModule.setEnableLoadMore(true);
                return null;
            }

            @Override
            public Boolean onFailed(String failed, String url, String msg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);
                // A failed next page steps the page back, so the footer's retry asks for it again.
                if (mIsLoadMore) {
                    SdkInvoiceTitleNewActivity.this.page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                if (mIsLoadMore) {
                    SdkInvoiceTitleNewActivity.this.page--;
                    loadMoreModule.loadMoreFail();
                }
                return null;
            }

        }, this, page, pageSize);
    }

    /**
     * 初始化数据
     */
    private void initializeDate(boolean isScroll) {
        page = 1;//初始页
        mTotal = 0; // 数据总数
        mIsError = false; // 加载更多是否有误
        mIsLoadMore = false; // 是否加载更多中
        if (isScroll) {
            invoiceTitleRv.scrollToPosition(0);
        }
    }

    //设为默认抬头
    private void setDefaultNew(int id) {
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.setDefaultNew(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("设置成功");
                // The list reloads from page 1 so that the new default header shows up.
                initializeDate(true);
                invoiceHeaderListNew(true, page, pageSize);
                return null;
            }

            @Override
            public Boolean onFailed(String failed, String url, String msg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }

        }, this, id);
    }

    //删除发票抬头
    private void deleteNew(int id) {
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.setDeleteNew(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("删除成功");
                // Rows are removed locally at once. The server's later pages have shifted by the
                // deleted row, so the list is then fetched again from page 1.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    // Rows are matched by id, and every row with the deleted id is removed.
                    if (id == mAdapter.getData().get(i).getId()) {
                        mAdapter.removeAt(i);
                    }
                }
                // The empty-state view follows the local rows straight away, before the reload
                // comes back.
                if (mAdapter.getData().size() > 0) {
                    invoiceNullLl.setVisibility(View.GONE);
                } else {
                    invoiceNullLl.setVisibility(View.VISIBLE);
                }
                initializeDate(true);
                invoiceHeaderListNew(true, page, pageSize);
                return null;
            }

            @Override
            public Boolean onFailed(String failed, String url, String msg) {
                tcManager.hideLoading();
                // A fixed message is shown instead of the server's text, and the list is left
                // unchanged.
                ToastUtils.showShortToast("删除发票抬头失败");
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("删除发票抬头失败");
                return null;
            }

        }, this, id);
    }

}
