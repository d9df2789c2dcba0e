/*
 * Drives the plug-in's order screens under Robolectric the way a host app and a user would,
 * against a backend started fresh for each test. open must run first in a test and close last:
 * open sets the shared static backend, grants location and places the device, and close lets
 * running requests finish before stopping the backend. home and placeOrder build on each other to
 * reach the order screen as the user does, and filledOrder adds pickTime and pickService on top.
 * Waiting always polls a condition through await while the main looper runs, because request
 * answers come from their own threads. tap clears the double-click guard so quick taps are not
 * dropped.
 */
package com.mivivex.cw_plugin.activity.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.WashHost;
import com.mivivex.cw_plugin.activity.index.SdkCarWashMainActivity;
import com.mivivex.cw_plugin.network.KeyHttpUtils;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.loading.MMLoading;
import com.mivivex.cw_plugin.utils.map.MapUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import com.mivivex.cw_plugin.bean.index.LBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import washbackend.WashBackend;

/** The host's and the user's part for the order screens: a fresh backend and login per test, the device's place, taps. */
public final class OrderFlow {
    /** The area list before home has loaded any. */
    static List<LBean> unloaded;
    /**
     * Every open sets this and close stops it. The Orders helpers and the tests reach the
     * backend's own calls (markPaid, advance, busy, stop) through this one static field, so each
     * test uses one backend.
     */
    public static WashBackend backend;

    /**
     * Only static helpers, so there are no instances.
     */
    private OrderFlow() {
    }

    /** Backend on loopback, app hook, login through the plug-in's init, location granted at 人民广场. */
    public static void open() {
        // These static URL parts are assigned on every open, ahead of the login and of any screen,
        // so each test starts from the same values whatever an earlier test left in them.
        KeyConstants.APP_TYPE_URL = "/vw";
        KeyConstants.APP_NET_URL = "/test/#/";
        // A new list object for each test. home() tells that the areas have loaded because the
        // list MapUtils holds is no longer this very object; the check compares identity, not
        // contents.
        unloaded = new ArrayList<>();
        MapUtils.setLbList(unloaded); // home sets its own list once the areas have loaded
        backend = WashHost.login();
        // Fine and coarse location are both granted so the screens' permission checks pass and
        // they read the place that at() sets.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // These are the same coordinates Orders.place sends as the car's position, so the device
        // and the placed orders sit at one place.
        at(31.2317, 121.4737);
    }

    /** Lets the screens' requests answer before the backend goes, so no answer reaches the next test. */
    public static void close() {
        // The order of these two calls matters. settle runs before stop, so a request still
        // running gets its answer instead of failing when the backend goes.
        settle();
        backend.stop();
    }

    /** Waits until no request of the plug-in is running and their answers have reached the screens. */
    public static void settle() {
        // A request counts as running while a KeyHttpUtils.RequestThread is alive, and threads of
        // any other kind are ignored. Polling through await keeps the main looper running, so the
        // answers those threads post are delivered in the meantime.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof KeyHttpUtils.RequestThread && t.isAlive()));
    }

