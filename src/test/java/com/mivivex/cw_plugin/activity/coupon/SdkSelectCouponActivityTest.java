/*
 * Tests choosing a coupon for an order. OrderFlow builds a filled order screen, and its coupon row
 * starts SdkSelectCouponActivity for a result. The chosen coupon goes back to the order through
 * receiveResult, which the tests call themselves. The order then passes the current coupon id into
 * each later request, so the second and third tests choose a coupon first and then reopen the
 * picker to test preselection. OrderFlow.open and close bracket each test.
 */
package com.mivivex.cw_plugin.activity.coupon;

import static com.mivivex.cw_plugin.activity.order.OrderFlow.await;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.call;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.row;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.tap;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.order.OrderFlow;
import com.mivivex.cw_plugin.activity.order.SdkOrderPayActivity;
import com.mivivex.cw_plugin.activity.order.SdkPlaceOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkSelectCouponActivityTest {
    private SdkPlaceOrderActivity order;

    @Before
    public void setUp() {
        OrderFlow.open();
        order = OrderFlow.filledOrder().get();
    }

    @After
    public void tearDown() {
        OrderFlow.close();
    }

    private ShadowActivity.IntentForResult couponRow() {
        tap(order.findViewById(R.id.red_envelope_rl));
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        // Every coupon request must use request code 1651, and the same request intent is what
        // later carries the result back.
        assertEquals(1651, request.requestCode);
        return request;
    }

    /** Picks the first coupon and hands it back to the order screen, which passes it in from then on. */
    private Activity chooseFirstCoupon() {
        ShadowActivity.IntentForResult request = couponRow();
        Activity coupons = open(request).get();
        tap(row(coupons.findViewById(R.id.can_use_rv), 0).findViewById(R.id.can_use_ll));
        tap(coupons.findViewById(R.id.use_tv));
        // Results are not delivered between the two activities here, so the picker's result intent
        // is handed to the order by hand.
        shadowOf(order).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        return coupons;
    }

    private static ActivityController<SdkSelectCouponActivity> open(ShadowActivity.IntentForResult request) {
        ActivityController<SdkSelectCouponActivity> c = Robolectric.buildActivity(SdkSelectCouponActivity.class, request.intent).setup();
        RecyclerView usable = c.get().findViewById(R.id.can_use_rv);
        // Waits for at least one usable coupon, since every test here picks row 0.
        await(() -> usable.getAdapter().getItemCount() > 0);
        return c;
    }

    @Test
    public void chosenCouponLowersThePayAmountAndReachesTheOrder() {
        ShadowActivity.IntentForResult request = couponRow();
        // The order passes its amount as a string with two decimals.
        assertEquals("39.90", request.intent.getStringExtra("key_amount"));
        Activity coupons = open(request).get();
        // 标准洗车 39.90: the 10 yuan gift is usable, the 满50减15 gift is not.
        String one = String.format(coupons.getString(R.string.sdk_coupons_num), 1);
        // Both section counters read one coupon.
        assertEquals(one, text(coupons, R.id.can_use_tv));
        assertEquals(one, text(coupons, R.id.no_can_use_tv));
        assertEquals(View.GONE, coupons.findViewById(R.id.no_can_coupons_available_ll).getVisibility());
        // The unusable section stays hidden until look-more is tapped, and its row then gives the
        // reason.
        tap(coupons.findViewById(R.id.look_coupons_more_ll));
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.no_can_coupons_available_ll).getVisibility());
        assertEquals("订单未满50元", ((TextView) row(coupons.findViewById(R.id.no_can_use_rv), 0).findViewById(R.id.cause_tv)).getText().toString());

        View usable = row(coupons.findViewById(R.id.can_use_rv), 0).findViewById(R.id.can_use_ll);
        // Tapping the same row toggles it: the first tap shows use_rl with the 10 discount, the
        // second clears it, and the third selects it again.
        tap(usable);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.use_rl).getVisibility());
        assertEquals("10", text(coupons, R.id.max_out_discounts_tv));
        tap(usable);
        assertEquals(View.GONE, coupons.findViewById(R.id.use_rl).getVisibility());
        tap(usable);
        tap(coupons.findViewById(R.id.use_tv));
        Intent result = shadowOf(coupons).getResultIntent();
        // The returned id must be the first availableList entry for serviceAmountId 101.
        JsonObject gift = call("/core/coupon/getServiceCoupon?serviceAmountId=101").getAsJsonObject()
                .getAsJsonArray("availableList").get(0).getAsJsonObject();
        assertEquals(gift.get("id").getAsInt(), result.getIntExtra("key_coupon_id", -1));
        assertEquals("10", result.getStringExtra("key_amount"));
        assertEquals(2, result.getIntExtra("key_coupon_type", -1));

        shadowOf(order).receiveResult(request.intent, Activity.RESULT_OK, result);
        // 39.90 minus 10 shows as 29.9 on the order, while the placed order's payAmountStr keeps
        // two decimals as 29.90.
        assertEquals("29.9", text(order, R.id.pay_amount_tv));
        assertEquals("10", text(order, R.id.discounts_prices_tv));
        assertEquals(order.getString(R.string.sdk_type_immediately_discount), text(order, R.id.coupons_tag_tv));

        OrderFlow.submit(order);
        OrderFlow.started(order, SdkOrderPayActivity.class);
        // Takes the first entry of page 0 (page size 5) of unfinished orders; its detail carries
        // coupon type 2.
        JsonObject placed = call("/core/order/detail?id=" + call("/core/order/page?finished=false&offset=0&pageSize=5")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString()).getAsJsonObject();
        assertEquals("29.90", placed.get("payAmountStr").getAsString());
        assertEquals(2, placed.getAsJsonObject("orderCouponInfoVO").get("type").getAsInt());
    }

    @Test
    public void passedCouponIsPreselectedAndLeavingWithoutOneRestoresTheFullPrice() {
        int chosen = shadowOf(chooseFirstCoupon()).getResultIntent().getIntExtra("key_coupon_id", -1);
        ShadowActivity.IntentForResult request = couponRow();
        // The order passes the chosen id back in with the next request.
        assertEquals(chosen, request.intent.getIntExtra("key_coupon_id", -1));
        ActivityController<SdkSelectCouponActivity> again = open(request);
        // use_rl is visible on opening because the passed coupon is preselected; the tap that
        // follows clears it.
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.use_rl).getVisibility());
        tap(row(again.get().findViewById(R.id.can_use_rv), 0).findViewById(R.id.can_use_ll));
        again.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(again.get()).getResultCode());
        // The default of 0 tells a missing extra apart from -1, the value sent when leaving with
        // nothing selected.
        assertEquals(-1, shadowOf(again.get()).getResultIntent().getIntExtra("key_coupon_id", 0));
        shadowOf(order).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(again.get()).getResultIntent());
        // With -1 the order drops the discount, showing the full 39.90 and the total prices row.
        assertEquals("39.90", text(order, R.id.pay_amount_tv));
        assertEquals(View.VISIBLE, order.findViewById(R.id.total_prices_ll).getVisibility());
    }

    @Test
    public void passedCouponConfirmedUntouchedKeepsItsType() {
        chooseFirstCoupon();
        ShadowActivity.IntentForResult request = couponRow();
        Activity again = open(request).get();
        // Confirming the preselected coupon without touching it still reports type 2, the same as
        // a fresh choice.
        tap(again.findViewById(R.id.use_tv));
        assertEquals(2, shadowOf(again).getResultIntent().getIntExtra("key_coupon_type", -1));
    }
}
