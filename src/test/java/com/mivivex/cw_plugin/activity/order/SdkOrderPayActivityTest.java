/*
 * Tests the pay screen under Robolectric, reached the way a user reaches it. setUp places an order
 * on the order screen, reads the order id from the intent that screen started, and builds the pay
 * screen from that same intent. Each test then taps through the pay dialog, the return from the
 * pay page and the status screen. It checks which activity is started next and which screens
 * finish. statusScreen builds on payAndReturn(false), and OrderFlow.open and OrderFlow.close
 * bracket every test.
 */
package com.mivivex.cw_plugin.activity.order;

import static com.mivivex.cw_plugin.activity.order.OrderFlow.await;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.started;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.tap;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkCOrderBean;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkOrderPayActivityTest {
    /**
     * The order screen that placed the order; several tests expect it to finish along with the pay
     * screen.
     */
    private SdkPlaceOrderActivity order;
    /**
     * Kept as a controller rather than an activity so that payAndReturn can drive the pause and
     * resume of the return from the pay page.
     */
    private ActivityController<SdkOrderPayActivity> pay;
    /**
     * The order id as text, compared against intent extras and passed to
     * OrderFlow.backend.markPaid.
     */
    private String id;

    /** An order placed on the order screen, and the pay screen as that screen opens it. */
    @Before
    public void setUp() {
        OrderFlow.open();
        order = OrderFlow.filledOrder().get();
        OrderFlow.submit(order);
        Intent intent = started(order, SdkOrderPayActivity.class);
        // The bean is read back from the extra the order screen put on the intent, so the id is
        // the one given to this order.
        id = String.valueOf(((SdkCOrderBean) intent.getSerializableExtra("key_pay_order_bean")).getData().getId());
        pay = Robolectric.buildActivity(SdkOrderPayActivity.class, intent).setup();
        // Waits until the amount reads "39.90", so no test starts before the pay screen has filled
        // its summary.
        await(() -> text(pay.get(), R.id.pay_amount_tv).equals("39.90"));
    }

    @After
    public void tearDown() {
        OrderFlow.close();
    }

    /** Pay, then the user comes back from the pay page. */
    private Dialog payAndReturn(boolean paid) {
        // Taken before the tap and handed to OrderFlow.shows, which then yields the dialog that
        // holds R.id.pay_web.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(pay.get().findViewById(R.id.submit_order_tv));
        Dialog web = OrderFlow.shows(before, R.id.pay_web);
        // The order is marked paid before the pause and resume, so the screen's check on return
        // already sees it paid.
        if (paid) OrderFlow.backend.markPaid(id);
        // Pause then resume is the lifecycle of leaving for the pay page and coming back.
        pay.pause().resume();
        return web;
    }

    private Activity statusScreen() {
        // With the order left unpaid, the return leads to the status screen; its intent must carry
        // this order id and the "pay" source before it is built.
        payAndReturn(false);
        Intent status = started(pay.get(), SdkPayStatusActivity.class);
        assertEquals(id, status.getStringExtra("key_order_id"));
        assertEquals("pay", status.getStringExtra("key_type_from"));
        return Robolectric.buildActivity(SdkPayStatusActivity.class, status).setup().get();
    }

    @Test
    public void summaryAndThePayPageForTheOrder() {
        Activity a = pay.get();
        // The car line is the order screen's car text plus three spaces and the colour.
        assertEquals(text(order, R.id.car_information_tv) + "   白色", text(a, R.id.car_infomation_tv));
        assertEquals("黄浦区人民大道120号", text(a, R.id.car_location_tv));
        assertEquals("标准洗车", text(a, R.id.services_available_tv));
        assertTrue(text(a, R.id.service_time_tv).endsWith("11:00-12:00"));
        assertEquals(View.GONE, a.findViewById(R.id.red_packet_coupon_rl).getVisibility());

        tap(a.findViewById(R.id.submit_order_tv));
        WebView web = OrderFlow.shows(null, R.id.pay_web).findViewById(R.id.pay_web);
        // The loaded URL carries the order id, service name, amount, the stored token and the
        // payment type, all for this order.
        assertEquals("https://pay.service.example/wash/vw/test/#/?order_id=" + id + "&type=标准洗车&money=39.90&token="
                + SharedPreferencesUtils.getToken() + "&payType=WECHAT", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closingThePayPageLeavesNoLoadingRunning() {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(pay.get().findViewById(R.id.submit_order_tv));
        Dialog web = OrderFlow.shows(before, R.id.pay_web);
        // Closing with the cancel icon must hide the dialog without leaving the loading indicator
        // up.
        tap(web.findViewById(R.id.dialog_cancel_iv));
        assertFalse(web.isShowing());
        assertFalse(OrderFlow.loading());
    }

    @Test
    public void paidOnThePayPageClosesBothScreensForTheOrderList() {
        Dialog web = payAndReturn(true);
        // On a paid return the order list is started, and the web dialog and both screens close.
        started(pay.get(), SdkOrderListActivity.class);
        assertFalse(web.isShowing());
        assertTrue(pay.get().isFinishing());
        assertTrue(order.isFinishing());
    }

    @Test
    public void alreadyPaidIsRefusedUntilTheOrderIsPaid() {
        Activity status = statusScreen();
        tap(status.findViewById(R.id.sure_pay_tv));
        // Unpaid, the status button only toasts and the status screen stays open.
        await(() -> "支付失败".equals(OrderFlow.toast()));
        assertEquals("支付失败", OrderFlow.toast());
        assertFalse(status.isFinishing());

        // Once the order is paid, the same button opens the order list and finishes all three
        // screens.
        OrderFlow.backend.markPaid(id);
        tap(status.findViewById(R.id.sure_pay_tv));
        started(status, SdkOrderListActivity.class);
        assertTrue(status.isFinishing());
        assertTrue(pay.get().isFinishing());
        assertTrue(order.isFinishing());
    }

    @Test
    public void failedStatusQueryTakesTheLoadingAway() {
        Activity status = statusScreen();
        // With the backend stopped, the status query fails; the error toast must come with the
        // loading indicator gone.
        OrderFlow.backend.stop();
        tap(status.findViewById(R.id.sure_pay_tv));
        await(() -> "网络异常，稍后再试~".equals(OrderFlow.toast()));
        assertFalse(OrderFlow.loading());
        assertFalse(status.isFinishing());
    }

    @Test
    public void backToTheOrderOpensItsDetails() {
        Activity status = statusScreen();
        tap(status.findViewById(R.id.back_order_tv));
        // The details screen is opened for the same order id, and the pay and order screens
        // finish.
        assertEquals(id, started(status, SdkOrderDetailsActivity.class).getStringExtra("key_order_id"));
        assertTrue(pay.get().isFinishing());
        assertTrue(order.isFinishing());
    }
}
