/*
 * Checks the coupon detail screen. It is opened with a coupon id as a string extra and fills its
 * labels from the backend's couponDetail. Its go-to-use button starts the car wash details screen
 * for the coupon's service.
 */
package com.mivivex.cw_plugin.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.cmanage.SdkCarManageActivityTest.Wash;
import com.mivivex.cw_plugin.activity.index.SdkCarWashDetailsActivitys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCouponParticularsActivityTest {

    @Before
    public void setUp() {
        Wash.open();
    }

    @After
    public void tearDown() {
        Wash.close();
    }

    @Test
    public void showsTheCouponAndGoToUseOpensItsService() {
        JsonObject coupon = null;
        // The loop keeps the last unused type-1 coupon; if the list is empty, coupon stays null
        // and reading its id throws.
        for (JsonElement c : Wash.get("/user/coupon/getCoupon?status=0&type=1").getAsJsonObject().getAsJsonArray("list")) {
            coupon = c.getAsJsonObject();
        }
        String id = coupon.get("id").getAsString();
        // Opened as the wallet opens it: the id as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkCouponParticularsActivity.class).putExtra("key_coupon_id", id);
        SdkCouponParticularsActivity screen = Robolectric.buildActivity(SdkCouponParticularsActivity.class, intent).setup().get();
        View page = screen.getWindow().getDecorView();
        String rules = Wash.get("/user/coupon/couponDetail?id=" + id).getAsJsonObject().get("detailDesc").getAsString();
        // The rules text comes from couponDetail, so once it appears the detail has been shown and
        // the other labels can be checked.
        Wash.await(() -> rules.equals(Wash.text(page, R.id.service_regulations_tv)));
        assertEquals(rules, Wash.text(page, R.id.service_regulations_tv));
        assertEquals("新人满减券", Wash.text(page, R.id.coupon_name_tv));
        assertEquals("15", Wash.text(page, R.id.face_value_tv));
        assertEquals(screen.getString(R.string.sdk_type_max_out), Wash.text(page, R.id.coupon_type_tag_tv));
        assertEquals(String.format(screen.getString(R.string.sdk_condition_hint), "50"), Wash.text(page, R.id.condition_tv));
        // Only the part of failureTime before the first space is shown in the expiry text.
        assertEquals(String.format(screen.getString(R.string.sdk_due_todays), coupon.get("failureTime").getAsString().split(" ")[0]),
                Wash.text(page, R.id.expiration_date_tv));
        assertEquals(View.GONE, page.findViewById(R.id.type_tv).getVisibility());

        Wash.tap(page.findViewById(R.id.go_to_use_tv));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(SdkCarWashDetailsActivitys.class.getName(), details.getComponent().getClassName());
        // The service id is passed on as a string extra.
        assertEquals(coupon.get("serviceId").getAsString(), details.getStringExtra("key_service_id"));
    }
}
