/*
 * Drives the add/edit car screen through its real UI against a per-test backend. Each test types a
 * plate on the popup plate keyboard, picks a colour or type in dialogs and saves. It then checks
 * the toast and, through Wash.get, what the backend stored. The editor is reached either by
 * replaying the intent the manage-mode car list started, or from a hand-built intent carrying the
 * key_car_manage_from extra. All helpers act on the screen field, so open() or a direct assignment
 * to screen must come first.
 */
package com.mivivex.cw_plugin.activity.cmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.cmanage.SdkCarManageActivityTest.Wash;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkAddCarActivityTest {
    /**
     * The editor under test, read by every helper; it is reassigned whenever a test opens a new
     * one.
     */
    private SdkAddCarActivity screen;

    @Before
    public void setUp() {
        Wash.open();
        // This runs after Wash.open, which sets SDK_TYPE to 2, so every test here uses type 1;
        // Wash.close puts it back to 2.
        Constant.SDK_TYPE = 1;
    }

    @After
    public void tearDown() {
        Wash.close();
    }

    private SdkAddCarActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, and the wait lets
        // assertions run only once the car-type label has text.
        screen = Robolectric.buildActivity(SdkAddCarActivity.class, intent).setup().get();
        Wash.await(() -> ((TextView) screen.findViewById(R.id.car_type_tv)).length() > 0);
        return screen;
    }

    /**
     * Depth-first search for the first TextView, in child order, whose whole text equals the
     * string; a partial match does not count, and no match gives null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the plate on the plate keyboard that a tap on the plate field opens. */
    private void typePlate(String plate) {
        EditText field = screen.findViewById(R.id.car_edit_vehPlateNo_et);
        long t = SystemClock.uptimeMillis();
        // One ACTION_UP at (1,1) makes the field open its keyboard, which is then taken to be the
        // latest popup window.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One tap per character, each on the key labelled with that single character: "浙A8K29D"
        // gives seven taps, so every character must exist as a key label.
        for (int i = 0; i < plate.length(); i++) {
            Wash.tap(find(keys, plate.substring(i, i + 1)));
        }
    }

    private void save(String toast) {
        Wash.tap(screen.findViewById(R.id.add_car_save_tv));
        // The assert repeats the waited-for condition so that a wrong toast fails with both texts
        // shown.
        Wash.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void otherPhone(String phone, String nickname) {
        // The row is tapped before the fields are filled; a car saved this way has mobileType 2
        // and the typed nickname, as the first test asserts.
        Wash.tap(screen.findViewById(R.id.other_phone_rl));
        ((EditText) screen.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) screen.findViewById(R.id.nick_name_et)).setText(nickname);
    }

    /** The car-type dictionary has reached the screen (its wheel has entries). */
    private boolean typesLoaded() {
        try {
            // Reads the private carTypeList by name, so renaming that field breaks this helper;
            // reflective failures become a RuntimeException that fails the test.
            Field f = SdkAddCarActivity.class.getDeclaredField("carTypeList");
            f.setAccessible(true);
            return !((List<?>) f.get(screen)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject lastCar() {
        // Index 1 assumes the seeded car is listed first and the newly added car second, which
        // matches the list count going from 1 to 2.
        return Wash.get("/core/userCar/getList").getAsJsonArray().get(1).getAsJsonObject();
    }

    private static String row(RecyclerView rows, int position, int id) {
        return Wash.text(Wash.row(rows, position), id);
    }

    @Test
    public void addedCarIsSavedAndListed() {
        ActivityController<SdkCarManageActivity> list = SdkCarManageActivityTest.open("manage", null);
        RecyclerView rows = list.get().findViewById(R.id.car_rv);
        Wash.await(() -> rows.getAdapter().getItemCount() == 1);
        Wash.tap(list.get().findViewById(R.id.add_car_rl));
        // Replays the intent the list started on the add tap, so the editor gets the same extras
        // as in the app.
        open(shadowOf(list.get()).getNextStartedActivity());
        typePlate("浙A8K29D");
        // item_code_iv7 shows the seventh plate character: index 6 of "浙A8K29D" is "D".
        assertEquals("D", ((TextView) screen.findViewById(R.id.item_code_iv7)).getText().toString());
        Wash.tap(screen.findViewById(R.id.select_color_rl));
        View colors = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The clickable colour item is the parent of the label, not the label itself.
        Wash.tap((View) find(colors, "红色").getParent());
        Wash.tap(colors.findViewById(R.id.color_sure_tv));
        otherPhone("13911112222", "小王");
        save("添加成功");
        assertTrue(screen.isFinishing());
        JsonObject car = lastCar();
        assertEquals("浙A8K29D", car.get("plateNumber").getAsString());
        assertEquals("红色", car.get("color").getAsString());
        // No type was picked, so SEDAN is the type a new car starts with.
        assertEquals("SEDAN", car.get("type").getAsString());
        assertEquals(2, car.get("mobileType").getAsInt());
        // Pausing and resuming the list makes it reload from the backend, which the count of 2
        // then confirms.
        list.pause().resume();
        Wash.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("浙A8K29D", row(rows, 1, R.id.car_plate_tv));
        assertEquals("小王", row(rows, 1, R.id.name_tv));
        assertEquals("13911112222", row(rows, 1, R.id.phone_tv));
    }

    @Test
    public void editedCarShowsTheNewTypeAndTypedColour() {
        ActivityController<SdkCarManageActivity> list = SdkCarManageActivityTest.open("manage", null);
        RecyclerView rows = list.get().findViewById(R.id.car_rv);
        Wash.await(() -> rows.getAdapter().getItemCount() == 1);
        String plate = row(rows, 0, R.id.car_plate_tv);
        Wash.tap(Wash.row(rows, 0).findViewById(R.id.redact_car_iv));
        open(shadowOf(list.get()).getNextStartedActivity());
        assertEquals("轿车", ((TextView) screen.findViewById(R.id.car_type_tv)).getText().toString());
        // substring(6) is the seventh character of the seeded plate, which shows that the plate
        // came from the passed bean.
        assertEquals(plate.substring(6), ((TextView) screen.findViewById(R.id.item_code_iv7)).getText().toString());
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.phone_tv)).getText().toString());
        Wash.tap(screen.findViewById(R.id.select_type_rl));
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheel dialog's content view has a BitmapDrawable background, and its second child is
        // the NumberPicker; value 1 is the entry that later shows as SUV.
        assertTrue(((ViewGroup) wheel.findViewById(android.R.id.content)).getChildAt(0).getBackground() instanceof BitmapDrawable);
        ((NumberPicker) ((ViewGroup) ((ViewGroup) wheel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).setValue(1);
        // The confirm button is found by the platform's OK string rather than by id.
        Wash.tap(find(wheel, screen.getString(android.R.string.ok)));
        Wash.tap(screen.findViewById(R.id.select_color_rl));
        Dialog colors = ShadowDialog.getLatestDialog();
        ((EditText) colors.findViewById(R.id.color_et)).setText("香槟金");
        // Typing into color_et gives a colour that is not among the preset items.
        Wash.tap(colors.findViewById(R.id.color_sure_tv));
        save("修改成功");
        list.pause().resume();
        Wash.await(() -> "香槟金".equals(row(rows, 0, R.id.car_color_tv)));
        assertEquals("香槟金", row(rows, 0, R.id.car_color_tv));
        assertEquals("SUV", row(rows, 0, R.id.car_classes_tv));
        assertEquals(plate, row(rows, 0, R.id.car_plate_tv));
    }

    @Test
    public void saveChecksStopAtTheFirstFault() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), SdkAddCarActivity.class).putExtra("key_car_manage_from", "add");
        open(add);
        save("请输入正确的车牌号");
        typePlate("沪B1234");
        // Six characters still fail the plate check; the "5" typed next makes seven, and the plate
        // passes.
        save("请输入正确的车牌号");
        typePlate("5");
        save("手机号获取失败");
        // A ten-digit number fails the phone format check; the empty nickname only matters once
        // the number has eleven digits.
        otherPhone("1391111222", "");
        save("请输入正确的手机号");
        otherPhone("13911112222", "");
        save("请输入昵称");
        // setText bypasses the keyboard; the plate of the backend's existing car triggers the
        // duplicate check, and the screen stays open.
        String taken = Wash.get("/core/userCar/getList").getAsJsonArray().get(0).getAsJsonObject().get("plateNumber").getAsString();
        ((EditText) screen.findViewById(R.id.car_edit_vehPlateNo_et)).setText(taken);
        otherPhone("13911112222", "小王");
        save("该车辆已添加");
        assertFalse(screen.isFinishing());

        SdkOCarListBean.DataBean unknownType = new Gson().fromJson("{\"id\":\"9\",\"plateNumber\":\"沪C12345\",\"color\":\"\","
                + "\"mobile\":\"13911112222\",\"mobileType\":2,\"nickname\":\"小王\",\"type\":\"BUS\"}", SdkOCarListBean.DataBean.class);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SdkAddCarActivity.class)
                .putExtra("key_car_manage_from", "redact").putExtra("key_car_manage_bean", unknownType);
        // Built directly because open() waits on the type label; waiting on the loaded dictionary
        // makes the failure come from type BUS and not from a missing list.
        screen = Robolectric.buildActivity(SdkAddCarActivity.class, edit).setup().get();
        Wash.await(this::typesLoaded);
        save("车型选择有误");

        // With the backend stopped, the new editor cannot load its type list, so a save with a
        // valid plate reports that failure.
        Wash.backend.stop();
        screen = Robolectric.buildActivity(SdkAddCarActivity.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.car_edit_vehPlateNo_et)).setText("沪B12345");
        save("获取车型列表有误");
    }
}
