/*
 * Tests the place-order screen under Robolectric, against the backend that OrderFlow.open starts
 * for each test and OrderFlow.close ends. Each test builds the screen through
 * OrderFlow.placeOrder, OrderFlow.filledOrder or a hand-made intent. It drives the screen's
 * dialogs and hands results back by hand for each activity the screen starts for a result. It then
 * checks the screen's texts and toasts, and reads back what the server stored through call(),
 * orders() and detail().
 */
package com.mivivex.cw_plugin.activity.order;

import static com.mivivex.cw_plugin.activity.order.OrderFlow.await;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.call;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.idleFor;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.opens;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.row;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.tap;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.text;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.cmanage.SdkCarManageActivity;
import com.mivivex.cw_plugin.activity.coupon.SdkSelectCouponActivity;
import com.mivivex.cw_plugin.activity.index.SdkSearchMapsActivity;
import com.mivivex.cw_plugin.adpter.order.SdkPickerImageAdapter;
import com.mivivex.cw_plugin.bean.order.SdkPickerImageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class SdkPlaceOrderActivityTest {
    /**
     * Tomorrow's date as MM-dd, fixed once when the class loads; the time dialog's day at index 1
     * is expected to show it.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));

    @Before
    public void setUp() {
        OrderFlow.open();
    }

    @After
    public void tearDown() {
        OrderFlow.close();
    }

    private static JsonArray orders() {
        // The first page of unfinished orders, at most five; tests use its size and its first
        // entries.
        return call("/core/order/page?finished=false&offset=0&pageSize=5").getAsJsonObject().getAsJsonArray("list");
    }

    private static JsonObject detail(int index) {
        // Looks up the order at that index in orders() by its id; tests call it with 0 after a
        // single submit, so it is that order.
        return call("/core/order/detail?id=" + orders().get(index).getAsJsonObject().get("id").getAsString()).getAsJsonObject();
    }

    @Test
    public void prefilledPlaceAndTheTimeDialogWithItsFullSlot() {
        // placeOrder gives a screen whose place is already filled but whose time, service and the
        // other inputs are not.
        SdkPlaceOrderActivity order = OrderFlow.placeOrder().get();
        assertEquals("黄浦区人民大道120号", text(order, R.id.place_order_address_tv));
        // The unset time text, kept so later checks can prove that a refused pick changed nothing.
        String none = text(order, R.id.service_time_str_tv);

        Dialog d = opens(order.findViewById(R.id.service_rl), R.id.day_rv);
        RecyclerView days = d.findViewById(R.id.day_rv);
        // Four days are offered; the second day's second slot is full and its third is not.
        assertEquals(4, days.getAdapter().getItemCount());
        tap(row(days, 1).findViewById(R.id.item_sdk_select_ll));
        View full = row(d.findViewById(R.id.time_rv), 1);
        assertEquals(View.VISIBLE, full.findViewById(R.id.appointment_full_tv).getVisibility());
        assertEquals(View.GONE, row(d.findViewById(R.id.time_rv), 2).findViewById(R.id.appointment_full_tv).getVisibility());
        // Picking the full slot and confirming closes the dialog but leaves the time text
        // unchanged.
        tap(full.findViewById(R.id.item_next_ll));
        tap(d.findViewById(R.id.select_time_sure_tv));
        assertFalse(d.isShowing());
        assertEquals(none, text(order, R.id.service_time_str_tv));

        // Day 1, slot 3 through the helper yields TOMORROW plus " 11:00-12:00".
        OrderFlow.pickTime(order, 1, 3);
        assertEquals(TOMORROW + " 11:00-12:00", text(order, R.id.service_time_str_tv));
    }

    @Test
    public void servicesDialogNeedsAPickThenShowsTheDefaultCoupon() {
        SdkPlaceOrderActivity order = OrderFlow.placeOrder().get();
        Dialog d = opens(order.findViewById(R.id.services_available_ll), R.id.car_service_rv);
        tap(d.findViewById(R.id.service_sure_tv));
        // Confirming with no service picked toasts and keeps the dialog open.
        assertEquals("请选择服务项目", toast());
        assertTrue(d.isShowing());
        // A service picked, then another car class: the pick is gone, so the dialog still asks for one.
        tap(row(d.findViewById(R.id.car_service_rv), 0).findViewById(R.id.item_car_service_ll));
        tap(row(d.findViewById(R.id.car_classes_rv), 1).findViewById(R.id.item_car_classes_tv));
        tap(d.findViewById(R.id.service_sure_tv));
        assertTrue(d.isShowing());
        d.dismiss();

        // With class 1 and service 0 picked, the amount becomes 49.90 and the hint shows a 10.00
        // red envelope.
        OrderFlow.pickService(order, 1, 0);
        assertEquals("标准洗车", text(order, R.id.services_available_tv));
        assertEquals("49.90", text(order, R.id.pay_amount_tv));
        assertEquals(String.format(order.getString(R.string.sdk_red_envelope_hint), "10.00"), text(order, R.id.red_envelope_hint_tv));
    }

    @Test
    public void carRowTakesTheCarChosenInThePicker() {
        // Adds a second car through the server, so the picker has two rows; the screen still shows
        // the first, whose plate starts with "沪A".
        JsonObject car = new JsonObject();
        car.addProperty("id", "");
        car.addProperty("plateNumber", "沪B99999");
        car.addProperty("mobile", "13800000001");
        car.addProperty("mobileType", "1");
        car.addProperty("type", "SUV");
        call("/core/userCar/insert", car.toString());
        SdkPlaceOrderActivity order = OrderFlow.placeOrder().get();
        // Car information loads after setup, so the test waits for it before tapping.
        await(() -> text(order, R.id.car_information_tv).startsWith("沪A"));
        JsonArray cars = call("/core/userCar/getSdkCarList").getAsJsonArray();

        tap(order.findViewById(R.id.car_infomation_rl));
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        // The picker request must use this request code, the "select" mode and the mchId of the
        // car now shown, which is the first in the server's list.
        assertEquals(1648, request.requestCode);
        assertEquals("select", request.intent.getStringExtra("key_address"));
        assertEquals(cars.get(0).getAsJsonObject().get("mchId").getAsString(), request.intent.getStringExtra("key_car_id"));
        Activity picker = Robolectric.buildActivity(SdkCarManageActivity.class, request.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.car_rv);
        // The picker fills its list after setup, so the test waits for both cars.
        await(() -> rows.getAdapter().getItemCount() == 2);
        tap(row(rows, 1).findViewById(R.id.item_sdk_car_manage_ll));
        // Tapping the second row returns RESULT_OK with the second car's mchId.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(cars.get(1).getAsJsonObject().get("mchId").getAsString(), result.getStringExtra("key_car_id"));

        // The picker's result is handed back by hand; the order screen then shows the new plate.
        shadowOf(order).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("沪B99999", text(order, R.id.car_information_tv));
    }

    @Test
    public void stopPlaceRemarkAndUpToFourPicturesReachTheOrder() throws IOException {
        SdkPlaceOrderActivity order = OrderFlow.filledOrder().get();
        // Confirming an empty stop place leaves the text unchanged; only a typed remark replaces
        // it.
        String none = text(order, R.id.stop_location_tv);
        Dialog stop = opens(order.findViewById(R.id.stop_location_rl), R.id.stop_loaction_sure_tv);
        tap(stop.findViewById(R.id.stop_loaction_sure_tv));
        assertEquals(none, text(order, R.id.stop_location_tv));
        stop = opens(order.findViewById(R.id.stop_location_rl), R.id.stop_loaction_sure_tv);
        ((EditText) stop.findViewById(R.id.stop_loaction_remarks_et)).setText("B2-018");
        tap(stop.findViewById(R.id.stop_loaction_sure_tv));
        assertEquals("B2-018", text(order, R.id.stop_location_tv));

        Dialog remarks = opens(order.findViewById(R.id.remark_ll), R.id.picker_rv);
        RecyclerView pictures = remarks.findViewById(R.id.picker_rv);
        // Row 0 of the picture list opens the system content picker with its own request code.
        tap(row(pictures, 0));
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(1650, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Writes five 64x48 PNG files to the cache dir and gathers them into one ClipData; the
        // first item creates it and the rest are added, one more than the limit of four.
        ClipData clip = null;
        for (int i = 0; i < 5; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("photos", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The five picked files are handed back as if the picker had returned them.
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        SdkPickerImageAdapter shown = (SdkPickerImageAdapter) pictures.getAdapter();
        // Waits until the list holds four and its first path no longer names a cache file, so the
        // fifth pick was dropped and the copies are in place.
        await(() -> shown.getData().size() == 4 && !shown.getData().get(0).getPathFile().contains("photo"));
        for (SdkPickerImageBean p : shown.getData()) {
            assertFalse(p.isLast());
            // Every kept picture lives under /Pictures/imagePicker/, and none of the four is
            // flagged isLast.
            assertTrue(p.getPathFile(), p.getPathFile().contains("/Pictures/imagePicker/"));
        }
        ((EditText) remarks.findViewById(R.id.order_remarks_et)).setText("车钥匙在前台");
        tap(remarks.findViewById(R.id.order_remarks_sure_tv));
        assertEquals("车钥匙在前台", text(order, R.id.remark_tv));

        OrderFlow.submit(order);
        OrderFlow.started(order, SdkOrderPayActivity.class);
        // The server's record of the submitted order must carry the stop place, the remark and all
        // four pictures.
        JsonObject o = detail(0);
        assertEquals("B2-018", o.get("carStopsPosition").getAsString());
        assertEquals("车钥匙在前台", o.get("remark").getAsString());
        assertEquals(4, o.getAsJsonArray("remarkImgList").size());
    }

    @Test
    public void agreementConfirmsOnlyAfterItsCountdown() {
        SdkPlaceOrderActivity order = OrderFlow.placeOrder().get();
        Dialog d = opens(order.findViewById(R.id.agreement_ll), R.id.agreement_tv);
        View confirm = d.findViewById(R.id.agreement_tv);
        assertFalse(confirm.isClickable());
        // The confirm button starts unclickable and shows the countdown from 3.
        assertEquals(String.format(order.getString(R.string.sdk_agreement_time), 3), text(d, R.id.agreement_tv));
        // After 2000 ms it is still locked; after 1000 ms more it becomes clickable and shows the
        // plain agreement text.
        idleFor(2000);
        assertFalse(confirm.isClickable());
        idleFor(1000);
        assertTrue(confirm.isClickable());
        assertEquals(order.getString(R.string.sdk_agreement), text(d, R.id.agreement_tv));
        tap(confirm);
        assertFalse(d.isShowing());
        // Confirming ticks the agreement; tapping the row again unticks it.
        assertTrue(order.findViewById(R.id.agreement_iv).isSelected());
        tap(order.findViewById(R.id.agreement_ll));
        assertFalse(order.findViewById(R.id.agreement_iv).isSelected());
    }

    @Test
    public void submitNamesTheFirstMissingInputAndSendsNothing() {
        // Deletes the only car, so the last check, the one for a car, fails too.
        call("/core/userCar/delete?id=" + call("/core/userCar/getSdkCarList").getAsJsonArray().get(0).getAsJsonObject().get("mchId").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkPlaceOrderActivity.class);
        intent.putExtra("key_place_order_type", "index"); // home has not named a place yet
        SdkPlaceOrderActivity order = Robolectric.buildActivity(SdkPlaceOrderActivity.class, intent).setup().get();

        // The time row refuses to open before a place is chosen.
        tap(order.findViewById(R.id.service_rl));
        assertEquals("请选择位置", toast());
        tap(order.findViewById(R.id.submit_order_tv));
        // Submit names one missing input at a time: latitude, then time, then service class, then
        // car; each step fills the input just named.
        assertEquals("车辆纬度为空", toast());
        tap(order.findViewById(R.id.place_order_address_rl));
        Intent place = new Intent();
        place.putExtra("key_latitude", 31.2317);
        place.putExtra("key_longitude", 121.4737);
        place.putExtra("key_address", "黄浦区人民大道120号");
        // The place comes back as latitude, longitude and address in the result of the place
        // picker.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
        tap(order.findViewById(R.id.submit_order_tv));
        assertEquals("请选择上门时间", toast());
        OrderFlow.pickTime(order, 1, 3);
        tap(order.findViewById(R.id.submit_order_tv));
        assertEquals("请选择车辆服务类别", toast());
        OrderFlow.pickService(order, 0, 0);
        tap(order.findViewById(R.id.submit_order_tv));
        assertEquals("请选择车辆", toast());
        // None of the refused submits reached the server.
        assertEquals(0, orders().size());
    }

    @Test
    public void zeroPayAmountGoesStraightToTheOrderList() {
        // Redeems a coupon on the server so that the coupon screen has one to choose.
        call("/core/coupon/redeemCoupon?cdk=WASH-CDK-FREE");
        SdkPlaceOrderActivity order = OrderFlow.filledOrder().get();
        tap(order.findViewById(R.id.red_envelope_rl));
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        Activity coupons = Robolectric.buildActivity(SdkSelectCouponActivity.class, request.intent).setup().get();
        RecyclerView usable = coupons.findViewById(R.id.can_use_rv);
        await(() -> usable.getAdapter().getItemCount() > 0);
        tap(row(usable, 0).findViewById(R.id.can_use_ll));
        tap(coupons.findViewById(R.id.use_tv));
        shadowOf(order).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // With that coupon applied the amount is "0".
        assertEquals("0", text(order, R.id.pay_amount_tv));

        OrderFlow.submit(order);
        // A zero amount skips the pay screen: the order list opens and the order screen finishes.
        OrderFlow.started(order, SdkOrderListActivity.class);
        assertTrue(order.isFinishing());
        // The stored order's state is checked as 4.
        assertEquals(4, orders().get(0).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void fullSlotReopensTheTimeDialogAndAPlaceOutsideReopensThePicker() {
        SdkPlaceOrderActivity order = OrderFlow.filledOrder().get();
        for (int i = 0; i < 2; i++) { // the slot takes two orders
            OrderFlow.submit(order);
            OrderFlow.started(order, SdkOrderPayActivity.class);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        // The third submit into the same slot is refused with the fully booked dialog.
        OrderFlow.submit(order);
        Dialog full = OrderFlow.shows(before, R.id.dialog_title_tv);
        assertEquals(order.getString(R.string.sdk_fully_booked), text(full, R.id.dialog_title_tv));
        // Its confirm button reopens the time dialog, where day 1, row 3 becomes TOMORROW plus "
        // 12:00-13:00".
        tap(full.findViewById(R.id.dialog_sure_tv));
        Dialog times = OrderFlow.shows(full, R.id.day_rv);
        tap(row(times.findViewById(R.id.day_rv), 1).findViewById(R.id.item_sdk_select_ll));
        tap(row(times.findViewById(R.id.time_rv), 3).findViewById(R.id.item_next_ll));
        tap(times.findViewById(R.id.select_time_sure_tv));
        assertEquals(TOMORROW + " 12:00-13:00", text(order, R.id.service_time_str_tv));

        // The server's areas decide at last: a place it serves nowhere is sent back to the picker.
        Intent place = new Intent();
        // A second place, handed back through the place picker's result.
        place.putExtra("key_latitude", 31.1930);
        place.putExtra("key_longitude", 121.3620);
        place.putExtra("key_address", "长宁区虹桥路2381号");
        tap(order.findViewById(R.id.place_order_address_rl));
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
        OrderFlow.submit(order);
        // Submitting there shows the out-of-service dialog.
        Dialog hint = OrderFlow.shows(times, R.id.dialog_title_tv);
        assertEquals(order.getString(R.string.sdk_out_of_service_title), text(hint, R.id.dialog_title_tv));
        tap(hint.findViewById(R.id.dialog_sure_tv));
        // Its confirm button opens the map search for a new place, with this request code and the
        // "place" source.
        ShadowActivity.IntentForResult picker = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(1641, picker.requestCode);
        assertEquals(SdkSearchMapsActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("place", picker.intent.getStringExtra("key_from_map_type"));
        // Only the first two submits were stored; the refused ones sent nothing.
        assertEquals(2, orders().size());
    }
}
