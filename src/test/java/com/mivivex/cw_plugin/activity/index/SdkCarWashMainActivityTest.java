/*
 * Runs the car-wash home screen end to end under Robolectric against a WashBackend that
 * WashHost.login starts and tearDown stops. setUp grants location, builds the host module and logs
 * in. open fakes the device's last GPS fix, calls showWashSDK and builds home from the intent the
 * host activity started, then waits until services and service areas have loaded. Tests that need
 * serving orders create them through the backend before open, so home's banner query finds them.
 * The tests cover the service cards, the wash button inside and outside an area, the order banner,
 * the menu popup and the first-login gift dialog.
 */
package com.mivivex.cw_plugin.activity.index;

import static com.mivivex.cw_plugin.WashHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.KDCWUniManager;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.WashHost;
import com.mivivex.cw_plugin.activity.coupon.SdkRedPacketCouponActivity;
import com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivity;
import com.mivivex.cw_plugin.activity.order.SdkOrderDetailsActivity;
import com.mivivex.cw_plugin.activity.order.SdkOrderListActivity;
import com.mivivex.cw_plugin.activity.order.SdkPlaceOrderActivity;
import com.mivivex.cw_plugin.utils.map.MapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import com.mivivex.cw_plugin.bean.index.LBean;

import java.util.ArrayList;
import java.util.List;

import washbackend.WashBackend;

@RunWith(RobolectricTestRunner.class)
public class SdkCarWashMainActivityTest {
    /** The area list before home has loaded any. */
    static List<LBean> unloaded;
    /**
     * Started by login in setUp and stopped in tearDown; servingOrder also calls its endpoints
     * directly to create and pay orders.
     */
    private WashBackend backend;
    private KDCWUniManager host;
    /**
     * Assigned only by open, so every helper that reads home's views must run after open.
     */
    private SdkCarWashMainActivity home;

