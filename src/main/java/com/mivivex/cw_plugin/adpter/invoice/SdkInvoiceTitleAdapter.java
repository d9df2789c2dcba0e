/*
 * Binds invoice header entries, such as company or personal titles with tax and bank details, into
 * paged item_sdk_invoice_title rows. Each optional detail line is hidden when its text is empty,
 * and the whole details block ll_o is hidden when all five are empty. Flags choose between the
 * default badge and a set-default button, and between enterprise and person tags. The set-default,
 * delete and modify buttons forward to a single optional listener: the first two pass the header
 * id and modify passes the whole bean.
 */
package com.mivivex.cw_plugin.adpter.invoice;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.invoice.InvoiceHeaderListBean;

public class SdkInvoiceTitleAdapter extends BaseQuickAdapter<InvoiceHeaderListBean.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    private OnInvoicedTitleClickListener mListener;

    public void setOnInvoicedTitleClickListener(OnInvoicedTitleClickListener listener) {
        this.mListener = listener;
    }

    public SdkInvoiceTitleAdapter() {
        super(R.layout.item_sdk_invoice_title);
    }

    @Override
    protected void convert(BaseViewHolder holder, InvoiceHeaderListBean.DataBean.ListBean item) {
        holder.setText(R.id.name_tv, item.getName());
        holder.setText(R.id.tax_no_tv, item.getNumber());
        holder.setText(R.id.address_tv, item.getAddress());
        holder.setText(R.id.phone_tv, item.getPhone());
        holder.setText(R.id.deposit_bank_tv, item.getBank());
        holder.setText(R.id.bank_account_tv, item.getBankAccount());

        // An isDefault value of 1 shows the default badge and hides the set-default button. Any
        // other value shows the button instead.
        if (item.getIsDefault() == 1) {
            holder.setGone(R.id.invoice_default_tv, false);
            holder.setGone(R.id.set_default_tv, true);
        } else {
            holder.setGone(R.id.invoice_default_tv, true);
            holder.setGone(R.id.set_default_tv, false);
        }

        // A headerType of 1 shows the enterprise tag, and any other value shows the person tag.
        if (item.getHeaderType() == 1) {
            holder.setGone(R.id.invoice_enterprise_tv, false);
            holder.setGone(R.id.invoice_person_tv, true);
        } else {
            holder.setGone(R.id.invoice_enterprise_tv, true);
            holder.setGone(R.id.invoice_person_tv, false);
        }

        // v_o is decided by this block and the next one together. Only the address block's value
        // survives, so v_o ends up visible only when both the tax number and the address are
        // non-empty. For example, with a number and no address, the line here shows v_o and the
        // address branch then hides it again.
        if (TextUtils.isEmpty(item.getNumber())) {
            holder.setGone(R.id.tax_no_ll, true);
        } else {
            holder.setGone(R.id.tax_no_ll, false);
            holder.setGone(R.id.v_o, false);
        }

        if (TextUtils.isEmpty(item.getAddress())) {
            holder.setGone(R.id.address_ll, true);
            holder.setGone(R.id.v_o, true);
        } else {
            holder.setGone(R.id.address_ll, false);

            if (TextUtils.isEmpty(item.getNumber())) {
                holder.setGone(R.id.v_o, true);
            } else {
                holder.setGone(R.id.v_o, false);
            }
        }

        if (TextUtils.isEmpty(item.getPhone())) {
            holder.setGone(R.id.phone_ll, true);
        } else {
            holder.setGone(R.id.phone_ll, false);
        }

        if (TextUtils.isEmpty(item.getBank())) {
            holder.setGone(R.id.deposit_bank_ll, true);
        } else {
            holder.setGone(R.id.deposit_bank_ll, false);
        }

        if (TextUtils.isEmpty(item.getBankAccount())) {
            holder.setGone(R.id.bank_account_ll, true);
        } else {
            holder.setGone(R.id.bank_account_ll, false);
        }

        // The checks use TextUtils.isEmpty, so a null field counts as empty just like an empty
        // string.
        if (TextUtils.isEmpty(item.getNumber()) && TextUtils.isEmpty(item.getAddress()) && TextUtils.isEmpty(item.getPhone())
                && TextUtils.isEmpty(item.getBank()) && TextUtils.isEmpty(item.getBankAccount())
        ) {
            holder.setGone(R.id.ll_o, true);
        } else {
            holder.setGone(R.id.ll_o, false);
        }


        // The three listeners are reattached on every bind, so each action refers to the currently
        // bound header.
        holder.getView(R.id.set_default_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDefaultClick(item.getId());
            }
        });

        holder.getView(R.id.delete_invoice_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDeleteClick(item.getId());
            }
        });

        holder.getView(R.id.modification_invoice_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onModificationClick(item);
            }
        });
    }

    public interface OnInvoicedTitleClickListener {
        void onDeleteClick(int id);

        void onDefaultClick(int id);

        void onModificationClick(InvoiceHeaderListBean.DataBean.ListBean item);
    }
}
