/*
 * Starts the legacy invoice screens and other standalone screens directly by Intent, with the
 * extras each one reads. It drives them against the backend of SdkMyInvoiceNewActivityTest, whose
 * static helpers seed headers and washed orders, call the API, wait, tap and read rows. Each test
 * logs in during setUp and stops that backend in tearDown. Robolectric does not launch the screens
 * a screen starts, so the test takes the next Intent that screen started and starts the target by
 * hand.
 */
package com.mivivex.cw_plugin.activity;

import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.addHeader;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.api;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.loadMoreFailing;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.row;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.size;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.start;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.tap;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.text;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.until;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.untilToast;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.washedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.ServiceSettings;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.index.SdkCarWashDetailsActivity;
import com.mivivex.cw_plugin.activity.index.SdkLocationSearchActivity;
import com.mivivex.cw_plugin.activity.index.SdkSearchMapActivity;
import com.mivivex.cw_plugin.activity.order.OrderFlow;
import com.mivivex.cw_plugin.activity.invoice.SdkHistoricalInvoiceActivity;
import com.mivivex.cw_plugin.activity.invoice.SdkInvoiceDetailsActivity;
import com.mivivex.cw_plugin.activity.invoice.SdkInvoiceTitleActivity;
import com.mivivex.cw_plugin.activity.invoice.SdkMyInvoiceActivity;
import com.mivivex.cw_plugin.activity.invoice.SdkRedactInvoiceTitleActivity;
import com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest;
import com.mivivex.cw_plugin.activity.map.DriveRouteActivity;
import com.mivivex.cw_plugin.activity.monitoring.SdkWashMonitoringActivity;
import com.mivivex.cw_plugin.activity.order.SdkPayActivity;
import com.mivivex.cw_plugin.activity.web.SdkHelperCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Screens of another version that nothing starts, each started directly with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Before
    public void setUp() {
        SdkMyInvoiceNewActivityTest.login();
    }

    @After
    public void tearDown() {
        SdkMyInvoiceNewActivityTest.backend.stop();
    }

    private static Intent intent(Class<?> cls) {
        // An explicit Intent on the Robolectric application for the given screen.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Takes the next Intent the from screen started, checks its target, then starts that
        // screen so the test can go on inside it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(next, cls);
    }

    private static String defaultName() {
        // Reads the backend's current default header name, to check what a screen changed there.
        return api("/core/invoice/getDefaultHeader", null).getAsJsonObject().get("headerName").getAsString();
    }

    @Test
    public void legacyInvoiceScreenShowsHeaderAndOrdersAndLeadsOn() {
        addHeader("甲公司", "TAX001");
        // One washed order, which the list shows with the amount 39.90 in row 1.
        washedOrder(1);
        Activity screen = start(intent(SdkMyInvoiceActivity.class), SdkMyInvoiceActivity.class);
        RecyclerView rv = screen.findViewById(R.id.invoice_rv);
        until(() -> size(rv) > 0);
        assertEquals("甲公司", text(screen.findViewById(R.id.invoice_title_tv)));
        assertEquals("TAX001", text(screen.findViewById(R.id.invoice_message_tv)));
        assertEquals("39.90", text(row(rv, 1, R.id.amount_tv)));
        tap(row(rv, 1, R.id.make_invoice_tv));
        // Making the invoice only shows a toast here; no screen starts.
        untilToast("开票~");
        // The header and history entries each start their own screen.
        screen.findViewById(R.id.invoice_title_ll).performClick();
        started(screen, SdkInvoiceTitleActivity.class);
        screen.findViewById(R.id.historical_invoice_ll).performClick();
        started(screen, SdkHistoricalInvoiceActivity.class);
    }

    @Test
    public void legacyHeaderListSetsDefaultDeletesAndEdits() {
        addHeader("甲公司", "TAX001");
        addHeader("乙公司", "TAX002");
        Activity list = start(intent(SdkInvoiceTitleActivity.class), SdkInvoiceTitleActivity.class);
        RecyclerView rv = list.findViewById(R.id.invoice_title_rv);
        until(() -> size(rv) == 2);
        // The headers appear in the order they were added, so the second one is row 1.
        assertEquals("TAX002", text(row(rv, 1, R.id.tax_no_tv)));
        tap(row(rv, 1, R.id.set_default_tv));
        untilToast("设置成功");
        // The change is checked on the backend, not only on screen.
        assertEquals("乙公司", defaultName());
        until(() -> row(rv, 1, R.id.invoice_default_tv).getVisibility() == View.VISIBLE);
        tap(row(rv, 0, R.id.delete_invoice_tv));
        // Delete asks for confirmation first, and the confirm button in the latest dialog carries
        // out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv).performClick();
        untilToast("删除成功");
        assertEquals(1, size(rv));
        // Edit opens the editor filled in with the header that remains.
        tap(row(rv, 0, R.id.modification_invoice_tv));
        Activity editor = started(list, SdkRedactInvoiceTitleActivity.class);
        assertEquals("乙公司", text(editor.findViewById(R.id.invoice_title_name_et)));
        assertEquals("TAX002", text(editor.findViewById(R.id.tax_no_et)));
    }

    @Test
    public void legacyHistoryListsInvoicesAndDetailsPageShows() {
        addHeader("甲公司", "TAX001");
        int header = api("/core/invoice/getDefaultHeader", null).getAsJsonObject().get("id").getAsInt();
        // Invoices the order with the default header straight through the API, so the history has
        // one entry.
        api("/core/invoice/invoicing?invoiceHeadId=" + header + "&orderId=" + washedOrder(1), null);
        Activity history = start(intent(SdkHistoricalInvoiceActivity.class), SdkHistoricalInvoiceActivity.class);
        RecyclerView rv = history.findViewById(R.id.historical_invoice_rv);
        until(() -> size(rv) > 0);
        assertEquals("甲公司", text(row(rv, 0, R.id.name_tv)));
        assertEquals("39.90", text(row(rv, 0, R.id.amount_tv)));
        // Tapping an entry only toasts the details title. The details screen is then started by
        // hand and shows the same title.
        row(rv, 0, R.id.historical_invoice_ll).performClick();
        untilToast(history.getString(R.string.sdk_invoice_details));
        Activity details = start(intent(SdkInvoiceDetailsActivity.class), SdkInvoiceDetailsActivity.class);
        assertEquals(history.getString(R.string.sdk_invoice_details), text(details.findViewById(R.id.tv_title)));
    }

    @Test
    public void legacyInvoiceListsOfferARetryWhenTheNextPageCannotBeHad() {
        for (int i = 1; i <= 5; i++) addHeader("抬头" + i, "TAX00" + i);
        int header = api("/core/invoice/getDefaultHeader", null).getAsJsonObject().get("id").getAsInt();
        // Ten washed orders: five invoiced for the history, five left to invoice.
        for (int i = 0; i < 10; i++) {
            // As i runs from 0 to 9 this passes 1,1,2,2,3,3,4,4,5,5. The even values of i are
            // invoiced, which gives five history entries and leaves five orders to invoice.
            int order = washedOrder(1 + i / 2);
            if (i % 2 == 0) api("/core/invoice/invoicing?invoiceHeadId=" + header + "&orderId=" + order, null);
        }
        RecyclerView titles = start(intent(SdkInvoiceTitleActivity.class), SdkInvoiceTitleActivity.class).findViewById(R.id.invoice_title_rv);
        RecyclerView orders = start(intent(SdkMyInvoiceActivity.class), SdkMyInvoiceActivity.class).findViewById(R.id.invoice_rv);
        RecyclerView history = start(intent(SdkHistoricalInvoiceActivity.class), SdkHistoricalInvoiceActivity.class)
                .findViewById(R.id.historical_invoice_rv);
        // All three lists must hold their five rows before the backend goes away.
        until(() -> size(titles) == 5 && size(orders) == 5 && size(history) == 5);
        // With the backend stopped, the next page request fails and each list must end in the Fail
        // load-more state.
        SdkMyInvoiceNewActivityTest.backend.stop();
        assertEquals(LoadMoreStatus.Fail, loadMoreFailing(titles));
        assertEquals(LoadMoreStatus.Fail, loadMoreFailing(orders));
        assertEquals(LoadMoreStatus.Fail, loadMoreFailing(history));
    }

    @Test
    public void helpCentreShowsItsPageAndKeepsNavigationInside() {
        // The URL and the title come only from these two extras.
        Activity page = start(intent(SdkHelperCenterActivity.class).putExtra("key_web_url", "https://help.example/a")
                .putExtra("key_web_title", "帮助中心"), SdkHelperCenterActivity.class);
        assertEquals("帮助中心", text(page.findViewById(R.id.tv_title)));
        WebView web = page.findViewById(R.id.helper_center_web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("https://help.example/a", shadowOf(web).getLastLoadedUrl());
        // A true result means the page takes the link over and loads it in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/b"));
        assertEquals("https://help.example/b", shadowOf(web).getLastLoadedUrl());
        // The back key finishes the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void driveRouteShowsTimeDistanceAndTaxiCost() {
        // The AMap privacy flags are set for the application before the route screen queries the
        // search service.
        ServiceSettings.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        ServiceSettings.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        Activity route = start(intent(DriveRouteActivity.class), DriveRouteActivity.class);
        // Waits for the route answer, which fills the second line with the taxi estimate.
        until(() -> text(route.findViewById(R.id.secondline)).startsWith("打车约"));
        assertEquals("打车约14元", text(route.findViewById(R.id.secondline)));
        String first = text(route.findViewById(R.id.firstline));
        // Detail switches the shown route, and the wait ends once the taxi line differs from the
        // first one.
        route.findViewById(R.id.detail).performClick();
        until(() -> !text(route.findViewById(R.id.secondline)).equals("打车约14元"));
        // The first route's line was read before the click and is checked here against the second
        // route's line after it.
        assertEquals("3分钟(1.4公里)", first);
        assertEquals("32分钟(15.9公里)", text(route.findViewById(R.id.firstline)));
        assertEquals("打车约46元", text(route.findViewById(R.id.secondline)));
    }

    @Test
    public void carWashDetailsShowsTheServiceAndItsPrices() {
        // The service id is passed as a string extra.
        Activity details = start(intent(SdkCarWashDetailsActivity.class).putExtra("key_service_id", "1"), SdkCarWashDetailsActivity.class);
        RecyclerView rv = details.findViewById(R.id.car_washing_details_rv);
        until(() -> size(rv) > 0);
        assertEquals("标准洗车", text(details.findViewById(R.id.wash_details_title_tv)));
        assertEquals("外观清洗 + 轮毂清洁", text(details.findViewById(R.id.wash_details_message_tv)));
        // Three price rows, with the SUV price in row 1.
        assertEquals(3, size(rv));
        assertEquals("SUV", text(row(rv, 1, R.id.title_tv)));
        assertEquals("49.90", text(row(rv, 1, R.id.amount_tv)));
        details.findViewById(R.id.wash_details_tv).performClick();
        // The wash button only shows a toast here.
        untilToast("立即洗车~");
    }

    @Test
    public void searchMapReturnsThePlaceFoundByKeyword() {
        // The location permissions and a last known GPS fix let the map start from a position
        // without a real device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2317);
        here.setLongitude(121.4737);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity map = start(intent(SdkSearchMapActivity.class), SdkSearchMapActivity.class);
        RecyclerView nearby = map.findViewById(R.id.rv);
        until(() -> size(nearby) > 0);
        assertEquals("人民广场", text(row(nearby, 0, R.id.tv_location)));
        // A tapped place is kept until the user searches another one.
        row(nearby, 0, R.id.item_loaction).performClick();
        map.findViewById(R.id.ll_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        // The search screen is requested with code 8, and its result is fed back later under the
        // same Intent.
        assertEquals(8, asked.requestCode);
        Activity search = start(asked.intent, SdkLocationSearchActivity.class);
        // A blank keyword fails at the search service: the screen stays and its loading is hidden.
        ((EditText) search.findViewById(R.id.search_et)).setText(" ");
        search.findViewById(R.id.search_tv).performClick();
        // Waits for OrderFlow's loading indicator to go away, which shows the failure path ran.
        until(() -> !OrderFlow.loading());
        assertFalse(OrderFlow.loading());
        ((EditText) search.findViewById(R.id.search_et)).setText("豫园");
        search.findViewById(R.id.search_tv).performClick();
        RecyclerView found = search.findViewById(R.id.rv);
        until(() -> size(found) > 0);
        assertEquals("豫园", text(row(found, 0, R.id.tv_location)));
        // Tapping a result finishes the search screen, with the place's coordinates in its result
        // Intent.
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(31.2272, picked.getDoubleExtra("key_latitude", 0), 1e-6);
        // Robolectric does not pass results between screens, so the search result is delivered to
        // the map by hand.
        shadowOf(map).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        // The map then shows the address of the returned place.
        until(() -> text(map.findViewById(R.id.loaction_tv)).contains("福佑路"));
        // Confirming returns the searched place, not the one tapped earlier on the map.
        map.findViewById(R.id.select_sure_tv).performClick();
        Intent chosen = shadowOf(map).getResultIntent();
        assertEquals(31.2272, chosen.getDoubleExtra("key_latitude", 0), 1e-6);
        assertEquals(121.4921, chosen.getDoubleExtra("key_longitude", 0), 1e-6);
    }

    @Test
    public void washMonitoringShowsTabsPhotosAndAListOfPlayers() {
        int order = washedOrder(1);
        // The order id is passed as a string extra.
        Activity screen = start(intent(SdkWashMonitoringActivity.class).putExtra("key_order_id", String.valueOf(order)),
                SdkWashMonitoringActivity.class);
        RecyclerView tabs = screen.findViewById(R.id.typeLabel_rv);
        until(() -> size(tabs) > 0);
        // Three tabs; tab 0 shows photos, and the first photo is labelled 车身外观.
        assertEquals(3, size(tabs));
        RecyclerView photos = screen.findViewById(R.id.subProcesses_rv);
        assertEquals("车身外观", text(row(photos, 0, R.id.sub_type_label_tv)));
        // The live tab swaps the photos for the list of players: interior and exterior (no stream yet).
        row(tabs, 1, R.id.item_sdk_type_label_ll).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.surfaceView_ll).getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
        RecyclerView videos = screen.findViewById(R.id.video_rv);
        // Two players; the one in row 1 is the exterior player, and its view is a JzvdStd.
        assertEquals(2, size(videos));
        assertEquals("外观", text(row(videos, 1, R.id.type_tv)));
        assertTrue(row(videos, 1, R.id.video_inside) instanceof cn.jzvd.JzvdStd);
    }

    @Test
    public void payPageLoadsTheCashierAndHandsWalletLinksToTheirApps() {
        Activity pay = start(intent(SdkPayActivity.class).putExtra("key_pay_order_url", "https://cashier.example/pay?id=1"), SdkPayActivity.class);
        assertEquals(pay.getString(R.string.sdk_cashier_desk), text(pay.findViewById(R.id.tv_title)));
        WebView web = pay.findViewById(R.id.pay_web);
        assertEquals("https://cashier.example/pay?id=1", shadowOf(web).getLastLoadedUrl());
        // A wallet scheme link is taken over and handed to the system as an ACTION_VIEW Intent
        // with the same data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        Intent wallet = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", wallet.getDataString());
        // Without the wallet app the cashier stays, with a hint.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        // The cashier stays open and shows a hint that the wallet client must be installed.
        untilToast("请安装支付宝客户端");
    }
}
