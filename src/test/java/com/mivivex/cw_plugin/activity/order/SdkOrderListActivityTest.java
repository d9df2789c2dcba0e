/*
 * Tests the order list screen, with its unfinished and finished tabs, against orders made by the
 * nested Orders helper, which the other order tests share. Each test places orders through the
 * backend, opens the list, waits for the adapter to hold the expected rows, and then checks row
 * texts and buttons or taps them. Row views come from OrderFlow.row, which lays the list out
 * first. Rows are looked up by order id wherever the backend's ordering is not itself under test.
 */
package com.mivivex.cw_plugin.activity.order;

import static com.mivivex.cw_plugin.activity.order.OrderFlow.await;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.backend;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.call;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.started;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.tap;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.text;
import static com.mivivex.cw_plugin.activity.order.OrderFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.monitoring.SdkWashMonitoringsActivity;
import com.mivivex.cw_plugin.adpter.order.SdkOrderListAdapter;
import com.mivivex.cw_plugin.bean.order.SdkOrderDetailBean;
import com.mivivex.cw_plugin.network.KeyHttpUtils;
import com.mivivex.cw_plugin.network.constants.KeyConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkOrderListActivityTest {

    /** Orders placed through the create endpoint as the order screen sends it, moved on by the backend's own calls. */
    public static final class Orders {
        /** An unpaid order for the user's car at 人民广场 in the first free slot, with a coupon id or "". */
        public static String place(String couponId) {
            // The userCarId sent is the mchId of the user's first car.
            String car = call("/core/userCar/getSdkCarList").getAsJsonArray().get(0).getAsJsonObject().get("mchId").getAsString();
            // Days and slots are walked in the backend's order, and the first slot with optional
            // true is used. Days without one are passed over.
            for (JsonElement day : call("/core/serviceTime/list?latitude=31.2317&longitude=121.4737").getAsJsonArray()) {
                for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("serviceTimes")) {
                    if (slot.getAsJsonObject().get("optional").getAsBoolean()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("carLatitude", "31.2317");
                        o.addProperty("carLongitude", "121.4737");
                        o.addProperty("carPosition", "人民大道200号");
                        o.addProperty("carStopsPosition", "B2-018");
                        o.addProperty("carType", "SEDAN");
                        // Fixed body fields. Orders placed with them show in the rows and details
                        // as 标准洗车 at 39.90.
                        o.addProperty("orderType", "2");
                        o.addProperty("payType", "WECHAT");
                        o.addProperty("serviceDate", day.getAsJsonObject().get("dateValue").getAsString());
                        o.addProperty("serviceTimeId", slot.getAsJsonObject().get("id").getAsString());
                        o.addProperty("serviceTypeId", "1");
                        o.addProperty("userCarId", car);
                        // "" means no coupon; a null here would be sent as JSON null.
                        o.addProperty("couponId", couponId);
                        return call("/core/order/create", o.toString()).getAsJsonObject().get("id").getAsString();
                    }
                }
            }
            // Thrown when no day has an optional slot.
            throw new IllegalStateException("no free slot");
        }

        /** An order in a state: 1 unpaid, 4 paid, 5 washing, 6 washed, 7 finished, 8 cancelled, 9 refunded, 12 no worker. */
        public static String inState(int state) {
            String id = place("");
            // Unpaid results return before markPaid. State 8 is an unpaid order that was then
            // cancelled.
            if (state == 1 || state == 8) {
                if (state == 8) call("/core/order/cancel?id=" + id);
                return id;
            }
            backend.markPaid(id);
            // Cancelling after payment gives 9, refunded, rather than 8.
            if (state == 9) call("/core/order/cancel?id=" + id);
            if (state == 12) backend.busy(id);
            // Each advance moves one step: 5 needs one from paid, 6 and 7 need two. Worked through
            // for 7: place, markPaid, advance to 5, advance to 6, then the user's finish call.
            if (state >= 5 && state <= 7) backend.advance(id);
            if (state == 6 || state == 7) backend.advance(id);
            if (state == 7) call("/core/order/finish?id=" + id);
            return id;
        }

        public static JsonObject detail(String id) {
            return call("/core/order/detail?id=" + id).getAsJsonObject();
        }
    }

    /**
     * open() sets screen, and rows is that screen's order list.
     */
    private Activity screen;
    private RecyclerView rows;

    @Before
    public void setUp() {
        OrderFlow.open();
    }

    @After
    public void tearDown() {
        OrderFlow.close();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkOrderListActivity.class);
        screen = Robolectric.buildActivity(SdkOrderListActivity.class, intent).setup().get();
        // Opening starts the first page request for the unfinished tab, so callers wait on the
        // adapter's data.
        rows = screen.findViewById(R.id.order_rv);
    }

    private SdkOrderListAdapter adapter() {
        return (SdkOrderListAdapter) rows.getAdapter();
    }

    private View row(int position) {
        return OrderFlow.row(rows, position);
    }

    private String label(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private View rowOf(String id) {
        for (int i = 0; i < adapter().getData().size(); i++) {
            // getId is numeric, so it is compared as text with the string ids Orders returns.
            if (String.valueOf(adapter().getData().get(i).getId()).equals(id)) return row(i);
        }
        throw new AssertionError("no row for order " + id);
    }

    private void showFinished() {
        tap(screen.findViewById(R.id.finished_order_rl));
        // Waits until the first row is finished (state 7 or above), so the old tab's rows are not
        // taken for the new tab's.
        await(() -> adapter().getData().size() > 0 && adapter().getData().get(0).getState() >= 7);
    }

    private Dialog confirm() {
        // Confirms the latest dialog and returns it so its message can still be read afterwards.
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.dialog_sure_tv));
        return d;
    }

    @Test
    public void unfinishedOrdersArePagedByFiveAndLoadMore() {
        // Seven orders against pages of five: the first page holds 5, one load-more adds the
        // remaining 2, and the ids stay distinct, so no order is fetched twice.
        for (int i = 0; i < 7; i++) Orders.place("");
        open();
        await(() -> adapter().getData().size() == 5);
        assertEquals(5, adapter().getData().size());
        // Row 0 is compared with the backend's own detail of the same order.
        JsonObject newest = Orders.detail(String.valueOf(adapter().getData().get(0).getId()));
        View first = row(0);
        assertEquals(newest.get("serviceTime").getAsString(), label(first, R.id.create_time_tv));
        assertEquals(newest.get("carPlateNumber").getAsString(), label(first, R.id.plate_number_tv));
        assertEquals("白色", label(first, R.id.car_color_tv));
        assertEquals("人民大道200号", label(first, R.id.car_location_tv));
        assertEquals("B2-018", label(first, R.id.car_stop_location_tv));
        assertEquals("标准洗车", label(first, R.id.service_tv));
        assertEquals("39.90", label(first, R.id.amount_tv));

        adapter().getLoadMoreModule().loadMoreToLoading();
        await(() -> adapter().getData().size() == 7);
        assertEquals(7, adapter().getData().stream().mapToInt(o -> o.getId()).distinct().count());

        // None of the seven is finished, so the finished tab is empty and shows the empty view.
        tap(screen.findViewById(R.id.finished_order_rl));
        await(() -> adapter().getData().isEmpty());
        assertTrue(shown(R.id.car_null_rl));
    }

    @Test
    public void failedLoadMoreShowsTheFailedFooterAndItsTapLoadsAgain() {
        for (int i = 0; i < 7; i++) Orders.place("");
        open();
        await(() -> adapter().getData().size() == 5);
        // The original path is kept so it can be restored right after the failure, making the
        // retry ask for the real page.
        String list = KeyConstants.ORDER_LIST;
        KeyConstants.ORDER_LIST = list + "s"; // no such page: the server fails the batch
        adapter().getLoadMoreModule().loadMoreToLoading();
        await(() -> adapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        assertEquals(LoadMoreStatus.Fail, adapter().getLoadMoreModule().getLoadMoreStatus());
        KeyConstants.ORDER_LIST = list;
        // After five data rows the load-more footer sits at position 5. Tapping it in the Fail
        // state loads the batch again.
        tap(row(5));
        await(() -> adapter().getData().size() == 7);
        assertEquals(7, adapter().getData().stream().mapToInt(o -> o.getId()).distinct().count());
    }

    @Test
    public void loadMoreAnsweringAfterATabSwitchLeavesTheNewTabAlone() throws InterruptedException {
        for (int i = 0; i < 7; i++) Orders.place("");
        String closed = Orders.inState(8);
        open();
        await(() -> adapter().getData().size() == 5);
        adapter().getLoadMoreModule().loadMoreToLoading();
        // Idling runs the main-thread work that launches the load-more request.
        shadowOf(Looper.getMainLooper()).idle();
        // The batch's answer waits on the main thread until the user has switched tabs.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof KeyHttpUtils.RequestThread) t.join(10000);
        // The tap switches to the finished tab and idles the main looper, which delivers both the
        // stale unfinished batch and the finished tab's answer. The screen has to drop the stale
        // batch.
        tap(screen.findViewById(R.id.finished_order_rl));
        OrderFlow.settle();
        // Only the cancelled order is there, so none of the seven unfinished orders leaked into
        // the finished tab.
        assertEquals(1, adapter().getData().size());
        assertEquals(closed, String.valueOf(adapter().getData().get(0).getId()));
    }

    /** Orders in the states of the cases ("state 状态 buttons..."), by id. */
    private static Map<String, String> place(String... cases) {
        // Insertion order keeps the cases in their given order for the asserts, and the keys are
        // the new order ids.
        Map<String, String> placed = new LinkedHashMap<>();
        // The state is the case's first word.
        for (String c : cases) placed.put(Orders.inState(Integer.parseInt(c.split(" ")[0])), c);
        return placed;
    }

    /** Each order's row shows its status text and exactly the buttons of its case. */
    private void assertRows(Map<String, String> expected) {
        int[] buttons = {R.id.cancel_order_tv, R.id.order_pay_tv, R.id.car_wash_monitoring_tv, R.id.completed_order_tv,
                R.id.evaluate_blue_tv, R.id.evaluate_tv, R.id.delete_order_tv, R.id.again_order_tv, R.id.contact_service_tv};
        // Waiting for the first row to be one of the expected orders, not just for the count,
        // stops the previous tab's rows from passing.
        await(() -> adapter().getData().size() == expected.size() && expected.containsKey(String.valueOf(adapter().getData().get(0).getId())));
        assertEquals(expected.size(), adapter().getData().size());
        for (Map.Entry<String, String> e : expected.entrySet()) {
            View row = rowOf(e.getKey());
            // Rebuilds the case string from the screen: the state, the row's status text, then
            // each visible button in the order of buttons. The expected strings must therefore
            // list buttons in that order.
            StringBuilder seen = new StringBuilder(e.getValue().split(" ")[0]).append(' ').append(label(row, R.id.order_status_tv));
            for (int b : buttons) if (shown(row, b)) seen.append(' ').append(screen.getResources().getResourceEntryName(b));
            assertEquals(e.getValue(), seen.toString());
            // Only a waiting order tells when the worker comes; only a busy one is marked for declaring it.
            assertEquals(e.getValue().contains("待服务"), shown(row, R.id.estimated_time_ll));
            assertEquals(e.getValue().contains("派单繁忙"), shown(row, R.id.order_status_iv));
        }
    }

    @Test
    public void eachRowOffersTheButtonsOfItsState() {
        // All five unfinished and three finished orders are placed before the list opens, so each
        // tab has to pick out its own states from the same user's orders.
        Map<String, String> unfinished = place("1 待付款 cancel_order_tv order_pay_tv", "4 待服务 cancel_order_tv",
                "5 服务中 car_wash_monitoring_tv", "6 待评价 completed_order_tv evaluate_blue_tv", "12 派单繁忙 cancel_order_tv contact_service_tv");
        Map<String, String> finished = place("7 已完结 evaluate_tv delete_order_tv again_order_tv",
                "8 已取消 delete_order_tv again_order_tv", "9 已退款 delete_order_tv again_order_tv");
        open();
        assertRows(unfinished);
        tap(screen.findViewById(R.id.finished_order_rl));
        assertRows(finished);
    }

    @Test
    public void cancelRemovesTheRowAndAsksForTheReason() {
        String id = Orders.inState(1);
        open();
        await(() -> adapter().getData().size() == 1);
        tap(row(0).findViewById(R.id.cancel_order_tv));
        // confirm() taps before the message is read, which still works because the dialog object
        // is kept.
        assertEquals("是否取消该订单？", text(confirm(), R.id.dialog_message_tv));
        await(() -> adapter().getData().isEmpty());
        assertTrue(shown(R.id.car_null_rl));
        // A cancelled unpaid order is 8, and the reason screen is given state 1.
        assertEquals(8, Orders.detail(id).get("state").getAsInt());
        Intent next = started(screen, SdkCancerOrderReasonActivity.class);
        assertEquals(id, next.getStringExtra("key_order_id"));
        assertEquals(1, next.getIntExtra("key_order_state", -1));
    }

    @Test
    public void completeFinishesTheWashedOrder() {
        String id = Orders.inState(6);
        open();
        await(() -> adapter().getData().size() == 1);
        tap(row(0).findViewById(R.id.completed_order_tv));
        // Completing moves the order to 7, so it leaves the unfinished tab.
        confirm();
        await(() -> adapter().getData().isEmpty());
        assertEquals("已完成该订单", toast());
        assertEquals(7, Orders.detail(id).get("state").getAsInt());
    }

    @Test
    public void evaluateSendsStarsTagsAndCommentAndUpdatesTheRow() {
        String id = Orders.inState(6);
        open();
        await(() -> adapter().getData().size() == 1);
        tap(row(0).findViewById(R.id.evaluate_blue_tv));
        Dialog d = ShadowDialog.getLatestDialog();
        ((RatingBar) d.findViewById(R.id.star_attitude_bar)).setRating(4);
        RecyclerView tags = d.findViewById(R.id.evaluate_rv);
        tap(OrderFlow.row(tags, 0).findViewById(R.id.item_evaluate_ll));
        // Tags 0 and 2 are sent joined by a comma in row order, giving 服务态度好,服务仔细.
        tap(OrderFlow.row(tags, 2).findViewById(R.id.item_evaluate_ll));
        ((EditText) d.findViewById(R.id.evaluate_order_et)).setText("洗得很干净");
        tap(d.findViewById(R.id.evaluate_sure_tv));
        // Unlike with complete, the evaluated order stays in the unfinished tab's data, now at
        // state 7.
        await(() -> adapter().getData().get(0).getState() == 7);
        assertEquals("评价成功", toast());
        View row = row(0);
        assertEquals("已完结", label(row, R.id.order_status_tv));
        assertFalse(shown(row, R.id.evaluate_blue_tv) || shown(row, R.id.evaluate_tv));
        JsonObject saved = Orders.detail(id);
        assertEquals(4.0, saved.get("realCommentStar").getAsDouble(), 0);
        assertEquals(5.0, saved.get("realCommentStarTwo").getAsDouble(), 0);
        assertEquals("服务态度好,服务仔细", saved.get("commentQuick").getAsString());
        assertEquals("洗得很干净", saved.get("commentDetail").getAsString());
    }

    @Test
    public void deleteTakesTheClosedOrderAway() {
        Orders.inState(8);
        open();
        showFinished();
        tap(row(0).findViewById(R.id.delete_order_tv));
        confirm();
        await(() -> adapter().getData().isEmpty());
        assertTrue(shown(R.id.car_null_rl));
        // The backend's finished page is empty too, so the delete reached the backend and not only
        // the list.
        assertEquals(0, call("/core/order/page?finished=true&offset=0&pageSize=5")
                .getAsJsonObject().getAsJsonArray("list").size());
    }

    @Test
    public void againOpensThePlaceOrderScreenWithTheOrder() {
        String id = Orders.inState(8);
        open();
        showFinished();
        // The again button fetches the order first, and the bean in the Intent is that fetched
        // order.
        tap(row(0).findViewById(R.id.again_order_tv));
        Intent next = started(screen, SdkPlaceOrderActivity.class);
        assertEquals("order", next.getStringExtra("key_place_order_type"));
        SdkOrderDetailBean.DataBean bean = (SdkOrderDetailBean.DataBean) next.getSerializableExtra("key_order_bean");
        assertEquals(id, String.valueOf(bean.getId()));
        assertEquals("人民大道200号", bean.getCarPosition());
        // The fetched order hides the loading dialog, so the list is not covered on the way back.
        assertFalse(OrderFlow.loading());
    }

    @Test
    public void payMonitoringAndRowTapOpenTheirScreens() {
        String unpaid = Orders.inState(1);
        String washing = Orders.inState(5);
        open();
        await(() -> adapter().getData().size() == 2);
        // The pay button opens the details screen, not a pay page.
        tap(rowOf(unpaid).findViewById(R.id.order_pay_tv));
        Intent pay = started(screen, SdkOrderDetailsActivity.class);
        assertEquals(unpaid, pay.getStringExtra("key_order_id"));
        tap(rowOf(washing).findViewById(R.id.car_wash_monitoring_tv));
        Intent watch = started(screen, SdkWashMonitoringsActivity.class);
        assertEquals(washing, watch.getStringExtra("key_order_id"));
        tap(rowOf(washing).findViewById(R.id.item_order_list_ll));
        Intent details = started(screen, SdkOrderDetailsActivity.class);
        assertEquals(washing, details.getStringExtra("key_order_id"));
    }

    @Test
    public void busyOrderCallsServiceOrIsRefunded() {
        String id = Orders.inState(12);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open();
        await(() -> adapter().getData().size() == 1);
        String hotline = screen.getString(R.string.sdk_service_phone_no);
        tap(row(0).findViewById(R.id.contact_service_tv));
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(hotline, text(call, R.id.call_info_tv));
        // Here ACTION_CALL starts straight away on the tap, to tel: plus the hotline string, so
        // the Intent is read without a wait.
        tap(call.findViewById(R.id.call_tv));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + hotline, dial.getDataString());

        // Tapping the busy status opens the declaration dialog, and its left button asks for the
        // refund.
        tap(row(0).findViewById(R.id.order_status_ll));
        Dialog declare = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sdk_exception_declaration), text(declare, R.id.dialog_title_tv));
        tap(declare.findViewById(R.id.left_tv));
        await(() -> adapter().getData().size() == 1 && adapter().getData().get(0).getState() == 9);
        assertEquals("退款成功", toast());
        // After the refund, finished_order_v shows and the list holds only the refunded order, at
        // state 9 and 已退款.
        assertTrue(shown(R.id.finished_order_v));
        assertEquals("已退款", label(row(0), R.id.order_status_tv));
        assertEquals(id, String.valueOf(adapter().getData().get(0).getId()));
    }
}
