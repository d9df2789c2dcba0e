/*
 * Tests the invoice header editor against the backend that SdkMyInvoiceNewActivityTest.login
 * starts, reusing that class's static helpers. The editor is reached through the header list: the
 * add button opens an empty editor, and a row's modification button opens one filled from that
 * row. Saved headers are read back through the backend's header page endpoint. save drives one add
 * attempt with chosen types and fields and returns the toast, so the field checks can be walked
 * one value at a time.
 */
package com.mivivex.cw_plugin.activity.invoice;

import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.addHeader;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.api;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.row;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.size;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.start;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.tap;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.text;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.until;
import static com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.invoicenew.SdkInvoiceTitleNewActivity;
import com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** C17 the header editor, opened from the header list for "add" and "modification". */
@RunWith(RobolectricTestRunner.class)
public class SdkRedactInvoiceTitleActivityTest {
    /**
     * Editor fields in the order fill uses: values[i] goes into FIELDS[i], so a shorter list
     * leaves the later fields at their starting contents, and more than six values would throw.
     */
    private static final int[] FIELDS = {R.id.invoice_title_name_et, R.id.tax_no_et, R.id.address_et, R.id.call_et,
            R.id.eposit_bank_et, R.id.bank_account_et};

    @Before
    public void setUp() {
        SdkMyInvoiceNewActivityTest.login();
    }

    @After
    public void tearDown() {
        // backend is the static field that login set in SdkMyInvoiceNewActivityTest; it is stopped
        // after every test.
        SdkMyInvoiceNewActivityTest.backend.stop();
    }

    private static Activity list() {
        return start(new Intent(RuntimeEnvironment.getApplication(), SdkInvoiceTitleNewActivity.class), SdkInvoiceTitleNewActivity.class);
    }

    private static JsonArray headers() {
        // Reads only the first page, five records, straight from the backend; the tests look at
        // its size and its first record.
        return api("/core/invoice/getInvoiceHeaderPage", "{\"pageNum\":\"1\",\"pageSize\":\"5\"}").getAsJsonObject().getAsJsonArray("records");
    }

    /** The editor as the list's add button opens it. */
    private static Activity addEditor() {
        Activity list = list();
        list.findViewById(R.id.add_invoice_tv).performClick();
        // The add button only records the editor's intent on the list's shadow; start builds the
        // editor from it.
        return start(shadowOf(list).getNextStartedActivity(), SdkRedactInvoiceTitleActivity.class);
    }

    private static void fill(Activity editor, String... values) {
        for (int i = 0; i < values.length; i++) ((EditText) editor.findViewById(FIELDS[i])).setText(values[i]);
    }

