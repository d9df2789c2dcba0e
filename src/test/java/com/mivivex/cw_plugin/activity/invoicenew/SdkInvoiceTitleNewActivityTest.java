/*
 * Drives the invoice-header list screen under Robolectric, borrowing the static helpers of
 * SdkMyInvoiceNewActivityTest for login, backend calls, row lookup and looper pumping. Each test
 * seeds headers through the backend, then calls open(), which waits for the first page of rows.
 * Results are checked both on screen and against what the backend reports. setUp must log in
 * before any addHeader or api call, since those use the shared static backend, and tearDown stops
 * that backend.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.addHeader;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.api;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.loadMore;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.loadMoreFailing;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.row;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.size;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.start;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.tap;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.text;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.until;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.mivivex.cw_plugin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C17 the invoice header list: paging, set default, delete. */
@RunWith(RobolectricTestRunner.class)
public class SdkInvoiceTitleNewActivityTest {
    /**
     * Set only by open(), so every test calls open() before touching the list.
     */
    private RecyclerView rv;

    @Before
    public void setUp() {
        SdkMyInvoiceNewActivityTest.login();
    }

    @After
    public void tearDown() {
        SdkMyInvoiceNewActivityTest.backend.stop();
    }

    private void open() {
        // As the invoice screen's header row starts it.
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), SdkInvoiceTitleNewActivity.class), SdkInvoiceTitleNewActivity.class);
        rv = screen.findViewById(R.id.invoice_title_rv);
        // The first page arrives asynchronously, so this waits until the adapter holds data rather
        // than asserting on an empty list.
        until(() -> size(rv) > 0);
    }

    private static String defaultName() {
        // Reads the default from the backend instead of the screen, so a set-default tap is proven
        // to have reached the server.
        return api("/core/invoice/getDefaultHeader", null).getAsJsonObject().get("headerName").getAsString();
    }

    @Test
    public void listsHeadersFiveAtATimeWithTheDefaultBadge() {
        // Six headers against a page size of five: the first page shows 抬头1 to 抬头5 and loadMore
        // brings in 抬头6. The first header added is the default, so only row 0 carries the badge.
        for (int i = 1; i <= 6; i++) addHeader("抬头" + i, "TAX00" + i);
        open();
        assertEquals(5, size(rv));
        assertEquals("抬头1", text(row(rv, 0, R.id.name_tv)));
        assertEquals(View.VISIBLE, row(rv, 0, R.id.invoice_default_tv).getVisibility());
        assertEquals(View.GONE, row(rv, 0, R.id.set_default_tv).getVisibility());
        assertEquals(View.GONE, row(rv, 1, R.id.invoice_default_tv).getVisibility());
        loadMore(rv);
        assertEquals(6, size(rv));
        assertEquals("抬头6", text(row(rv, 5, R.id.name_tv)));
    }

    @Test
    public void aNextPageThatCannotBeHadOffersARetry() {
        for (int i = 1; i <= 5; i++) addHeader("抬头" + i, "TAX00" + i);
        open();
        assertEquals(5, size(rv));
        // The first page is full at five rows, so the footer still asks for more; stopping the
        // backend first makes that request fail.
        SdkMyInvoiceNewActivityTest.backend.stop();
        assertEquals(LoadMoreStatus.Fail, loadMoreFailing(rv));
    }

    @Test
    public void setsTheDefaultRefusesToDeleteItAndDeletesAnotherAfterConfirming() {
        addHeader("甲公司", "TAX001");
        addHeader("乙公司", "TAX002");
        open();
        // Row 1 is 乙公司, which is not the default because 甲公司 was added first.
        tap(row(rv, 1, R.id.set_default_tv));
        untilToast("设置成功");
        assertEquals("乙公司", defaultName());
        until(() -> row(rv, 1, R.id.invoice_default_tv).getVisibility() == View.VISIBLE);
        // Clears earlier dialogs so the null check below sees only what the delete tap opened.
        ShadowDialog.reset();
        tap(row(rv, 1, R.id.delete_invoice_tv));
        untilToast("无法删除默认抬头");
        // Deleting the default is refused with a toast before any confirm dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        tap(row(rv, 0, R.id.delete_invoice_tv));
        // Row 0 is the non-default 甲公司, so its delete tap opens the confirm dialog, and this
        // presses its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv).performClick();
        untilToast("删除成功");
        assertEquals(1, size(rv));
        assertEquals("乙公司", text(row(rv, 0, R.id.name_tv)));
        // The backend is queried directly to show the deletion persisted and is not just a UI
        // removal.
        assertEquals(1, api("/core/invoice/getInvoiceHeaderPage", "{\"pageNum\":\"1\",\"pageSize\":\"5\"}")
                .getAsJsonObject().getAsJsonArray("records").size());
    }
}
