/*
 * Checks the contact screen, with OrderFlow.open before each test and OrderFlow.close after it.
 * The contact row only shows a toast. The hotline row first requests CALL_PHONE, and no call
 * dialog appears until a granted result is passed back. The dialog's call button then dials the
 * hotline with ACTION_CALL.
 */
package com.mivivex.cw_plugin.activity.index;

import static com.mivivex.cw_plugin.activity.order.OrderFlow.tap;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.order.OrderFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkContactServiceActivityTest {

    @Before
    public void setUp() {
        OrderFlow.open();
    }

    @After
    public void tearDown() {
        OrderFlow.close();
    }

    @Test
    public void hotlineIsCalledOnceThePhonePermissionIsGranted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkContactServiceActivity.class);
        Activity screen = Robolectric.buildActivity(SdkContactServiceActivity.class, intent).setup().get();
        tap(screen.findViewById(R.id.contact_service_rl));
        // The contact row answers with a toast carrying the sdk_contact_service string and starts
        // nothing.
        assertEquals(screen.getString(R.string.sdk_contact_service), OrderFlow.toast());

        tap(screen.findViewById(R.id.service_call_rl));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Before the permission comes back, no dialog holding call_tv has been shown.
        assertNull(OrderFlow.find(null, R.id.call_tv));

        // Granting in the shadow application does not notify the screen, so the result callback is
        // invoked by hand with the request's own code and permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog call = OrderFlow.shows(null, R.id.call_tv);
        String hotline = screen.getString(R.string.sdk_service_phone_no);
        assertEquals(hotline, text(call, R.id.call_info_tv));
        tap(call.findViewById(R.id.call_tv));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dial intent's data is "tel:" plus the same hotline string the dialog displays.
        assertEquals("tel:" + hotline, dial.getDataString());
    }
}
