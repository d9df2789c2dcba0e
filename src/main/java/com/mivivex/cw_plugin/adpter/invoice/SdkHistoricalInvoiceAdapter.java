/*
 * Lists historical invoices with load-more paging, showing each invoice's date, name and paid
 * amount. Tapping a row notifies an optional listener with no arguments.
 */
package com.mivivex.cw_plugin.adpter.invoice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.invoice.SdkHistoryListBean;

/**
 * Implementing LoadMoreModule turns on the library's load-more support for this adapter.
 */
public class SdkHistoricalInvoiceAdapter extends BaseQuickAdapter<SdkHistoryListBean.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    private OnHistoricalInvoicedClickListener mListener;

    public void setOnHistoricalInvoicedClickListener(OnHistoricalInvoicedClickListener listener) {
        this.mListener = listener;
    }

    public SdkHistoricalInvoiceAdapter() {
        super(R.layout.item_sdk_historical_invoice);
    }

    @Override
    protected void convert(BaseViewHolder holder, SdkHistoryListBean.DataBean.ListBean item) {
        holder.setText(R.id.time_tv, item.getInvoiceDate());
        holder.setText(R.id.name_tv, item.getName());
        // The pay amount is shown through String.valueOf, so it keeps Java's default text form
        // with no currency formatting.
        holder.setText(R.id.amount_tv, String.valueOf(item.getPayAmount()));

        // The callback carries no item or id, so the receiver cannot tell which row was tapped.
        holder.getView(R.id.historical_invoice_ll).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onHistoricalInvoicedClick();
            }
        });
    }

    public interface OnHistoricalInvoicedClickListener {
        void onHistoricalInvoicedClick();
    }
}
