/*
 * Tests the car list screen in its two modes and defines Wash, the helper that the car and coupon
 * screen tests share. Wash.open logs a user in on a fresh backend and keeps it in a static field,
 * which Wash.get and the tests read; Wash.close stops it. The key_address extra picks the mode. In
 * select mode under SDK_TYPE 2 the tests compare rows with getSdkCarList; in manage mode under
 * type 1 they compare rows with getList.
 */
package com.mivivex.cw_plugin.activity.cmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.WashHost;
import com.mivivex.cw_plugin.activity.order.OrderFlow;
import com.mivivex.cw_plugin.bean.cmanage.SdkOCarListBean;
import com.mivivex.cw_plugin.constants.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import washbackend.WashBackend;

@RunWith(RobolectricTestRunner.class)
public class SdkCarManageActivityTest {

    /** For the car and coupon screen tests: a fresh backend per test and a user logged in on it. */
    public static final class Wash {
        /**
         * Replaced by every open(); tests also use it directly, for example stopping it so that
         * later requests fail.
         */
        public static WashBackend backend;

        public static void open() {
            // Set before login, so each test starts from type 2 and switches to type 1 afterwards
            // if it needs to.
            Constant.SDK_TYPE = 2;
            backend = WashHost.login();
        }

        public static void close() {
            // Reset to 2 so that a test that switched to type 1 does not pass it on to the next
            // test.
            Constant.SDK_TYPE = 2;
            backend.stop();
        }

        /** The data of a GET made with the user's token. */
        public static JsonElement get(String path) {
            return WashHost.call(backend, path, null);
        }

        /** Runs the main looper until the condition holds (requests answer on their own threads). */
        public static void await(BooleanSupplier done) {
            WashHost.await(done);
        }

        /** A user's tap, after clearing the app's double-tap guards. */
        public static void tap(View v) {
            OrderFlow.tap(v);
        }

        /** The item view at a position of a list, laid out. */
        public static View row(RecyclerView rv, int position) {
            return OrderFlow.row(rv, position);
        }

        public static String text(View parent, int id) {
            // Throws a ClassCastException if the view with that id is not a TextView, and a
            // NullPointerException if it is missing under parent.
            return ((TextView) parent.findViewById(id)).getText().toString();
        }
    }

    private ActivityController<SdkCarManageActivity> controller;
    private RecyclerView rows;

    @Before
    public void setUp() {
        Wash.open();
    }

    @After
    public void tearDown() {
        Wash.close();
    }

    /** Opens the car screen as its callers do: "select" from the order screen, "manage" from the home menu. */
    static ActivityController<SdkCarManageActivity> open(String mode, String carId) {
        // key_car_id is added only when carId is non-null. setup() brings the activity to resumed,
        // and the controller is returned so callers can pause and resume it to force a reload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkCarManageActivity.class);
        intent.putExtra("key_address", mode);
        if (carId != null) intent.putExtra("key_car_id", carId);
        return Robolectric.buildActivity(SdkCarManageActivity.class, intent).setup();
    }

    private int count() {
        return rows.getAdapter().getItemCount();
    }

    @Test
    public void selectModeReturnsTheTappedCar() {
        JsonObject car = Wash.get("/core/userCar/getSdkCarList").getAsJsonArray().get(0).getAsJsonObject();
        // In select mode the car id is the entry's mchId and the label shown is its vehPlateNo.
        String id = car.get("mchId").getAsString();
        controller = open("select", id);
        rows = controller.get().findViewById(R.id.car_rv);
        Wash.await(() -> count() == 1);
        View row = Wash.row(rows, 0);
        assertEquals(car.get("vehPlateNo").getAsString(), Wash.text(row, R.id.car_plate_tv));
        assertEquals("13800000001", Wash.text(row, R.id.phone_tv));
        // Select mode hides the add row.
        assertEquals(View.GONE, controller.get().findViewById(R.id.add_car_rl).getVisibility());
        Wash.tap(row.findViewById(R.id.item_sdk_car_manage_ll));
        // The row tap returns RESULT_OK with the id and plate, then finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(id, result.getStringExtra("key_car_id"));
        assertEquals(car.get("vehPlateNo").getAsString(), result.getStringExtra("key_car_info"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void manageModeShowsCarsAndOpensTheEditor() {
        // Switched after Wash.open so that the manage list shows the getList cars compared below.
        Constant.SDK_TYPE = 1;
        controller = open("manage", null);
        rows = controller.get().findViewById(R.id.car_rv);
        Wash.await(() -> count() == 1);
        View row = Wash.row(rows, 0);
        JsonObject car = Wash.get("/core/userCar/getList").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(car.get("plateNumber").getAsString(), Wash.text(row, R.id.car_plate_tv));
        assertEquals("白色", Wash.text(row, R.id.car_color_tv));
        assertEquals("轿车", Wash.text(row, R.id.car_classes_tv));
        Wash.tap(row.findViewById(R.id.item_sdk_car_manage_ll));
        // In manage mode a row tap does not finish the screen; only the edit and delete icons act.
        assertFalse(controller.get().isFinishing());
        Wash.tap(row.findViewById(R.id.redact_car_iv));
        // getNextStartedActivity removes what it returns, so the later call after the add tap sees
        // only the add intent.
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SdkAddCarActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("redact", edit.getStringExtra("key_car_manage_from"));
        // The row's bean travels as a Serializable extra, and its id must match the backend
        // record.
        SdkOCarListBean.DataBean bean = (SdkOCarListBean.DataBean) edit.getSerializableExtra("key_car_manage_bean");
        assertEquals(car.get("id").getAsString(), bean.getId());
        Wash.tap(controller.get().findViewById(R.id.add_car_rl));
        assertEquals("add", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("key_car_manage_from"));
    }

    @Test
    public void deleteAfterConfirmEmptiesTheList() {
        Constant.SDK_TYPE = 1;
        controller = open("manage", null);
        rows = controller.get().findViewById(R.id.car_rv);
        Wash.await(() -> count() == 1);
        Wash.tap(Wash.row(rows, 0).findViewById(R.id.delect_car_iv));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("是否要删除该车辆？", Wash.text(hint.getWindow().getDecorView(), R.id.dialog_message_tv));
        // The delete icon only asks for confirmation; the car goes after the confirm tap, after
        // which the empty placeholder shows and the backend list is empty.
        Wash.tap(hint.findViewById(R.id.dialog_sure_tv));
        Wash.await(() -> count() == 0);
        assertEquals(0, count());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.car_null_rl).getVisibility());
        assertEquals(0, ((JsonArray) Wash.get("/core/userCar/getList")).size());
    }
}
