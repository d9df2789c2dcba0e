/*
 * Tests the order details screen against orders that Orders puts into a chosen state. Each test
 * opens the screen with the order id and waits until the order number shows, which means the
 * detail request has answered. It then checks texts and which blocks are visible, or taps and
 * waits for the screen's next request, toast or started Intent. Every controller built is kept, so
 * tearDown can destroy them all before the backend stops, even when one test opens several screens
 * and taps earlier ones later.
 */
package com.mivivex.cw_plugin.activity.order;

import static com.mivivex.cw_plugin.activity.order.OrderFlow.await;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.backend;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.call;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.started;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.text;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.monitoring.SdkWashMonitoringsActivity;
import com.mivivex.cw_plugin.activity.order.SdkOrderListActivityTest.Orders;
import com.mivivex.cw_plugin.bean.order.SdkOrderDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkOrderDetailsActivityTest {
    /**
     * Holds every screen built in the test, not only the latest.
     * bottomActionAndBlocksFollowTheState opens one screen per case and taps earlier ones after
     * the loop.
     */
    private final List<ActivityController<SdkOrderDetailsActivity>> opened = new ArrayList<>();
    /**
     * The latest screen's controller, paused and resumed to act out coming back from the pay page
     * or another screen.
     */
    private ActivityController<SdkOrderDetailsActivity> controller;
    private Activity screen;

    @Before
    public void setUp() {
        OrderFlow.open();
    }

    @After
    public void tearDown() {
        // Destroying stops the 5 s coordinate timer of a washing order.
        for (ActivityController<SdkOrderDetailsActivity> c : opened) c.pause().stop().destroy();
        OrderFlow.close();
    }

    /** Opens the details as the list, the home banner and the pay-status screen do. */
    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkOrderDetailsActivity.class);
        intent.putExtra("key_order_id", id);
        controller = Robolectric.buildActivity(SdkOrderDetailsActivity.class, intent).setup();
        opened.add(controller);
        screen = controller.get();
        // The order number stays empty until the detail request answers, so waiting on it means
        // the details have loaded.
        await(() -> !text(screen, R.id.order_number_tv).isEmpty());
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void awaitStatus(String status) {
        await(() -> text(screen, R.id.order_status_tv).equals(status));
        // If the wait ends without the status, the assert after it reports the status actually
        // shown.
        assertEquals(status, text(screen, R.id.order_status_tv));
    }

    private void tap(int id) {
        OrderFlow.tap(screen.findViewById(id));
    }

    @Test
    public void refundedCouponOrderShowsItsFieldsCouponAndRefund() {
        // The loop keeps the last coupon of type 2 in the list. When there is none, coupon stays
        // null and place sends couponId as JSON null.
        String coupon = null;
        for (JsonElement c : call("/user/coupon/getCoupon?status=0").getAsJsonObject().getAsJsonArray("list")) {
            if (c.getAsJsonObject().get("couponType").getAsInt() == 2) coupon = c.getAsJsonObject().get("id").getAsString();
        }
        String id = Orders.place(coupon);
        // The order is paid and then cancelled, so it ends refunded with both a pay time and a
        // refund time.
        backend.markPaid(id);
        call("/core/order/cancel?id=" + id);
        JsonObject d = Orders.detail(id);
        open(id);
        assertEquals("已退款", text(screen, R.id.order_status_tv));
        assertEquals(d.get("carPlateNumber").getAsString() + "   白色", text(screen, R.id.car_infomation_tv));
        assertEquals("人民大道200号", text(screen, R.id.car_location_tv));
        assertEquals("B2-018", text(screen, R.id.stop_location_tv));
        assertEquals("标准洗车", text(screen, R.id.services_available_tv));
        assertEquals(d.get("serviceTime").getAsString(), text(screen, R.id.service_time_tv));
        // 39.90 is the service price and 29.90 the paid sum after the coupon's 10.00 off (39.90 −
        // 10.00 = 29.90). The whole paid sum is refunded.
        assertEquals("39.90", text(screen, R.id.order_amount_tv));
        assertEquals("29.90", text(screen, R.id.pay_price_tv));
        assertEquals("微信支付", text(screen, R.id.pay_type_tv));
        assertEquals(d.get("payTime").getAsString(), text(screen, R.id.pay_time_tv));
        assertTrue(shown(R.id.red_packet_coupon_rl));
        assertEquals("立减10.00元", text(screen, R.id.red_packet_coupon_tv));
        assertEquals("已优惠10.00元", text(screen, R.id.discounted_tv));
        // With a discount, the discounted price block shows instead of the plain total.
        assertTrue(shown(R.id.discounts_prices_ll) && !shown(R.id.total_prices_ll));
        assertTrue(shown(R.id.refund_ll));
        assertEquals("29.90", text(screen, R.id.refund_amount_tv));
        assertEquals(d.get("refundTime").getAsString(), text(screen, R.id.refund_time_tv));
        // A refunded order shows neither a bottom action nor the pay bar.
        assertFalse(shown(R.id.sure_tv) || shown(R.id.pay_ll));

        // Tapping the order number copies it to the clipboard and shows a toast.
        tap(R.id.order_number_tv);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(d.get("orderNumber").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    @Test
    public void bottomActionAndBlocksFollowTheState() {
        // Each case is an order state, or "rated", paired with the expected screen: the status,
        // then the bottom action's text or - when it is hidden, then the visible blocks in the
        // order of blocks below. "rated" is a washed order (6) commented through the backend,
        // which then shows as 已完结 with no action.
        String[][] cases = {
                {"1", "待付款 - pay_ll"},
                {"4", "待服务 取消订单 gentle_reminder_ll"},
                {"12", "派单繁忙 取消订单 order_status_iv"},
                {"5", "服务中 查看洗车监控 service_ll"},
                {"6", "待评价 去评价 wash_car_record_rl"},
                {"7", "已完结 去评价 wash_car_record_rl"},
                {"rated", "已完结 - wash_car_record_rl evaluate_ll"},
                {"8", "已取消 再来一单"}};
        int[] blocks = {R.id.pay_ll, R.id.gentle_reminder_ll, R.id.order_status_iv, R.id.service_ll, R.id.wash_car_record_rl, R.id.evaluate_ll};
        Activity washing = null;
        Activity cancelled = null;
        String cancelledId = null;
        for (String[] c : cases) {
            String id;
            if (c[0].equals("rated")) {
                id = Orders.inState(6);
                // The body's commentDetail holds a backslash followed by n, not a line break,
                // because the Java source doubles each escape. The screen turns that pair into the
                // line break asserted below.
                call("/core/order/comment", "{\"id\":\"" + id + "\",\"commentStar\":\"5.0\",\"commentStarTwo\":\"4.0\","
                        + "\"commentDetail\":\"很好\\\\n下次再来\",\"commentQuick\":\"服务仔细,性价比高\"}");
            } else {
                id = Orders.inState(Integer.parseInt(c[0]));
            }
            open(id);
            // The text is built in the same shape as the cases, so a mismatch shows the screen's
            // whole state in one message, with the case's state as the failure message.
            StringBuilder seen = new StringBuilder(text(screen, R.id.order_status_tv)).append(' ').append(shown(R.id.sure_tv) ? text(screen, R.id.sure_tv) : "-");
            for (int b : blocks) if (shown(b)) seen.append(' ').append(screen.getResources().getResourceEntryName(b));
            assertEquals(c[0], c[1], seen.toString());
            // These screens stay open so they can be tapped after the loop; tearDown destroys them
            // along with the rest.
            if (c[0].equals("5")) washing = screen;
            if (c[0].equals("8")) {
                cancelled = screen;
                cancelledId = id;
            }
            if (c[0].equals("rated")) {
                // commentQuick "服务仔细,性价比高" is split at the comma, and each tag is wrapped in #...#
                // with a trailing space. The quality bar shows commentStarTwo, which is 4.0.
                assertEquals("#服务仔细# #性价比高# ", text(screen, R.id.quick_evaluate_tv));
                assertEquals("很好\n下次再来", text(screen, R.id.evaluate_tv));
                assertEquals(4.0f, ((RatingBar) screen.findViewById(R.id.quality_star_bar)).getRating(), 0);
            }
        }
        // A washing order's bottom action (查看洗车监控) starts the monitoring screen. A cancelled
        // order's action (再来一单) starts the order screen carrying the old order as its bean.
        OrderFlow.tap(washing.findViewById(R.id.sure_tv));
        started(washing, SdkWashMonitoringsActivity.class);
        OrderFlow.tap(cancelled.findViewById(R.id.sure_tv));
        Intent again = started(cancelled, SdkPlaceOrderActivity.class);
        assertEquals("order", again.getStringExtra("key_place_order_type"));
        assertEquals(cancelledId, String.valueOf(((SdkOrderDetailBean.DataBean) again.getSerializableExtra("key_order_bean")).getId()));
    }

    @Test
    public void payBarOpensThePayPageAndChecksThePaymentOnReturn() {
        String paid = Orders.inState(1);
        open(paid);
        tap(R.id.submit_order_tv);
        // The tap shows a dialog whose WebView loads the pay URL. Its query carries the order id,
        // the service name, the price 39.90 and the token, with payType WECHAT last.
        String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_web)).getLastLoadedUrl();
        assertTrue(url, url.contains("?order_id=" + paid + "&type=标准洗车&money=39.90&token="));
        assertTrue(url, url.endsWith("&payType=WECHAT"));
        backend.markPaid(paid);
        // Pausing and resuming acts out coming back from the pay page, after which the screen
        // checks the payment. When paid, the status becomes 待服务, the pay bar goes, and no other
        // screen is started.
        controller.pause().resume();
        awaitStatus("待服务");
        assertFalse(shown(R.id.pay_ll));
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // Back unpaid: the pay-status screen, and coming back from there reloads the details.
        String unpaid = Orders.inState(1);
        open(unpaid);
        tap(R.id.submit_order_tv);
        controller.pause().resume();
        // Coming back unpaid starts the pay-status screen with key_type_from "detail". Paying and
        // resuming again then reloads the details to 待服务.
        Intent status = started(screen, SdkPayStatusActivity.class);
        assertEquals(unpaid, status.getStringExtra("key_order_id"));
        assertEquals("detail", status.getStringExtra("key_type_from"));
        backend.markPaid(unpaid);
        controller.pause().resume();
        awaitStatus("待服务");
    }

    @Test
    public void failedPayCheckOnReturnTakesTheLoadingAway() {
        open(Orders.inState(1));
        tap(R.id.submit_order_tv);
        // The backend goes away before the return, so the pay check on resume fails with the
        // network toast. The loading dialog that check put up must then be gone.
        backend.stop();
        controller.pause().resume();
        await(() -> "网络异常，稍后再试~".equals(toast()));
        assertFalse(OrderFlow.loading());
    }

    @Test
    public void washingOrderDrawsTheWorkersRouteThenTheCarAlone() {
        String id = Orders.inState(5);
        open(id);
        assertEquals("王师傅", text(screen, R.id.service_personal_tv));
        assertEquals("已服务128次", text(screen, R.id.service_num_tv));
        assertEquals("未完成", text(screen, R.id.service_end_tv));
        MapView map = screen.findViewById(R.id.map_view);
        // The worker's distance and time views are inside the MapView and appear once the
        // coordinate poll has answered, so they are looked up through the map, not the screen.
        await(() -> map.findViewById(R.id.distance_tv) != null);
        // Only the form is checked, digits followed by 米 or 秒, not the values themselves.
        assertTrue(((TextView) map.findViewById(R.id.distance_tv)).getText().toString().matches("\\d+米"));
        assertTrue(((TextView) map.findViewById(R.id.time_tv)).getText().toString().matches("\\d+秒"));

        // Once the wash is over the worker has no position: the next poll shows the car alone.
        backend.advance(id);
        await(() -> map.findViewById(R.id.distance_tv) == null);
        // The camera centres on the car, at the coordinates Orders.place sends, to within 1e-9
        // degrees.
        LatLng centre = map.getMap().getCameraPosition().target;
        assertEquals(31.2317, centre.latitude, 1e-9);
        assertEquals(121.4737, centre.longitude, 1e-9);
    }

    @Test
    public void callingTheWorkerDialsTheNumberTheBackendGives() {
        String id = Orders.inState(5);
        // The permission is granted before the screen opens, so the screen can start the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open(id);
        tap(R.id.call_ll);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText phone = d.findViewById(R.id.phone_number_et);
        // The field is pre-filled with the worker's number from the backend.
        assertEquals("13800000001", phone.getText().toString());
        // A seven-digit number is refused with a toast, and the dialog stays up.
        phone.setText("1380000");
        OrderFlow.tap(d.findViewById(R.id.call_tv));
        assertEquals("请确认手机号是否正确~", toast());
        assertTrue(d.isShowing());
        phone.setText("13800000009");
        OrderFlow.tap(d.findViewById(R.id.call_tv));
        // The dial goes to 13900000001, not the 13800000009 that was typed, and it starts only
        // after a request answers, hence the wait.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void cancelReloadsAndAsksForTheReason() {
        String id = Orders.inState(4);
        open(id);
        // For a paid, waiting order (4) the bottom action is 取消订单. Confirming it cancels the
        // order, and the reloaded details show 已退款 with the refund block.
        tap(R.id.sure_tv);
        OrderFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv));
        awaitStatus("已退款");
        assertTrue(shown(R.id.refund_ll));
        Intent reason = started(screen, SdkCancerOrderReasonActivity.class);
        assertEquals(id, reason.getStringExtra("key_order_id"));
        // The reason screen gets the state from before the cancel, 4.
        assertEquals(4, reason.getIntExtra("key_order_state", -1));
    }

    @Test
    public void evaluateSendsTheRatingAndShowsIt() {
        String id = Orders.inState(6);
        open(id);
        tap(R.id.sure_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView tags = d.findViewById(R.id.evaluate_rv);
        // Only tag row 1 is chosen, and the stars are left as the dialog opens them. The tag shows
        // below as "#到达速度快# ".
        OrderFlow.tap(OrderFlow.row(tags, 1).findViewById(R.id.item_evaluate_ll));
        OrderFlow.tap(d.findViewById(R.id.evaluate_sure_tv));
        awaitStatus("已完结");
        assertEquals("评价成功", toast());
        assertTrue(shown(R.id.evaluate_ll));
        assertFalse(shown(R.id.sure_tv));
        assertEquals("#到达速度快# ", text(screen, R.id.quick_evaluate_tv));
        // The backend's detail now has hasComment 1.
        assertEquals(1, Orders.detail(id).get("hasComment").getAsInt());
    }

    @Test
    public void busyOrderCallsServiceOrIsRefunded() {
        String id = Orders.inState(12);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open(id);
        // Tapping the busy status opens the declaration dialog. Its confirm leads to the call
        // dialog with the service hotline, while its left button asks for a refund, which takes
        // the order to 9.
        tap(R.id.order_status_ll);
        OrderFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv));
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sdk_service_phone_no), text(call, R.id.call_info_tv));

        tap(R.id.order_status_ll);
        OrderFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.left_tv));
        awaitStatus("已退款");
        assertEquals("退款成功", toast());
        assertEquals(9, Orders.detail(id).get("state").getAsInt());
    }
}
