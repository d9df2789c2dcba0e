/*
 * Binds issued invoice records into rows of item_sdk_my_page_invoice, with load-more paging from
 * LoadMoreModule. invoiceStatus drives both display and behaviour: 1 shows the in-progress label
 * in one colour plus a hint, and 2 shows the completed label in another colour plus the view
 * button. Tapping the row or the view button passes the record's invoice image URL to the listener
 * set through setOnMyInvoicePageClickListener, but only for status 2 and only when a listener is
 * set.
 */
package com.mivivex.cw_plugin.adpter.invoicenew;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.invoicenew.MyInvoicePageBean;

public class SdkMyInvoicePageAdapter extends BaseQuickAdapter<MyInvoicePageBean.DataBean.RecordsBean, BaseViewHolder> implements LoadMoreModule {
    private OnMyInvoicePageClickListener mListener;

    public void setOnMyInvoicePageClickListener(OnMyInvoicePageClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnMyInvoicePageClickListener {
        void onCheckInvoice(String invoiceImgUrl);
    }

    public SdkMyInvoicePageAdapter() {
        super(R.layout.item_sdk_my_page_invoice);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyInvoicePageBean.DataBean.RecordsBean item) {

        helper.setText(R.id.time_tv, item.getCreateTime());
        helper.setText(R.id.name_tv, item.getHeaderName());
        helper.setText(R.id.amount_tv, String.valueOf(item.getAmountString()));

        if (item.getInvoiceStatus() == 1) {
            helper.setText(R.id.invoice_status_tv, getContext().getString(R.string.sdk_invoicing_progress));
            helper.setTextColor(R.id.invoice_status_tv, getContext().getResources().getColor(R.color.sdk_FF3E4B));
            helper.setGone(R.id.invoicing_hint_tv, false);
            // setVisible(false) makes the button invisible but keeps its space in the layout,
            // unlike setGone, which removes the hint entirely.
            helper.setVisible(R.id.check_invoice_tv, false);
        } else if (item.getInvoiceStatus() == 2) {
            helper.setText(R.id.invoice_status_tv, getContext().getString(R.string.sdk_completion_invoice));
            helper.setTextColor(R.id.invoice_status_tv, getContext().getResources().getColor(R.color.sdk_pitch_on));
            helper.setGone(R.id.invoicing_hint_tv, true);
            helper.setVisible(R.id.check_invoice_tv, true);
        }

        // The row and the button share the same guard, so only a status 2 record fires
        // onCheckInvoice and taps on any other record do nothing.
        helper.getView(R.id.historical_invoice_ll).setOnClickListener(view -> {

            if (mListener != null) {
                if (item.getInvoiceStatus() == 2) {
                    mListener.onCheckInvoice(item.getInvoiceImgUrl());
                }
            }
        });

        helper.getView(R.id.check_invoice_tv).setOnClickListener(view -> {

            if (mListener != null) {
                if (item.getInvoiceStatus() == 2) {
                    mListener.onCheckInvoice(item.getInvoiceImgUrl());
                }
            }
        });

    }
}
