/*
 * Shows the invoice details screen through the base title activity's hooks. They colour the status
 * bar and title bar with the background colour, hide the divider line, load the details layout and
 * set the title. The screen registers no listeners and fetches no data.
 */
package com.mivivex.cw_plugin.activity.invoice;

import android.os.Bundle;
import android.view.View;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.utils.ScreenUtils;

public class SdkInvoiceDetailsActivity extends SdkBaseTitleAppCompatActivity{
    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this,R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_invoice_details;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_invoice_details);
    }

    @Override
    public void onClick(View v) {

    }


}
