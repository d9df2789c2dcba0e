/*
 * Contact page with two rows: one opens a call dialog for the customer-service number after
 * checking the CALL_PHONE runtime permission, and the other only shows a toast. The permission
 * flow runs through EasyPermissions: when the permission is missing, a request is made with
 * CALL_CONTACTS_PERM, the system result comes back through onRequestPermissionsResult, which hands
 * it to EasyPermissions, and once it is granted the library calls callPhone again, because
 * callPhone carries the same code in its annotation. The user therefore does not have to tap the
 * row a second time.
 */
package com.mivivex.cw_plugin.activity.index;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.dialog.call.SdkCallDialog;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SdkContactServiceActivity extends SdkBaseActivity implements EasyPermissions.PermissionCallbacks{

    private RelativeLayout serviceCallRl;
    private RelativeLayout contactServiceRl;
    private ImageView titleBackIv;
    private RelativeLayout mRlTitleContainer;
    /**
     * The one permission both checked and requested; sharing this array keeps the check and the
     * request in step.
     */
    private static final String[] CALL_PERMISSION = {Manifest.permission.CALL_PHONE};
    /**拨号*/
    private static final int CALL_CONTACTS_PERM = 130;
    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.transparent),true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_contact_service;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer = fvbi(R.id.rl_title);
        // These two rows are looked up with findViewById directly rather than fvbi.
        serviceCallRl=findViewById(R.id.service_call_rl);
        contactServiceRl=findViewById(R.id.contact_service_rl);
        titleBackIv = fvbi(R.id.title_back_iv);
        int barHeight = ScreenUtils.getStatusBarSize(this);
        // Copying the current params keeps the width and height, and only the top margin changes,
        // so the title sits below the transparent status bar by exactly its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        params.topMargin = barHeight;
        mRlTitleContainer.setLayoutParams(params);
    }

    @Override
    protected void setViewListener() {
        titleBackIv .setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        serviceCallRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With the permission already granted, the dialog opens at once; otherwise the
                // system prompt is shown with the rationale text, and the outcome arrives in
                // onRequestPermissionsResult.
                if (hasCallPermission()) {
                    callPhone();
                } else {
                    EasyPermissions.requestPermissions(SdkContactServiceActivity.this, "请求权限", CALL_CONTACTS_PERM, CALL_PERMISSION);
                }
            }
        });

        contactServiceRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Shows a string resource only; this row starts no call or screen.
                ToastUtils.showShortToast(R.string.sdk_contact_service);
            }
        });
    }
    /**
     * 拨打客服热线
     */
    @AfterPermissionGranted(CALL_CONTACTS_PERM)
    private void callPhone() {
        // The number comes from the sdk_service_phone_no string resource; what happens after the
        // dialog opens is up to SdkCallDialog.
        new SdkCallDialog().callDialog(this, getResources().getString(R.string.sdk_service_phone_no));
    }


    /**
     * True only when every permission in CALL_PERMISSION is granted.
     */
    private boolean hasCallPermission() {
        return EasyPermissions.hasPermissions(this, CALL_PERMISSION);
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Logging only; the call is resumed through the annotation on callPhone, not from here.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted,
        // onPermissionsDenied or the annotated callPhone; super runs first so the base class still
        // sees the result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
