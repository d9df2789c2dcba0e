/*
 * Covers the invoice history list, the preview screen and the PDF information screen for a
 * logged-in user who has one default header added in setUp. invoice() issues invoices purely
 * through the backend and returns the PDF URL; with() hands that URL to a screen under KEY.
 * isPdf() checks saved files for a complete PDF, and downloads() looks for live threads still
 * running DownloadUtil code. That lets a test prove a failed download leaves nothing behind.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.addHeader;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.api;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.loadMore;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.loadMoreFailing;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.row;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.size;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.start;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.text;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.until;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.untilToast;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.washedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.DownloadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

/** C18 invoice history, preview and the PDF screen. */
@RunWith(RobolectricTestRunner.class)
public class SdkMyInvoiceNextActivityTest {
    /**
     * The intent extra under which the preview and information screens receive the PDF URL.
     */
    private static final String KEY = "key_invoice_img_url";

    @Before
    public void setUp() {
        SdkMyInvoiceNewActivityTest.login();
        addHeader("上海洗车科技有限公司", "91310000MA1K000001");
    }

    @After
    public void tearDown() {
        SdkMyInvoiceNewActivityTest.backend.stop();
    }

    /** Invoices an order through the backend; returns the invoice's PDF URL. */
    private static String invoice(int slot) {
        // Depends on setUp having added a header, which became the default as the first one added.
        int header = api("/core/invoice/getDefaultHeader", null).getAsJsonObject().get("id").getAsInt();
        api("/core/invoice/invoicing?invoiceHeadId=" + header + "&orderId=" + washedOrder(slot), null);
        // Returns the first record's URL, which the tests treat as the invoice just issued.
        return api("/core/invoice/myInvoicePage", "{\"pageNum\":\"1\",\"pageSize\":\"5\"}").getAsJsonObject()
                .getAsJsonArray("records").get(0).getAsJsonObject().get("invoiceImgUrl").getAsString();
    }

    private static Intent with(Class<?> cls, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(KEY, url);
    }

    /** A whole PDF: its header and its end marker. */
    private static boolean isPdf(File f) {
        try {
            // ISO-8859-1 maps every byte to exactly one char, so binary PDF content decodes
            // without loss and the markers compare byte for byte.
            String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
            // trim() allows trailing whitespace after the end marker. A file that is still being
            // written lacks the marker, so it fails this check.
            return s.startsWith("%PDF-") && s.trim().endsWith("%%EOF");
        } catch (IOException e) {
            // A missing or unreadable file counts as not a PDF, so polling callers just keep
            // waiting.
            return false;
        }
    }

