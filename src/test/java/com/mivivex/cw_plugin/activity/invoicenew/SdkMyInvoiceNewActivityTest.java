/*
 * Tests the invoice-request screen and provides the static helpers that the other invoice tests
 * import. login() puts a fresh backend into the shared static field. api() calls that backend as
 * the logged-in user, and washedOrder and addHeader seed data through it. Every UI wait goes
 * through until(), which advances the paused main looper in small steps so network replies posted
 * to the main thread get delivered; row, loadMore and loadMoreFailing build on it. Because backend
 * is static, login must run before any helper that calls api, and each test's tearDown stops it.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.WashHost;
import com.mivivex.cw_plugin.activity.order.OrderFlow;
import com.mivivex.cw_plugin.network.constants.KeyConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import washbackend.WashBackend;

/** C16 request an invoice; its static helpers (own backend per test, logged-in user) serve the other invoice tests. */
@RunWith(RobolectricTestRunner.class)
public class SdkMyInvoiceNewActivityTest {
    /**
     * Static so importing test classes reach the same instance; each login() replaces it.
     */
    public static WashBackend backend;

    /** A fresh backend on loopback, the plug-in pointed at it and logged in as a new user. */
    public static void login() {
        backend = WashHost.login();
    }

    /** Calls the backend as the logged-in user; returns the envelope's data, failing on another code. */
    public static JsonElement api(String path, String json) {
        return WashHost.call(backend, path, json);
    }

