/*
 * Binds paid order records into rows of item_sdk_invoiced_new, showing pay time, service name,
 * order number and amount, with load-more paging from LoadMoreModule. The make-invoice button
 * reports the record's order id, not its list position, to the listener set through
 * setOnInvoicedClickListener, and the click is ignored while no listener is set.
 */
package com.mivivex.cw_plugin.adpter.invoicenew;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.invoicenew.MyInvoiceListNewBean;

public class SdkInvoicedNewAdapter extends BaseQuickAdapter<MyInvoiceListNewBean.DataBean.RecordsBean, BaseViewHolder> implements LoadMoreModule {

    private OnInvoicedClickListener mListener;

    public void setOnInvoicedClickListener(OnInvoicedClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnInvoicedClickListener {
        void onInvoicedClick(int id);
    }

    public SdkInvoicedNewAdapter() {
        super(R.layout.item_sdk_invoiced_new);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyInvoiceListNewBean.DataBean.RecordsBean item) {
        helper.setText(R.id.time_tv, item.getPayTime());
        helper.setText(R.id.service_type_tv, item.getServiceName());
        helper.setText(R.id.number_tv, item.getOrderNumber());
        helper.setText(R.id.amount_tv, String.valueOf(item.getPayAmount()));

        // Reassigned on each bind so a recycled row reports the order it now displays.
        helper.getView(R.id.make_invoice_tv).setOnClickListener(view -> {
            if (mListener != null){
                mListener.onInvoicedClick(item.getOrderId());
            }
        });

    }


}
