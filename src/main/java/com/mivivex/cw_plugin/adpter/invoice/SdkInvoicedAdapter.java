/*
 * Lists invoiceable orders from the nested my-invoice response with load-more paging. Each row
 * shows pay time, service type, order number and paid amount, and its make-invoice button notifies
 * an optional listener.
 */
package com.mivivex.cw_plugin.adpter.invoice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.invoice.MyInvoiceListBean;

public class SdkInvoicedAdapter extends BaseQuickAdapter<MyInvoiceListBean.DataBean.ListBeanX.ListBean, BaseViewHolder> implements LoadMoreModule {
    private OnInvoicedClickListener mListener;

    public void setOnInvoicedClickListener(OnInvoicedClickListener listener) {
        this.mListener = listener;
    }

    public SdkInvoicedAdapter() {
        super(R.layout.item_sdk_invoiced);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyInvoiceListBean.DataBean.ListBeanX.ListBean item) {
        holder.setText(R.id.time_tv, item.getPayTime());
        holder.setText(R.id.service_type_tv, item.getServiceType());
        holder.setText(R.id.number_tv, item.getOrderNumber());
        // The pay amount goes through String.valueOf, so it appears in Java's default text form
        // without currency formatting.
        holder.setText(R.id.amount_tv, String.valueOf(item.getPayAmount()));

        // onInvoicedClick receives no item, id or position, so the receiver cannot tell which
        // order's button was pressed.
        holder.getView(R.id.make_invoice_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onInvoicedClick();
            }
        });
    }

    public interface OnInvoicedClickListener {
        void onInvoicedClick();
    }
}
