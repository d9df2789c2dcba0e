/*
 * Tests the coupon wallet. Type and status tabs reload its list from the backend, a row's buttons
 * open the service or the coupon detail, and the cdk dialog redeems codes. setUp opens the wallet
 * with no extras and waits for its first two rows, so every test starts from that list. await() is
 * the wait used after each action that reloads it.
 */
package com.mivivex.cw_plugin.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.cmanage.SdkCarManageActivityTest.Wash;
import com.mivivex.cw_plugin.activity.index.SdkCarWashDetailsActivitys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkRedPacketCouponActivityTest {
    private SdkRedPacketCouponActivity screen;
    private RecyclerView rows;

    @Before
    public void setUp() {
        Wash.open();
        // Opened as the home menu and the gift dialog open it: no extras.
        screen = Robolectric.buildActivity(SdkRedPacketCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SdkRedPacketCouponActivity.class)).setup().get();
        rows = screen.findViewById(R.id.coupon_rv);
        // Two rows are what the wallet shows when it opens on its default tabs.
        await(2);
    }

    @After
    public void tearDown() {
        Wash.close();
    }

    private void await(int count) {
        // Waits for an exact count and then asserts it, so a count that never arrives fails with
        // both numbers.
        Wash.await(() -> rows.getAdapter().getItemCount() == count);
        assertEquals(count, rows.getAdapter().getItemCount());
    }

    private String name(int position) {
        return Wash.text(Wash.row(rows, position), R.id.coupon_name_tv);
    }

    @Test
    public void typeAndStatusTabsReloadTheWallet() {
        // Each tab tap reloads: the max-out type leaves one coupon, the used status leaves none
        // and shows the empty view, and going back to unused brings the one back.
        Wash.tap(screen.findViewById(R.id.max_out_type_rl));
        await(1);
        assertEquals("新人满减券", name(0));
        assertEquals(View.VISIBLE, Wash.row(rows, 0).findViewById(R.id.condition_tv).getVisibility());
        Wash.tap(screen.findViewById(R.id.have_used_tv));
        await(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.null_ll).getVisibility());
        Wash.tap(screen.findViewById(R.id.waiting_used_tv));
        await(1);
        Wash.tap(screen.findViewById(R.id.immediately_discount_type_rl));
        // The type switch keeps one row, so the wait is on the row's name rather than on the
        // count.
        Wash.await(() -> "新人洗车立减券".equals(name(0)));
        assertEquals("新人洗车立减券", name(0));
    }

    @Test
    public void reloadedRowsShowTheirOwnRulesState() {
        // Opens the rules of both rows; after the reload the new first row has its rules hidden,
        // so the open state is not carried over by position.
        for (int i = 0; i < 2; i++) Wash.tap(Wash.row(rows, i).findViewById(R.id.service_regulations_ll));
        assertEquals(View.VISIBLE, Wash.row(rows, 0).findViewById(R.id.service_regulations_tv).getVisibility());
        Wash.tap(screen.findViewById(R.id.max_out_type_rl));
        await(1);
        assertEquals(View.GONE, Wash.row(rows, 0).findViewById(R.id.service_regulations_tv).getVisibility());
    }

    @Test
    public void goToUseOpensTheServiceAndARowItsDetails() {
        // The first unused coupon from the backend is the one shown in row 0.
        JsonObject coupon = Wash.get("/user/coupon/getCoupon?status=0").getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        Wash.tap(Wash.row(rows, 0).findViewById(R.id.go_to_use_tv));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(SdkCarWashDetailsActivitys.class.getName(), details.getComponent().getClassName());
        assertEquals(coupon.get("serviceId").getAsString(), details.getStringExtra("key_service_id"));
        Wash.tap(Wash.row(rows, 0).findViewById(R.id.red_packet_coupon_ll));
        Intent particulars = shadowOf(screen).getNextStartedActivity();
        assertEquals(SdkCouponParticularsActivity.class.getName(), particulars.getComponent().getClassName());
        // The coupon id reaches the detail screen as a string.
        assertEquals(coupon.get("id").getAsString(), particulars.getStringExtra("key_coupon_id"));
        // What the row's button reports for a coupon without a service (serviceId -1).
        screen.onGoToUseClick(-1);
        // Nothing is started for -1; the earlier intents were already taken off the queue, so null
        // means no new one was added.
        assertEquals("卡券无可用服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cdkIsRedeemedOnceAndShowsInTheWallet() {
        Wash.tap(screen.findViewById(R.id.have_used_tv));
        // The used tab starts empty, yet after a successful redeem the list shows three rows with
        // the redeemed coupon at position 2.
        await(0);
        Wash.tap(screen.findViewById(R.id.exchange_cdk_rl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Wash.tap(dialog.findViewById(R.id.exchange_tv));
        // An empty code is refused with a toast and the dialog stays open.
        assertEquals("请输入cdk~", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.cdk_et)).setText("WASH-CDK-FREE");
        Wash.tap(dialog.findViewById(R.id.exchange_tv));
        await(3);
        assertEquals("兑换成功~", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("标准洗车兑换券", name(2));

        // Each refused code keeps the dialog open with its own toast. The dialog is dismissed by
        // hand so the next tap opens a fresh one for getLatestDialog.
        for (String[] refused : new String[][]{{"WASH-CDK-FREE", "兑换码已被使用"}, {"WASH-CDK-NONE", "兑换码不存在"}}) {
            Wash.tap(screen.findViewById(R.id.exchange_cdk_rl));
            dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.cdk_et)).setText(refused[0]);
            Wash.tap(dialog.findViewById(R.id.exchange_tv));
            Wash.await(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // The refused codes added nothing to the list.
        assertEquals(3, rows.getAdapter().getItemCount());
    }
}
