/*
 * Tests the map picker, reached from the order screen with request code 1641 and from home with
 * 1640, with OrderFlow.open before each test and OrderFlow.close after it. open builds the picker
 * from the recorded intent and waits for the nearby places and the address. search types a keyword
 * and advances the clock past the search's quiet period and the camera move. The tests check three
 * things. From the order screen only a place inside an area comes back. From home an outside place
 * comes back too. Keyword search still works without location permission. polygons counts the
 * map's polygons by reflection.
 */
package com.mivivex.cw_plugin.activity.index;

import static com.mivivex.cw_plugin.activity.order.OrderFlow.await;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.idleFor;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.tap;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.WashHost;
import com.mivivex.cw_plugin.activity.order.OrderFlow;
import com.mivivex.cw_plugin.activity.order.SdkPlaceOrderActivity;
import com.mivivex.cw_plugin.adpter.index.SdkSearchMapAdapter;
import com.mivivex.cw_plugin.utils.map.MapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkSearchMapsActivityTest {

    @Before
    public void setUp() {
        OrderFlow.open();
    }

    @After
    public void tearDown() {
        OrderFlow.close();
    }

    /**
     * The places list and the address both arrive asynchronously; waiting for both means the first
     * camera stop has been handled before the test reads anything.
     */
    private static Activity open(ShadowActivity.IntentForResult request) {
        Activity map = Robolectric.buildActivity(SdkSearchMapsActivity.class, request.intent).setup().get();
        RecyclerView rv = map.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() > 0 && text(map, R.id.loaction_tv).length() > 0);
        return map;
    }

    /**
     * The first 500 ms matches the quiet period the keyword search waits for before it runs.
     */
    private static void search(Activity map, String keyword) {
        ((EditText) map.findViewById(R.id.search_et)).setText(keyword);
        idleFor(500);
        idleFor(300); // the recentring's camera move
    }

    /** The polygons on the screen's map: drawn areas and any left behind by the area check. */
    private static int polygons(Activity map) {
        try {
            // AMap keeps its polygons in a private field named "polygons", so it is read by
            // reflection; a missing field surfaces as a RuntimeException.
            Field f = AMap.class.getDeclaredField("polygons");
            f.setAccessible(true);
            return ((List<?>) f.get(((MapView) map.findViewById(R.id.map_view)).getMap())).size();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void fromTheOrderScreenOnlyAPlaceInsideAnAreaIsReturned() {
        SdkPlaceOrderActivity order = OrderFlow.placeOrder().get();
        tap(order.findViewById(R.id.place_order_address_rl));
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        // The order screen asks with 1641, unlike home's 1640, and the picker then refuses places
        // outside every area.
        assertEquals(1641, request.requestCode);
        Activity map = open(request);

        // Centred on the device inside an area: the pin shows, the address after 市, nearest places first.
        assertEquals(View.GONE, map.findViewById(R.id.index_tips_ll).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.index_point_iv).getVisibility());
        assertEquals("黄浦区人民大道120号", text(map, R.id.loaction_tv));
        RecyclerView rv = map.findViewById(R.id.rv);
        assertEquals("人民广场", ((SdkSearchMapAdapter) rv.getAdapter()).getData().get(0).getLocation());

        // The keyword search waits for 500 ms of quiet, then recentres on its first hit.
        EditText box = map.findViewById(R.id.search_et);
        // Typing again 300 ms later restarts the wait: another 300 ms on, the address is
        // unchanged, and only at 500 ms of quiet, plus 300 ms for the camera, does it move to the
        // zoo's address.
        box.setText("动物");
        idleFor(300);
        box.setText("动物园");
        idleFor(300);
        assertEquals("黄浦区人民大道120号", text(map, R.id.loaction_tv));
        idleFor(200);
        idleFor(300);
        assertEquals("长宁区虹桥路2381号", text(map, R.id.loaction_tv));
        // The zoo lies outside every area, so the tip shows.
        assertEquals(View.VISIBLE, map.findViewById(R.id.index_tips_ll).getVisibility());

        // From the order screen an outside place is refused with the out-of-service toast, and the
        // picker stays open.
        tap(map.findViewById(R.id.select_sure_tv));
        assertEquals(map.getString(R.string.sdk_out_of_service_title), OrderFlow.toast());
        assertFalse(map.isFinishing());

        // The museum lies inside an area, so the tip hides, and confirming finishes the picker
        // with RESULT_OK.
        search(map, "博物馆");
        assertEquals(View.GONE, map.findViewById(R.id.index_tips_ll).getVisibility());
        tap(map.findViewById(R.id.select_sure_tv));
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // A delta of 1e-9 means the picked coordinates must come back as 31.2283, 121.4755 with no
        // rounding.
        assertEquals(31.2283, result.getDoubleExtra("key_latitude", 0), 1e-9);
        assertEquals(121.4755, result.getDoubleExtra("key_longitude", 0), 1e-9);
        assertEquals("黄浦区人民大道201号", result.getStringExtra("key_address"));

        // Feeding the result back to the order screen by hand shows the picked address in its
        // address field.
        shadowOf(order).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("黄浦区人民大道201号", text(order, R.id.place_order_address_tv));
    }

    @Test
    public void withoutLocationPermissionTheKeywordSearchStillListsItsHits() {
        // Permissions are denied before the picker is built, and open is not used because there is
        // no device fix to wait for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity map = Robolectric.buildActivity(SdkSearchMapsActivity.class).setup().get();
        search(map, "外滩");
        RecyclerView rv = map.findViewById(R.id.rv);
        assertEquals("外滩", ((SdkSearchMapAdapter) rv.getAdapter()).getData().get(0).getLocation());
        // With no device location, the address follows the search's first hit instead.
        assertEquals("黄浦区中山东一路", text(map, R.id.loaction_tv));
    }

    @Test
    public void fromHomeAPlaceOutsideEveryAreaIsReturnedToo() {
        Activity home = OrderFlow.home();
        tap(home.findViewById(R.id.address_tv));
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1640, request.requestCode);
        Activity map = open(request);
        search(map, "动物园");
        assertEquals(View.VISIBLE, map.findViewById(R.id.index_tips_ll).getVisibility());
        // Each camera stop checks every area; only the drawn areas stay on the map.
        assertEquals(MapUtils.getLbList().size(), polygons(map));
        // From home the outside place is accepted: RESULT_OK with the zoo's latitude and address.
        tap(map.findViewById(R.id.select_sure_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(31.1930, shadowOf(map).getResultIntent().getDoubleExtra("key_latitude", 0), 1e-9);
        assertEquals("长宁区虹桥路2381号", shadowOf(map).getResultIntent().getStringExtra("key_address"));
    }

    @Test
    public void farFromEveryAreaHomeStillOpensThePicker() {
        OrderFlow.at(39.9042, 116.4074); // no area within reach: home loads none
        // Home is built by hand from the host's started intent, without waiting for areas, since
        // none load this far away.
        Activity host = WashHost.activity();
        WashHost.module(host).showWashSDK(new WashHost.Calls(), new WashHost.Calls());
        Activity home = Robolectric.buildActivity(SdkCarWashMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        tap(home.findViewById(R.id.wash_car_tv));
        // Confirming the out-of-range hint still starts the picker for a result.
        tap(OrderFlow.shows(null, R.id.dialog_sure_tv).findViewById(R.id.dialog_sure_tv));
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        Activity map = Robolectric.buildActivity(SdkSearchMapsActivity.class, request.intent).setup().get();
        // Even with no areas loaded, the picked place is returned with RESULT_OK.
        search(map, "外滩");
        tap(map.findViewById(R.id.select_sure_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("黄浦区中山东一路", shadowOf(map).getResultIntent().getStringExtra("key_address"));
    }
}