    /** The host's part with a fresh backend (so the login is the account's first): hook and login. */
    @Before
    public void setUp() {
        // A new instance each test, because open compares MapUtils' list by reference: home counts
        // as loaded only once it has replaced this exact object.
        unloaded = new ArrayList<>();
        MapUtils.setLbList(unloaded); // home sets its own list once the areas have loaded
        // Granted before home starts, so home can read the fake last-known location that open sets
        // and decide whether the device is inside an area.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host = WashHost.module(WashHost.activity());
        // The javadoc's fresh backend makes this the account's first login, which is what
        // firstLoginShowsTheNewUserGiftDialog relies on.
        backend = WashHost.login(host);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** showWashSDK, then the started screen with the device at lat,lng, once services, ranges and banner are in. */
    private void open(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        // Robolectric's shadow LocationManager hands this fix back as the GPS provider's
        // last-known location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // showWashSDK starts home from this host activity; Robolectric only records that intent on
        // the activity's shadow and does not launch it.
        Activity hostActivity = (Activity) host.mUniSDKInstance.getContext();
        host.showWashSDK(new WashHost.Calls(), new WashHost.Calls());
        // Home is built by hand from the recorded intent and taken through resume, which starts
        // its loads.
        home = Robolectric.buildActivity(SdkCarWashMainActivity.class, shadowOf(hostActivity).getNextStartedActivity()).setup().get();
        // The service areas are stored just before the in/out tip is posted to the screen.
        await(() -> services().getAdapter().getItemCount() == 3 && MapUtils.getLbList() != unloaded);
    }

    private RecyclerView services() {
        return home.findViewById(R.id.car_washing_rv);
    }

    private View view(int id) {
        return home.findViewById(id);
    }


    /**
     * Measures and lays out the list at an exact 1080 by 5000 pixels so the RecyclerView binds
     * rows; without the layout pass, findViewHolderForAdapterPosition returns null and .itemView
     * throws.
     */
    private static View laidOut(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the view took the click, then drains the main looper so any posted work runs,
     * and returns the next started intent, or null if nothing was started.
     */
    private Intent tap(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** A paid order (state 4, so serving) for the user's car the day after tomorrow; its id. */
    private String servingOrder() {
        JsonObject o = new JsonObject();
        o.addProperty("carLatitude", "31.2317");
        o.addProperty("carLongitude", "121.4737");
        o.addProperty("carPosition", "人民大道200号");
        o.addProperty("carType", "SEDAN");
        // BASIC_ISO_DATE writes eight digits, year then month then day, with no separators.
        o.addProperty("serviceDate", LocalDate.now().plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE));
        o.addProperty("serviceTimeId", "1");
        o.addProperty("serviceTypeId", "1");
        // The car is the first entry of the backend's car list, identified by its mchId; an empty
        // list would make get(0) throw.
        o.addProperty("userCarId", WashHost.call(backend, "/core/userCar/getSdkCarList", null).getAsJsonArray().get(0).getAsJsonObject().get("mchId").getAsString());
        String id = WashHost.call(backend, "/core/order/create", o.toString()).getAsJsonObject().get("id").getAsString();
        // Marking the order paid lets the home banner count it as a serving order; the id returned
        // below is the one the banner must hand on.
        backend.markPaid(id);
        return id;
    }

    @Test
    public void listsTheBackendsServiceCards() {
        // This point lies inside a service area and is the same spot servingOrder uses as the
        // car's position.
        open(31.2317, 121.4737);
        View first = laidOut(services(), 0);
        assertEquals("标准洗车", text(first, R.id.service_name_tv));
        assertEquals("39.90", text(first, R.id.amount_tv));
        assertEquals("外观清洗 + 轮毂清洁", text(first, R.id.car_wash_message_tv));
        // Only the first card shows the tag image; the second card's tag is GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tag_iv).getVisibility());
        assertEquals("精致洗车", text(laidOut(services(), 1), R.id.service_name_tv));
        assertEquals(View.GONE, laidOut(services(), 1).findViewById(R.id.tag_iv).getVisibility());
    }

    @Test
    public void aCardOpensItsServiceDetails() {
        open(31.2317, 121.4737);
        // Tapping the second card (position 1) sends service id "2", so each card passes on its
        // own service's id.
        Intent details = tap(laidOut(services(), 1).findViewById(R.id.item_sdk_cw));
        assertEquals(SdkCarWashDetailsActivitys.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("key_service_id"));
    }

    @Test
    public void insideAServiceAreaWashOpensTheOrderScreen() {
        open(31.2317, 121.4737);
        // Inside an area the out-of-range tip stays hidden, and wash goes straight to the order
        // screen.
        assertEquals(View.GONE, view(R.id.index_tips_ll).getVisibility());
        Intent order = tap(view(R.id.wash_car_tv));
        assertEquals(SdkPlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("index", order.getStringExtra("key_place_order_type"));
    }

    @Test
    public void outsideWashShowsTheHintThenTheLocationPicker() {
        // This point lies outside every area, so the tip shows and wash first asks through a
        // dialog.
        open(31.1930, 121.3620);
        assertEquals(View.VISIBLE, view(R.id.index_tips_ll).getVisibility());
        tap(view(R.id.wash_car_tv));
        // The dialog's sure button is found first; its root view then gives the dialog's title
        // text.
        View hint = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv);
        assertEquals("当前位置不在服务范围内", text(hint.getRootView(), R.id.dialog_title_tv));
        hint.performClick();
        // Confirming the hint starts the map picker for a result, with map type "index" and
        // request code 1640.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SdkSearchMapsActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("index", picker.intent.getStringExtra("key_from_map_type"));
        assertEquals(1640, picker.requestCode);
    }

    @Test
    public void oneServingOrderBannerOpensItsDetails() {
        // The order has to exist before open, because home asks for serving orders while it loads.
        String id = servingOrder();
        open(31.2317, 121.4737);
        // The banner appears asynchronously, after the order query returns.
        await(() -> view(R.id.check_order_rl).getVisibility() == View.VISIBLE);
        assertEquals("您有1个进行中的订单，查看", text(home.getWindow().getDecorView(), R.id.order_message_tv));
        // With exactly one serving order the banner opens that order's details and carries its id;
        // with two, as in the next test, it opens the order list.
        Intent details = tap(view(R.id.check_order_rl));
        assertEquals(SdkOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("key_order_id"));
    }

    @Test
    public void severalServingOrdersBannerOpensTheList() {
        servingOrder();
        servingOrder();
        open(31.2317, 121.4737);
        await(() -> view(R.id.check_order_rl).getVisibility() == View.VISIBLE);
        assertEquals("您有2个进行中的订单，查看", text(home.getWindow().getDecorView(), R.id.order_message_tv));
        assertEquals(SdkOrderListActivity.class.getName(), tap(view(R.id.check_order_rl)).getComponent().getClassName());
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws InterruptedException {
        open(31.2317, 121.4737);
        int[] entries = {R.id.pop_my_order_ll, R.id.pop_contact_service_ll, R.id.invoice_ll, R.id.red_packet_coupon_ll};
        Class<?>[] screens = {SdkOrderListActivity.class, SdkContactServiceActivity.class, SdkMyInvoiceNewActivity.class, SdkRedPacketCouponActivity.class};
        for (int i = 0; i < entries.length; i++) {
            if (i > 0) Thread.sleep(1000); // the menu button takes one tap a second
            // Each round reopens the popup, and getLatestPopupWindow returns the one this tap just
            // showed.
            tap(view(R.id.main_menu_iv));
            PopupWindow menu = shadowOf(home.getApplication()).getLatestPopupWindow();
            assertEquals(screens[i].getName(), tap(menu.getContentView().findViewById(entries[i])).getComponent().getClassName());
            // Picking an entry dismisses the menu as well as starting its screen.
            assertFalse(menu.isShowing());
        }
    }

    @Test
    public void firstLoginShowsTheNewUserGiftDialog() {
        open(31.2317, 121.4737);
        // The gift dialog is already showing when open returns, because the login in setUp was the
        // account's first.
        RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.gift_rv);
        assertEquals(2, gifts.getAdapter().getItemCount());
        View first = laidOut(gifts, 0);
        assertEquals(List.of("新人洗车立减券", "下单立减10元，当天有效", "10"),
                List.of(text(first, R.id.name_tv), text(first, R.id.message_tv), text(first, R.id.price_tv)));
        // The dialog's exclusive image leads to the red-packet coupon screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.experience_exclusive_iv).performClick();
        assertEquals(SdkRedPacketCouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
