/*
 * Shows a preview screen for one invoice, whose image URL arrives in the launching intent under
 * key_invoice_img_url. setData stores that URL, and the two click listeners read it when tapped.
 * One opens SdkInvoiceInformationActivity with the URL under the same key, and the other copies
 * the URL to the clipboard as plain text. Both do nothing when the URL is missing or empty.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

/**
 * 预览发票
 */

public class SdkPreviewInvoiceActivity extends SdkBaseTitleAppCompatActivity {

    private TextView checkOriginalInvoiceTv;
    private TextView copyDownloadLinkTv;

    private String invoiceImgUrl;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(SdkPreviewInvoiceActivity.this, R.color.sdk_F8F9FB), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_preview_invoice;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        checkOriginalInvoiceTv = fvbi(R.id.check_original_invoice_tv);
        copyDownloadLinkTv = fvbi(R.id.copy_download_link_tv);

        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_F8F9FB));
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {

        //查看原发票
        checkOriginalInvoiceTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The URL is passed on unchanged under the same extra key.
                if (!TextUtils.isEmpty(invoiceImgUrl)){
                    Bundle bundle = new Bundle();
                    bundle.putString("key_invoice_img_url",invoiceImgUrl);
                    toAppClass(SdkPreviewInvoiceActivity.this, SdkInvoiceInformationActivity.class,bundle);
                }
            }
        });
        //复制下载链接
        copyDownloadLinkTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!TextUtils.isEmpty(invoiceImgUrl)){
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is fixed; only the URL text is what gets pasted.
                    ClipData mClipData = ClipData.newPlainText("Label", invoiceImgUrl);
                    clipboard.setPrimaryClip(mClipData);

                    ToastUtils.showShortToast("复制成功");
                }
            }
        });

    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_preview_invoice);

        // Stays null when the extra is absent, and the TextUtils.isEmpty checks in both listeners
        // treat that as empty.
        invoiceImgUrl = getIntent().getStringExtra("key_invoice_img_url");

    }

    @Override
    public void onClick(View view) {

    }

}
