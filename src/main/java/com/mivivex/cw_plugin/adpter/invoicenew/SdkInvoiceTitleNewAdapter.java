/*
 * Binds each saved invoice header record into one row of item_sdk_invoice_title, with load-more
 * paging from LoadMoreModule. convert fills the texts, switches the badges, hides each empty
 * detail row, then wires three buttons to the listener set through
 * setOnInvoicedTitleClickListener. The listener is read only when a button is clicked, so it can
 * be set before or after data arrives, and while it is null clicks do nothing.
 */
package com.mivivex.cw_plugin.adpter.invoicenew;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.invoicenew.InvoiceHeaderListNewBean;

public class SdkInvoiceTitleNewAdapter extends BaseQuickAdapter<InvoiceHeaderListNewBean.DataBean.RecordsBean, BaseViewHolder> implements LoadMoreModule {

    private OnInvoicedTitleClickListener mListener;

    public void setOnInvoicedTitleClickListener(OnInvoicedTitleClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The edit callback gets the whole record, while the other two get only the id, plus the
     * default flag for deletes.
     */
    public interface OnInvoicedTitleClickListener {
        void onDefaultClick(int id);

        void onDeleteClick(int id, int isDefault);

        void onModificationClick(InvoiceHeaderListNewBean.DataBean.RecordsBean bean);

    }

    public SdkInvoiceTitleNewAdapter() {
        super(R.layout.item_sdk_invoice_title);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvoiceHeaderListNewBean.DataBean.RecordsBean item) {
        helper.setText(R.id.name_tv, item.getHeaderName());
        helper.setText(R.id.tax_no_tv, item.getTaxNumber());
        helper.setText(R.id.address_tv, item.getAddress());
        helper.setText(R.id.phone_tv, item.getPhone());
        helper.setText(R.id.deposit_bank_tv, item.getOpenBank());
        helper.setText(R.id.bank_account_tv, item.getBankAccount());

        // isDefault 1 shows the default badge and hides the set-default button, so an already
        // default header cannot be set again from its row; any other value does the reverse.
        if (item.getIsDefault() == 1) {
            helper.setGone(R.id.invoice_default_tv, false);
            helper.setGone(R.id.set_default_tv, true);
        } else {
            helper.setGone(R.id.invoice_default_tv, true);
            helper.setGone(R.id.set_default_tv, false);
        }
        // headerType 1 shows the enterprise badge; every other value shows the person badge.
        if (item.getHeaderType() == 1) {
            helper.setGone(R.id.invoice_enterprise_tv, false);
            helper.setGone(R.id.invoice_person_tv, true);
        } else {
            helper.setGone(R.id.invoice_enterprise_tv, true);
            helper.setGone(R.id.invoice_person_tv, false);
        }

        // Rows are recycled, so each branch must set visibility explicitly, or a row hidden for
        // one item would stay hidden for the next.
        if (TextUtils.isEmpty(item.getTaxNumber())) {
            helper.setGone(R.id.tax_no_ll, true);
        } else {
            helper.setGone(R.id.tax_no_ll, false);
            // The address block below always decides v_o's final state, leaving it visible only
            // when both tax number and address are non-empty; for example, a tax number with no
            // address hides it.
            helper.setGone(R.id.v_o, false);
        }
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.setGone(R.id.address_ll, true);
            helper.setGone(R.id.v_o, true);
        } else {
            helper.setGone(R.id.address_ll, false);
            if (TextUtils.isEmpty(item.getTaxNumber())) {
                helper.setGone(R.id.v_o, true);
            } else {
                helper.setGone(R.id.v_o, false);
            }
        }

        if (TextUtils.isEmpty(item.getPhone())) {
            helper.setGone(R.id.phone_ll, true);
        } else {
            helper.setGone(R.id.phone_ll, false);

        }

        if (TextUtils.isEmpty(item.getOpenBank())) {
            helper.setGone(R.id.deposit_bank_ll, true);
        } else {
            helper.setGone(R.id.deposit_bank_ll, false);
        }
        if (TextUtils.isEmpty(item.getBankAccount())) {
            helper.setGone(R.id.bank_account_ll, true);
        } else {
            helper.setGone(R.id.bank_account_ll, false);
        }

        // When all five details are empty, the whole ll_o container is hidden as well.
        if (TextUtils.isEmpty(item.getTaxNumber()) && TextUtils.isEmpty(item.getAddress()) && TextUtils.isEmpty(item.getPhone()) && TextUtils.isEmpty(item.getOpenBank()) && TextUtils.isEmpty(item.getBankAccount())) {
            helper.setGone(R.id.ll_o, true);
        } else {
            helper.setGone(R.id.ll_o, false);
        }

        // Listeners are reassigned on every bind so a recycled view reports the item it now shows.
        helper.getView(R.id.set_default_tv).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onDefaultClick(item.getId());
            }
        });
        helper.getView(R.id.delete_invoice_tv).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onDeleteClick(item.getId(), item.getIsDefault());
            }
        });

        helper.getView(R.id.modification_invoice_tv).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onModificationClick(item);
            }
        });
    }
}