    /** An order made, paid and washed (state 6), so it can be invoiced; slot 1..9 the day after tomorrow. */
    public static int washedOrder(int slot) {
        // Uses the first car in the new user's list; Gson's get(0) throws if that list is empty.
        String car = api("/core/userCar/getList", null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        // Turns the ISO date "YYYY-MM-DD" into "YYYYMMDD" by stripping the dashes.
        String day = LocalDate.now().plusDays(2).toString().replace("-", "");
        int id = api("/core/order/create", "{\"carLatitude\":\"31.2304\",\"carLongitude\":\"121.4737\",\"carPosition\":\"B1\","
                + "\"carType\":\"SEDAN\",\"serviceTypeId\":\"1\",\"userCarId\":\"" + car + "\",\"serviceDate\":\"" + day
                + "\",\"serviceTimeId\":\"" + slot + "\"}").getAsJsonObject().get("id").getAsInt();
        // Order matters: payment is marked first, then two advance calls follow on the same id
        // string.
        backend.markPaid(String.valueOf(id));
        backend.advance(String.valueOf(id));
        backend.advance(String.valueOf(id));
        return id;
    }

    /** Adds an enterprise plain-invoice header through the backend (the first one becomes default). */
    public static void addHeader(String name, String tax) {
        // name and tax are spliced raw into the JSON body, so they must not contain quotes or
        // backslashes.
        api("/core/invoice/addInvoiceHeader", "{\"headerType\":\"1\",\"invoiceType\":\"2\",\"headerName\":\"" + name
                + "\",\"taxNumber\":\"" + tax + "\"}");
    }

    /** Runs the main looper (its clock too) until the condition holds or 10 s have passed. */
    public static void until(BooleanSupplier done) {
        // The 10 s deadline uses the wall clock. On timeout the loop just exits without failing,
        // so callers must assert afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advancing the looper clock by 20 ms runs main-thread tasks that are due, and the
            // short sleep gives background network threads time to post their results.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One last idle runs tasks posted just as the condition turned true, so the caller's
        // assertions see a settled UI.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    public static void untilToast(String text) {
        // Asserted again because until() gives up silently; after a timeout this reports the toast
        // that was actually seen.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The view with that id in the list row at adapter position pos, scrolling it into view first. */
    public static View row(RecyclerView rv, int pos, int id) {
        // View holders exist only for laid-out items, so the row is scrolled into view and the
        // next line waits for layout before it is looked up.
        rv.scrollToPosition(pos);
        until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    public static int size(RecyclerView rv) {
        // Counts adapter data only, leaving out header and footer rows. This is why a list with a
        // header row shows its sixth order at adapter position 6 while size reads 6.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Scrolls to the list's end, where the load-more footer asks for the next page. */
    public static void loadMore(RecyclerView rv) {
        int before = size(rv);
        // getItemCount includes the footer, so the last position is the load-more footer row.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // If no next page comes, this times out after 10 s without failing, and the caller's size
        // assertion catches it.
        until(() -> size(rv) > before);
    }

    /** Scrolls to the list's end and waits for the load-more footer to show that the next page failed; returns its state. */
    public static LoadMoreStatus loadMoreFailing(RecyclerView rv) {
        // The module is fetched once so the polling lambda reads the status from that same
        // instance.
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        until(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        return more.getLoadMoreStatus();
    }

    /** Taps a view whose click is guarded against a second tap (FastDoubleClickUtil and the listeners' own). */
    public static void tap(View v) {
        OrderFlow.tap(v);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and its first requests are sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Set by open(), or directly by the test that cannot use open().
     */
    private Activity screen;
    private RecyclerView rv;

    @Before
    public void setUp() {
        login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open() {
        // As the main screen's menu starts it.
        screen = start(new Intent(RuntimeEnvironment.getApplication(), SdkMyInvoiceNewActivity.class), SdkMyInvoiceNewActivity.class);
        rv = screen.findViewById(R.id.invoice_rv);
        // Also waits for the header title, because the default header comes from a separate
        // request than the order list.
        until(() -> size(rv) > 0 && text(screen.findViewById(R.id.invoice_title_tv)).length() > 0);
    }

    @Test
    public void withoutDefaultHeaderShowsPlaceholdersAndRefusesToInvoice() {
        // No header is added, so there is no default header for the screen to show.
        washedOrder(1);
        open();
        assertEquals(screen.getString(R.string.sdk_invoice_title_null), text(screen.findViewById(R.id.invoice_title_tv)));
        assertEquals(screen.getString(R.string.sdk_invoice_title_message), text(screen.findViewById(R.id.invoice_message_tv)));
        assertEquals(View.GONE, screen.findViewById(R.id.invoice_select_tv).getVisibility());
        // Clears earlier dialogs so the null assertion sees only what this click opened.
        ShadowDialog.reset();
        // Position 0 is the header row, so the first order sits at position 1.
        row(rv, 1, R.id.make_invoice_tv).performClick();
        untilToast("请先填写发票抬头");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listsInvoiceableOrdersFiveAtATimeWithLoadMore() {
        int first = washedOrder(1);
        // Six orders in total: one in slot 1 and five more in slots 3 to 7.
        for (int slot = 3; slot <= 7; slot++) washedOrder(slot);
        open();
        // Header row plus the first five (newest first); the sixth comes with load-more.
        assertEquals(5, size(rv));
        loadMore(rv);
        assertEquals(6, size(rv));
        JsonObject order = api("/core/order/detail?id=" + first, null).getAsJsonObject();
        // The first order made is the oldest, so it lands last: data index 5, adapter position 6
        // because the header row takes position 0.
        assertEquals(order.get("orderNumber").getAsString(), text(row(rv, 6, R.id.number_tv)));
    }

    @Test
    public void withTheBackendUnreachableATapAsksForAHeaderAndTheNextPageFails() {
        addHeader("上海洗车科技有限公司", "91310000MA1K000001");
        for (int slot = 3; slot <= 7; slot++) washedOrder(slot);
        // The default header request cannot reach its server.
        WashBackend down = WashBackend.start(0);
        down.stop();
        KeyConstants.GET_DEFAULT_HEADER = down.baseUrl() + "/core/invoice/getDefaultHeader";
        screen = start(new Intent(RuntimeEnvironment.getApplication(), SdkMyInvoiceNewActivity.class), SdkMyInvoiceNewActivity.class);
        rv = screen.findViewById(R.id.invoice_rv);
        // Waits on the row count alone, because open() would also wait for a header title that
        // never loads.
        until(() -> size(rv) == 5);
        ShadowDialog.reset();
        // The header exists on the backend, but the failed fetch leaves the screen without one, so
        // the tap is refused.
        row(rv, 1, R.id.make_invoice_tv).performClick();
        untilToast("请先填写发票抬头");
        assertNull(ShadowDialog.getLatestDialog());
        // Nor can the next page: the footer offers a retry instead of loading forever.
        backend.stop();
        assertEquals(LoadMoreStatus.Fail, loadMoreFailing(rv));
    }

    @Test
    public void invoicingThroughTheDialogOpensTheHistoryAndDontRemindTodaySkipsTheDialog() {
        addHeader("上海洗车科技有限公司", "91310000MA1K000001");
        int id = washedOrder(1);
        washedOrder(3);
        open();
        assertEquals("上海洗车科技有限公司", text(screen.findViewById(R.id.invoice_title_tv)));
        assertEquals("91310000MA1K000001", text(screen.findViewById(R.id.invoice_message_tv)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invoice_select_tv).getVisibility());
        // Rows are newest first: the order to invoice is the second.
        row(rv, 2, R.id.make_invoice_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Ticks the "don't remind today" option before applying; the second half of the test
        // depends on it.
        dialog.findViewById(R.id.reminders_today_ll).performClick();
        dialog.findViewById(R.id.apply_now_tv).performClick();
        // The next screen starts only after the invoicing reply, so this polls for it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the later peek sees only the second
        // start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SdkMyInvoiceNextActivity.class.getName(), next.getComponent().getClassName());
        // The newest record must carry the order number of the order created first (id), which
        // shows that position 2 held that order.
        JsonObject invoice = api("/core/invoice/myInvoicePage", "{\"pageNum\":\"1\",\"pageSize\":\"5\"}")
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        JsonObject order = api("/core/order/detail?id=" + id, null).getAsJsonObject();
        assertEquals(order.get("orderNumber").getAsString(), invoice.get("orderNumber").getAsString());
        // Starts the captured intent itself to check that the history list shows the issued
        // invoice.
        Activity history = start(next, SdkMyInvoiceNextActivity.class);
        RecyclerView list = history.findViewById(R.id.historical_invoice_rv);
        until(() -> size(list) > 0);
        assertEquals("上海洗车科技有限公司", text(row(list, 0, R.id.name_tv)));
        // "Don't remind today" was ticked: the next tap the same day invoices without the dialog.
        ShadowDialog.reset();
        // Position 1 holds the newer order, from slot 3, which has not been invoiced yet.
        row(rv, 1, R.id.make_invoice_tv).performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SdkMyInvoiceNextActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After the reset, no shown dialog has the apply button, so the confirm dialog was
        // skipped.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.apply_now_tv) != null));
        // Two invoices now exist, one for each tap.
        assertEquals(2, api("/core/invoice/myInvoicePage", "{\"pageNum\":\"1\",\"pageSize\":\"5\"}")
                .getAsJsonObject().getAsJsonArray("records").size());
    }
}