    /** A fresh "add" editor with these types and fields, save tapped; the toast it gave. */
    private static String save(int headerType, int invoiceType, String... values) {
        Activity editor = addEditor();
        // Header type 2 taps personal and invoice type 1 taps the VAT ticket; other values keep
        // the editor's defaults, which the comments below call enterprise and plain.
        if (headerType == 2) editor.findViewById(R.id.person_ll).performClick();
        if (invoiceType == 1) editor.findViewById(R.id.VAT_ticket_ll).performClick();
        fill(editor, values);
        // Clearing the toasts makes the wait below see only this save's toast and not one left by
        // an earlier call.
        ShadowToast.reset();
        editor.findViewById(R.id.save_tv).performClick();
        // The returned text is either the hint of the field that failed its check or the success
        // message.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addsAPersonalHeader() {
        Activity editor = addEditor();
        assertEquals(editor.getString(R.string.sdk_add_invoice_title), text(editor.findViewById(R.id.tv_title)));
        editor.findViewById(R.id.VAT_ticket_ll).performClick();
        // VAT is picked first, so choosing personal afterwards has to take the special invoice
        // back.
        editor.findViewById(R.id.person_ll).performClick();
        // Personal forces a plain invoice and takes the special one away; no field but the name is marked required.
        assertFalse(editor.findViewById(R.id.VAT_ticket_ll).isEnabled());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.tax_no_tv).getVisibility());
        fill(editor, "张三");
        editor.findViewById(R.id.save_tv).performClick();
        untilToast("保存成功");
        assertTrue(editor.isFinishing());
        JsonObject h = headers().get(0).getAsJsonObject();
        assertEquals("张三", h.get("headerName").getAsString());
        // The backend stores personal as headerType 2 with the plain invoiceType 2.
        assertEquals(2, h.get("headerType").getAsInt());
        assertEquals(2, h.get("invoiceType").getAsInt());
    }

    @Test
    public void editsTheRowItWasOpenedFor() {
        // addHeader stores one header through the backend before the list opens.
        addHeader("甲公司", "TAX001");
        Activity list = list();
        RecyclerView rv = list.findViewById(R.id.invoice_title_rv);
        // The list's rows load asynchronously.
        until(() -> size(rv) > 0);
        tap(row(rv, 0, R.id.modification_invoice_tv));
        Activity editor = start(shadowOf(list).getNextStartedActivity(), SdkRedactInvoiceTitleActivity.class);
        assertEquals(editor.getString(R.string.sdk_modification_invoice_title), text(editor.findViewById(R.id.tv_title)));
        // The editor opens filled from the row's stored values.
        assertEquals("TAX001", text(editor.findViewById(R.id.tax_no_et)));
        // With one value only the name changes; the tax number keeps TAX001.
        fill(editor, "甲公司上海分公司");
        editor.findViewById(R.id.save_tv).performClick();
        untilToast("保存成功");
        // Saving an edited row updates it in place, so the count stays at one.
        assertEquals(1, headers().size());
        assertEquals("甲公司上海分公司", headers().get(0).getAsJsonObject().get("headerName").getAsString());
        assertEquals("TAX001", headers().get(0).getAsJsonObject().get("taxNumber").getAsString());
    }

    @Test
    public void saveChecksFollowTheHeaderAndInvoiceTypes() {
        Activity a = list();
        // Enterprise + special VAT: every field, tax number of 6 or more.
        assertEquals(a.getString(R.string.sdk_invoice_title_name_hint), save(1, 1, ""));
        assertEquals(a.getString(R.string.sdk_tax_no_hint), save(1, 1, "甲公司", ""));
        assertEquals("纳税人识别号长度不可小于6位", save(1, 1, "甲公司", "12345"));
        assertEquals(a.getString(R.string.sdk_address_hint), save(1, 1, "甲公司", "123456"));
        assertEquals(a.getString(R.string.sdk_call_hint), save(1, 1, "甲公司", "123456", "人民大道1号"));
        assertEquals(a.getString(R.string.sdk_eposit_bank_hint), save(1, 1, "甲公司", "123456", "人民大道1号", "021-1"));
        assertEquals(a.getString(R.string.sdk_bank_account_hint), save(1, 1, "甲公司", "123456", "人民大道1号", "021-1", "工行"));
        assertEquals("保存成功", save(1, 1, "甲公司", "123456", "人民大道1号", "021-1", "工行", "6222"));
        // Enterprise + plain: the tax number only, any length.
        assertEquals(a.getString(R.string.sdk_invoice_title_name_hint), save(1, 2, ""));
        assertEquals(a.getString(R.string.sdk_tax_no_hint), save(1, 2, "乙公司", ""));
        // With a plain invoice a one-character tax number passes, and the later fields are not
        // needed.
        assertEquals("保存成功", save(1, 2, "乙公司", "1"));
        // Personal (always plain): the name only.
        assertEquals(a.getString(R.string.sdk_invoice_title_name_hint), save(2, 2, ""));
        assertEquals("保存成功", save(2, 2, "张三"));
        // Only the three saves that reported success stored a header; failed attempts add nothing.
        assertEquals(3, headers().size());
    }
}