    @Test
    public void historyListsIssuedInvoicesFiveAtATimeAndOpensThePreview() {
        invoice(1);
        // Six invoices in all against a page size of five: the first page shows five and loadMore
        // brings the sixth.
        for (int slot = 3; slot <= 6; slot++) invoice(slot);
        String newest = invoice(7);
        // As the invoice screen's history row starts it.
        Activity history = start(new Intent(RuntimeEnvironment.getApplication(), SdkMyInvoiceNextActivity.class), SdkMyInvoiceNextActivity.class);
        RecyclerView rv = history.findViewById(R.id.historical_invoice_rv);
        until(() -> size(rv) > 0);
        assertEquals(5, size(rv));
        assertEquals("上海洗车科技有限公司", text(row(rv, 0, R.id.name_tv)));
        assertEquals("39.90", text(row(rv, 0, R.id.amount_tv)));
        assertEquals(history.getString(R.string.sdk_completion_invoice), text(row(rv, 0, R.id.invoice_status_tv)));
        assertEquals(View.GONE, row(rv, 0, R.id.invoicing_hint_tv).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 0, R.id.check_invoice_tv).getVisibility());
        loadMore(rv);
        assertEquals(6, size(rv));
        // Row 0 is the newest invoice, so the preview must receive the URL returned by invoice(7).
        row(rv, 0, R.id.check_invoice_tv).performClick();
        Intent preview = shadowOf(history).getNextStartedActivity();
        assertEquals(SdkPreviewInvoiceActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newest, preview.getStringExtra(KEY));
    }

    /** Live threads running a download or its callbacks. */
    private static List<Thread> downloads() {
        // Takes a snapshot of every live thread's stack and keeps the threads with any frame
        // inside DownloadUtil, so thread names do not matter.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().equals(DownloadUtil.class.getName()))).map(e -> e.getKey()).toList();
    }

    @Test
    public void withTheBackendGoneTheNextPageOffersARetryAndAFailedDownloadEnds() {
        for (int slot = 3; slot <= 6; slot++) invoice(slot);
        String url = invoice(7);
        Activity history = start(new Intent(RuntimeEnvironment.getApplication(), SdkMyInvoiceNextActivity.class), SdkMyInvoiceNextActivity.class);
        RecyclerView rv = history.findViewById(R.id.historical_invoice_rv);
        // Both screens are opened while the backend is still up, so the history's first page and
        // the PDF viewer both load before it stops.
        Activity info = start(with(SdkInvoiceInformationActivity.class, url), SdkInvoiceInformationActivity.class);
        ViewGroup root = info.findViewById(R.id.remote_pdf_root);
        until(() -> size(rv) == 5 && root.findViewById(R.id.pdfViewPager) != null);
        // From here on, both the next history page and the download fail.
        SdkMyInvoiceNewActivityTest.backend.stop();
        assertEquals(LoadMoreStatus.Fail, loadMoreFailing(rv));
        info.findViewById(R.id.download_invoice_tv).performClick();
        untilToast("文件下载失败");
        // Waits for every DownloadUtil thread to finish, then asserts none remain, so a download
        // stuck after failing makes the test fail.
        until(() -> downloads().isEmpty());
        assertEquals(List.of(), downloads());
    }

    @Test
    public void previewCopiesTheLinkAndOpensTheOriginal() {
        String url = invoice(1);
        Activity preview = start(with(SdkPreviewInvoiceActivity.class, url), SdkPreviewInvoiceActivity.class);
        preview.findViewById(R.id.copy_download_link_tv).performClick();
        untilToast("复制成功");
        ClipboardManager clip = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        preview.findViewById(R.id.check_original_invoice_tv).performClick();
        Intent original = shadowOf(preview).getNextStartedActivity();
        assertEquals(SdkInvoiceInformationActivity.class.getName(), original.getComponent().getClassName());
        assertEquals(url, original.getStringExtra(KEY));
    }

    @Test
    public void informationShowsTheDownloadedPdfAndDownloadsIt() {
        String url = invoice(1);
        Activity info = start(with(SdkInvoiceInformationActivity.class, url), SdkInvoiceInformationActivity.class);
        ViewGroup root = info.findViewById(R.id.remote_pdf_root);
        until(() -> root.findViewById(R.id.pdfViewPager) != null);
        assertTrue(root.getChildAt(0) instanceof RemotePDFViewPager);
        // The cached copy is named after the URL's last path segment; for example
        // ".../invoice/a.pdf" becomes "a.pdf" in the cache directory.
        assertTrue(isPdf(new File(info.getCacheDir(), url.substring(url.lastIndexOf('/') + 1))));
        // "Download" saves the PDF under Invoices/ before rendering its pages for the gallery (no PDF renderer on the JVM).
        info.findViewById(R.id.download_invoice_tv).performClick();
        File dir = new File(info.getExternalFilesDir(null), "Invoices");
        // Waits for exactly one complete PDF, because the file can appear in the directory before
        // it is fully written.
        until(() -> dir.listFiles() != null && dir.listFiles().length == 1 && isPdf(dir.listFiles()[0]));
        File saved = dir.listFiles()[0];
        // The saved name must be "Invoice" followed by digits and ".pdf".
        assertTrue(saved.getName().matches("Invoice\\d+\\.pdf") && isPdf(saved));
    }

    @Test
    public void informationToastsWhenThePdfCannotBeHad() {
        // Points at a path on the live backend that the test expects to be unavailable, so loading
        // fails and the error toast shows.
        start(with(SdkInvoiceInformationActivity.class, SdkMyInvoiceNewActivityTest.backend.baseUrl() + "/files/invoice/0.pdf"),
                SdkInvoiceInformationActivity.class);
        untilToast("数据加载错误");
    }
}