    /** Puts the device at a place (GPS on). */
    public static void at(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on and given a last-known fix, so a screen that asks the
        // LocationManager for its last GPS location gets this one. The fix is stamped with the
        // current wall-clock time.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The home screen as the host opens it, once it has located the device, loaded the areas and named the place. */
    public static Activity home() {
        // The host activity opens the SDK through its module. The Intent the SDK started is taken
        // from the host's shadow and used to build the home screen, so home gets exactly the
        // extras the SDK put in.
        Activity host = WashHost.activity();
        WashHost.module(host).showWashSDK(new WashHost.Calls(), new WashHost.Calls());
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(SdkCarWashMainActivity.class, intent).setup().get();
        TextView address = home.findViewById(R.id.address_tv);
        // All three conditions must hold: the list in MapUtils has been replaced (an identity
        // compare against unloaded), the address text is filled in, and a bean has been saved in
        // shared preferences under the key "loaction_bean".
        await(() -> MapUtils.getLbList() != unloaded && address.getText().length() > 0
                && SharedPreferencesUtils.getBean("loaction_bean") != null);
        return home;
    }

    /** The order screen as the home screen's wash button opens it. */
    public static ActivityController<SdkPlaceOrderActivity> placeOrder() {
        Activity home = home();
        // The order screen is built from the Intent the wash button started. If the tap started
        // nothing, assertNotNull fails here rather than later.
        tap(home.findViewById(R.id.wash_car_tv));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(SdkPlaceOrderActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds (requests answer on their own threads). */
    public static void await(BooleanSupplier done) {
        WashHost.await(done);
    }

    /** Lets the screen's clock run (debounce, countdowns, animations). */
    public static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever becomes due. For example,
        // idleFor(3000) in submit lets the agreement countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user's tap, a second after any earlier one (the screens drop taps closer than that, by the wall clock). */
    public static void tap(View v) {
        try {
            // The static lastClickTime in FastDoubleClickUtil is cleared with a null target
            // because the field is static. If that field is missing, NoSuchFieldException is
            // thrown and rethrown unchecked below, so the test fails at the tap.
            Field f = FastDoubleClickUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
            View.OnClickListener l = shadowOf(v).getOnClickListener();
            // Walks from the listener's own class up to, but not including, Object, and zeroes any
            // instance field named lastClickTime on the listener. With no listener the walk starts
            // at Object, does nothing, and the click still goes through.
            for (Class<?> k = l == null ? Object.class : l.getClass(); k != Object.class; k = k.getSuperclass()) {
                for (Field g : k.getDeclaredFields()) {
                    if (g.getName().equals("lastClickTime")) {
                        g.setAccessible(true);
                        g.setLong(l, 0);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        // Idling the main looper runs what the click posted, such as dialogs and activity starts,
        // before the caller looks at the screen. Work that request threads hand back still needs
        // await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps until a dialog holding the view {@code id} shows (a row does nothing while its data loads), and returns it. */
    public static Dialog opens(View v, int id) {
        // The dialog that was latest before tapping is remembered, so a dialog already showing,
        // even one holding id, is not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // There are at most ten taps, each followed by a wait. If no dialog has come after ten
        // taps, shows() below waits once more and then fails its assertion.
        for (int i = 0; i < 10 && find(before, id) == null; i++) {
            tap(v);
            await(() -> find(before, id) != null);
        }
        return shows(before, id);
    }

    /** Waits for a showing dialog other than {@code before} holding the view {@code id}, and returns it. */
    public static Dialog shows(Dialog before, int id) {
        await(() -> find(before, id) != null);
        Dialog d = find(before, id);
        assertNotNull("dialog with " + id, d);
        return d;
    }

    /** The latest showing dialog other than {@code before} holding the view {@code id}, or null. */
    public static Dialog find(Dialog before, int id) {
        // The dialogs are searched newest first: walking from the end returns the most recently
        // shown match, and the isShowing check skips any already dismissed.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            Dialog d = all.get(i);
            if (d != before && d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** Waits for the screen to start {@code cls} (passing over what it started before) and returns the Intent. */
    public static Intent started(Activity a, Class<?> cls) {
        // A one-element array, because the lambda can only capture effectively final locals but
        // has to hand the match out.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll drains the queue of started Intents up to the first match. Intents for
            // other classes are consumed along the way, so a later started() or
            // getNextStartedActivity cannot see them, while anything after the match stays queued.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull("started " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    /** Chooses a day (0 = today) and a slot (1 = 09:00) in the time dialog. */
    public static void pickTime(Activity order, int day, int slot) {
        // The service row does nothing while its data loads, which is why opens() is used rather
        // than a single tap.
        Dialog d = opens(order.findViewById(R.id.service_rl), R.id.day_rv);
        tap(row(d.findViewById(R.id.day_rv), day).findViewById(R.id.item_sdk_select_ll));
        // slot counts from 1 and rows from 0. So pickTime(order, 1, 3) taps day row 1 and time row
        // 2, which filledOrder calls tomorrow 11:00.
        tap(row(d.findViewById(R.id.time_rv), slot - 1).findViewById(R.id.item_next_ll));
        tap(d.findViewById(R.id.select_time_sure_tv));
    }

    /** Chooses a car class (0 = 轿车) and a service (0 = 标准洗车), and waits for the coupon hint. */
    public static void pickService(Activity order, int carClass, int service) {
        Dialog d = opens(order.findViewById(R.id.services_available_ll), R.id.car_service_rv);
        // Class 0 is not tapped, which leaves the dialog on the class it opened with. A carClass
        // of 2, for example, taps row 2 of car_classes_rv.
        if (carClass > 0) tap(row(d.findViewById(R.id.car_classes_rv), carClass).findViewById(R.id.item_car_classes_tv));
        tap(row(d.findViewById(R.id.car_service_rv), service).findViewById(R.id.item_car_service_ll));
        tap(d.findViewById(R.id.service_sure_tv));
        // settle is used rather than a fixed wait because the coupon hint comes from a request
        // that the confirm tap starts.
        settle();
    }

    /** The order screen from home with its place, the preselected car, tomorrow 11:00 and 轿车 标准洗车 (39.90). */
    public static ActivityController<SdkPlaceOrderActivity> filledOrder() {
        ActivityController<SdkPlaceOrderActivity> c = placeOrder();
        // The car arrives by request. Until the plate text starts with "沪A" the preselected car is
        // not on the screen yet, and picking a time would race it.
        await(() -> text(c.get(), R.id.car_information_tv).startsWith("沪A"));
        pickTime(c.get(), 1, 3);
        pickService(c.get(), 0, 0);
        return c;
    }

    /** Submits; the first time the agreement dialog asks, it is confirmed after its countdown. */
    public static void submit(Activity order) {
        // Remembering the previous latest dialog lets a newly shown agreement dialog be told apart
        // from one shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(order.findViewById(R.id.submit_order_tv));
        Dialog d = ShadowDialog.getLatestDialog();
        // If no new dialog came up, or the new one has no agreement_tv, the submit tap alone
        // stands.
        if (d != before && d.findViewById(R.id.agreement_tv) != null) {
            // The confirming tap comes only after 3000 ms of looper time, so the countdown has
            // finished by then.
            idleFor(3000);
            tap(d.findViewById(R.id.agreement_tv));
        }
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the dialog
     * does not hold it.
     */
    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text of the test's most recent toast. That may be an earlier toast if the one a
     * test expects has not come yet, so timing-dependent checks wrap this in await.
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a screen's loading dialog is up. */
    public static boolean loading() {
        // An MMLoading dialog counts only while it is showing, so one that has been hidden again
        // reads as not loading.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MMLoading && d.isShowing());
    }

    /** The row view at a position, after laying the list out. */
    public static View row(RecyclerView rv, int position) {
        // A RecyclerView only has view holders for rows it has laid out. Measuring and laying out
        // at exactly 1080 by 20000 px gives holders to far more rows than a real screen would, so
        // positions well down the list, such as the footer at 5 in the list tests, are found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // Fails for a position past the adapter's items, or beyond what 20000 px can hold.
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /** The data of one backend call made with the user's token (the user's other doings, and what the backend holds). */
    public static JsonElement call(String path) {
        // No body is passed, for endpoints whose parameters sit in the path's query.
        return call(path, null);
    }

    public static JsonElement call(String path, String json) {
        // Always goes to the backend that the latest open set.
        return WashHost.call(backend, path, json);
    }
}
