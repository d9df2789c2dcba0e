/*
 * Creates a new invoice header or edits an existing one, chosen by the "key_car_manage_from"
 * extra: "add" starts with an empty form, while any other value fills it from the bean under
 * "key_invoice_title_bean". Two fields drive the form, headerType and invoiceType, each 1 or 2.
 * Click handlers update them, then setHeaderType and setInvoiceType redraw the selection icons and
 * setRequisite shows the required-field markers. Save validates by the same pair, builds a
 * SdkInvoiceHeaderBean, shows a loading dialog and sends it through the save or update request. A
 * success finishes the activity; a failure keeps the form open with a toast.
 */
package com.mivivex.cw_plugin.activity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.bean.invoice.SdkInvoiceHeaderBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkRedactInvoiceTitleActivity extends SdkBaseTitleAppCompatActivity {

    /**
     * Read in setData; only the exact string "add" selects the create request on save, and any
     * other value, null included, sends an update.
     */
    private String from;
    private SdkInvoiceHeaderBean invoiceHeaderBean;

    private LinearLayout enterpriseLl;
    private ImageView enterpriseIv;
    private LinearLayout personLl;
    private ImageView personIv;
    private LinearLayout VATTicketLl;
    private ImageView VATTicketIv;
    private LinearLayout plainInvoiceLl;
    private ImageView plainInvoiceIv;
    private EditText invoiceTitleNameEt;
    private TextView taxNoTv;
    private EditText taxNoEt;
    private TextView addressTv;
    private EditText addressEt;
    private TextView callTv;
    private EditText callEt;
    private TextView epositBankTv;
    private EditText epositBankEt;
    private TextView bankAccountTv;
    private EditText bankAccountEt;
    private TextView saveTv;
    /**
     * 抬头类型: 1 单位 2 个人
     */
    private int headerType = 1;
    /**
     * 发票类型: 1 专票 2 普通票
     */
    private int invoiceType = 2;
    /**
     * Stays -1 when adding; in edit mode it holds the id of the edited bean and goes into the
     * request bean either way.
     */
    private int invoiceHeaderId = -1;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_redact_invoice_title;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        enterpriseLl = fvbi(R.id.enterprise_ll);
        enterpriseIv = fvbi(R.id.enterprise_iv);
        personLl = fvbi(R.id.person_ll);
        personIv = fvbi(R.id.person_iv);
        VATTicketLl = fvbi(R.id.VAT_ticket_ll);
        VATTicketIv = fvbi(R.id.VAT_ticket_iv);
        plainInvoiceLl = fvbi(R.id.plain_invoice_ll);
        plainInvoiceIv = fvbi(R.id.plain_invoice_iv);
        invoiceTitleNameEt = fvbi(R.id.invoice_title_name_et);
        taxNoTv = fvbi(R.id.tax_no_tv);
        taxNoEt = fvbi(R.id.tax_no_et);
        addressTv = fvbi(R.id.address_tv);
        addressEt = fvbi(R.id.address_et);
        callTv = fvbi(R.id.call_tv);
        callEt = fvbi(R.id.call_et);
        epositBankTv = fvbi(R.id.eposit_bank_tv);
        epositBankEt = fvbi(R.id.eposit_bank_et);
        bankAccountTv = fvbi(R.id.bank_account_tv);
        bankAccountEt = fvbi(R.id.bank_account_et);
        saveTv = fvbi(R.id.save_tv);
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {
        enterpriseLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Already selected, so nothing to redraw. Switching back to 1 re-enables
                // VATTicketLl but keeps the current invoiceType, so a form forced to 2 stays on 2
                // until the user picks again.
                if (headerType == 1) {
                    return;
                }
                headerType = 1;
                setHeaderType(headerType);
                VATTicketLl.setEnabled(true);
            }
        });
        personLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Choosing header type 2 forces invoiceType to 2 and disables VATTicketLl, so
                // these clicks cannot reach the pair 2/1. Each field is assigned before its redraw
                // call because setRequisite reads the fields, not the arguments.
                if (headerType == 2) {
                    return;
                }
                headerType = 2;
                setHeaderType(headerType);
                invoiceType = 2;
                setInvoiceType(invoiceType);
                VATTicketLl.setEnabled(false);
            }
        });
        VATTicketLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // No-op when this invoice type is already selected; the same guard applies to the
                // plain option below.
                if (invoiceType == 1) {
                    return;
                }
                invoiceType = 1;
                setInvoiceType(invoiceType);
            }
        });
        plainInvoiceLl.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (invoiceType == 2) {
                    return;
                }
                invoiceType = 2;
                setInvoiceType(invoiceType);
            }
        });
        saveTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Checks run in order and stop at the first missing field with its hint toast. The
                // name is always required. Pair 1/1 also needs a tax number of at least 6
                // characters plus address, phone, bank and account. Pair 1/2 needs only a
                // non-empty tax number, so "12345" passes there but fails the length check under
                // 1/1. Header type 2 needs nothing beyond the name.
                if (TextUtils.isEmpty(invoiceTitleNameEt.getText().toString())) {
                    ToastUtils.showShortToast(R.string.sdk_invoice_title_name_hint);
                    return;
                } else if (headerType == 1 && invoiceType == 1) {
                    if (TextUtils.isEmpty(taxNoEt.getText().toString())) {
                        ToastUtils.showShortToast(R.string.sdk_tax_no_hint);
                        return;
                    } else if (taxNoEt.getText().toString().length() < 6) {
                        ToastUtils.showShortToast("纳税人识别号长度不可小于6位");
                        return;
                    } else if (TextUtils.isEmpty(addressEt.getText().toString())) {
                        ToastUtils.showShortToast(R.string.sdk_address_hint);
                        return;
                    } else if (TextUtils.isEmpty(callEt.getText().toString())) {
                        ToastUtils.showShortToast(R.string.sdk_call_hint);
                        return;
                    } else if (TextUtils.isEmpty(epositBankEt.getText().toString())) {
                        ToastUtils.showShortToast(R.string.sdk_eposit_bank_hint);
                        return;
                    } else if (TextUtils.isEmpty(bankAccountEt.getText().toString())) {
                        ToastUtils.showShortToast(R.string.sdk_bank_account_hint);
                        return;
                    }
                } else if (headerType == 1 && invoiceType == 2) {
                    if (TextUtils.isEmpty(taxNoEt.getText().toString())) {
                        ToastUtils.showShortToast(R.string.sdk_tax_no_hint);
                        return;
                    }
                }
                // All fields are sent, empty ones as "", even those not required for the current
                // pair; invoiceHeaderId is -1 for an add.
                SdkInvoiceHeaderBean sdkInvoiceHeaderBean = new SdkInvoiceHeaderBean(
                        invoiceHeaderId,
                        headerType,
                        invoiceType,
                        invoiceTitleNameEt.getText().toString(),
                        TextUtils.isEmpty(taxNoEt.getText().toString()) ? "" : taxNoEt.getText().toString(),
                        TextUtils.isEmpty(addressEt.getText().toString()) ? "" : addressEt.getText().toString(),
                        TextUtils.isEmpty(callEt.getText().toString()) ? "" : callEt.getText().toString(),
                        TextUtils.isEmpty(epositBankEt.getText().toString()) ? "" : epositBankEt.getText().toString(),
                        TextUtils.isEmpty(bankAccountEt.getText().toString()) ? "" : bankAccountEt.getText().toString());
                // Shown before either request and hidden in each of its callbacks, success or
                // failure.
                tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
                if (TextUtils.equals("add", from)) {
                    saveInvoiceHeader(sdkInvoiceHeaderBean);
                } else {
                    updateInvoiceHeader(sdkInvoiceHeaderBean);
                }
            }
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("key_car_manage_from");
        if (TextUtils.equals("add", from)) {
            mTvTitle.setText(R.string.sdk_add_invoice_title);
            invoiceTitleNameEt.setText("");
        } else {
            mTvTitle.setText(R.string.sdk_modification_invoice_title);
            // Edit mode copies the bean into the fields before the setHeaderType and
            // setInvoiceType calls below, which read them through setRequisite.
            invoiceHeaderBean = (SdkInvoiceHeaderBean)intent.getSerializableExtra("key_invoice_title_bean");
            invoiceHeaderId = invoiceHeaderBean.getId();
            headerType = invoiceHeaderBean.getHeaderType();
            invoiceType = invoiceHeaderBean.getInvoiceType();
            invoiceTitleNameEt.setText(invoiceHeaderBean.getName());
            taxNoEt.setText(invoiceHeaderBean.getNumber());
            addressEt.setText(invoiceHeaderBean.getAddress());
            callEt.setText(invoiceHeaderBean.getPhone());
            epositBankEt.setText(invoiceHeaderBean.getBank());
            bankAccountEt.setText(invoiceHeaderBean.getBankAccount());
            // 个人抬头不可选择专票
            VATTicketLl.setEnabled(headerType != 2);
        }
        // Runs in both modes, so an add starts as headerType 1 and invoiceType 2, with only the
        // tax-number marker shown.
        setHeaderType(headerType);
        setInvoiceType(invoiceType);
    }

    /**
     * The parameter shadows the field: the icons follow the argument, but setRequisite reads the
     * field, so the field must already hold the same value.
     */
    private void setHeaderType(int headerType) {
        if (headerType == 1) {
            enterpriseIv.setBackgroundResource(R.drawable.icon_sdk_invoice_select);
            personIv.setBackgroundResource(R.drawable.icon_sdk_invoice_unselect);
        } else {
            enterpriseIv.setBackgroundResource(R.drawable.icon_sdk_invoice_unselect);
            personIv.setBackgroundResource(R.drawable.icon_sdk_invoice_select);
        }
        setRequisite();
    }

    /**
     * Same contract as setHeaderType: the icons follow the argument and the markers follow the
     * fields.
     */
    private void setInvoiceType(int invoiceType) {
        if (invoiceType == 1) {
            VATTicketIv.setBackgroundResource(R.drawable.icon_sdk_invoice_select);
            plainInvoiceIv.setBackgroundResource(R.drawable.icon_sdk_invoice_unselect);
        } else {
            VATTicketIv.setBackgroundResource(R.drawable.icon_sdk_invoice_unselect);
            plainInvoiceIv.setBackgroundResource(R.drawable.icon_sdk_invoice_select);
        }
        setRequisite();
    }

    /**
     * 根据抬头类型和发票类型设置必填字段
     */
    private void setRequisite() {
        // Markers match the save checks: all five for 1/1, the tax number only for 1/2, and none
        // for header type 2 whatever invoiceType is. INVISIBLE keeps each label's space, so
        // toggling a marker does not move the rows. Values outside 1 and 2 match no branch and
        // leave the markers unchanged.
        if (headerType == 1 && invoiceType == 1) {
            addressTv.setVisibility(View.VISIBLE);
            callTv.setVisibility(View.VISIBLE);
            epositBankTv.setVisibility(View.VISIBLE);
            bankAccountTv.setVisibility(View.VISIBLE);
            taxNoTv.setVisibility(View.VISIBLE);
        } else if (headerType == 1 && invoiceType == 2) {
            addressTv.setVisibility(View.INVISIBLE);
            callTv.setVisibility(View.INVISIBLE);
            epositBankTv.setVisibility(View.INVISIBLE);
            bankAccountTv.setVisibility(View.INVISIBLE);
            taxNoTv.setVisibility(View.VISIBLE);
        } else if (headerType == 2) {
            addressTv.setVisibility(View.INVISIBLE);
            callTv.setVisibility(View.INVISIBLE);
            epositBankTv.setVisibility(View.INVISIBLE);
            bankAccountTv.setVisibility(View.INVISIBLE);
            taxNoTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On success it toasts and finishes the activity; on failure or error the filled form stays
     * open so the user can tap save again.
     */
    private void saveInvoiceHeader(SdkInvoiceHeaderBean sdkInvoiceHeaderBean) {
        UtilsManager.saveInvoiceHeaderNew(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("保存成功");
                SdkRedactInvoiceTitleActivity.this.finish();
                return null;
            }

            @Override
            public Boolean onFailed(String code, String codeDes, String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }
        }, this, sdkInvoiceHeaderBean);
    }

    /**
     * Same handling as saveInvoiceHeader but sends the update request; the bean carries the edited
     * header's id from setData.
     */
    private void updateInvoiceHeader(SdkInvoiceHeaderBean sdkInvoiceHeaderBean) {
        UtilsManager.updateInvoiceHeaderNew(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("保存成功");
                SdkRedactInvoiceTitleActivity.this.finish();
                return null;
            }

            @Override
            public Boolean onFailed(String code, String codeDes, String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }
        }, this, sdkInvoiceHeaderBean);
    }

}
