/*
 * Tests the cancel-reason screen. Each test first puts an order into the needed state through the
 * backend, so the screen finds a real cancelled or refunded order. It then opens the screen with
 * the extras the list and the details pass, waits for the reason rows to load, and chooses rows
 * through OrderFlow taps.
 */
package com.mivivex.cw_plugin.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.order.SdkOrderListActivityTest.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCancerOrderReasonActivityTest {
    /**
     * open() sets both fields; a second open in one test replaces them.
     */
    private Activity screen;
    private RecyclerView reasons;

    @Before
    public void setUp() {
        OrderFlow.open();
    }

    @After
    public void tearDown() {
        OrderFlow.close();
    }

    /** Opens the screen as the list and the details do after a cancel. */
    private void open(String id, int state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkCancerOrderReasonActivity.class);
        intent.putExtra("key_order_id", id);
        intent.putExtra("key_order_state", state);
        screen = Robolectric.buildActivity(SdkCancerOrderReasonActivity.class, intent).setup().get();
        reasons = screen.findViewById(R.id.reason_rv);
        // The reasons arrive by request, so rows can only be read once the adapter holds some.
        OrderFlow.await(() -> reasons.getAdapter().getItemCount() > 0);
    }

    private View reason(int position) {
        return OrderFlow.row(reasons, position);
    }

    private void choose(int position) {
        OrderFlow.tap(reason(position).findViewById(R.id.item_reason_ll));
    }

    @Test
    public void chosenReasonIsSubmitted() {
        String id = Orders.inState(4);
        // The order is cancelled through the backend first, as the list and the details do before
        // opening this screen. The state 4 passed below is the state the order had before the
        // cancel.
        OrderFlow.call("/core/order/cancel?id=" + id);
        open(id, 4);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < reasons.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) reason(i).findViewById(R.id.reason_tv)).getText().toString());
        }
        assertEquals(List.of("时间冲突", "信息填写错误", "等待时间过长", "暂时不需要了", "其他原因"), labels);
        View submit = screen.findViewById(R.id.submit_tv);
        // With nothing chosen, the submit view is not clickable.
        assertFalse(submit.isClickable());

        // Choosing the same row twice unchooses it and locks submit again. Choosing 2 and then 3
        // leaves a single choice, row 3 (暂时不需要了), which is what the backend stores as NO_NEED.
        choose(1);
        assertTrue(submit.isClickable());
        choose(1);
        assertFalse(submit.isClickable());
        choose(2);
        choose(3);
        assertTrue(submit.isClickable());
        OrderFlow.tap(submit);
        // The screen finishes only after the submit request has answered, hence the wait.
        OrderFlow.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("提交成功", OrderFlow.toast());
        assertEquals("NO_NEED", Orders.detail(id).get("cancelReason").getAsString());
    }

    @Test
    public void noteOnRefundIsLeftOutForAnUnpaidOrder() {
        String unpaid = Orders.inState(8);
        // An order cancelled before payment is opened with state 1, and one refunded after payment
        // is opened with state 4, matching what their cancel flows pass. The refund note shows
        // only for the second.
        open(unpaid, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.cancer_order_info_tv).getVisibility());
        String paid = Orders.inState(9);
        open(paid, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancer_order_info_tv).getVisibility());
    }
}
