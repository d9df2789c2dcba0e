/*
 * Runs the car-key and car-wash modules the way a uni-app host would, under Robolectric, and
 * prints instead of asserting. Every JS callback is a UniJSCallback that writes its label and data
 * to standard output, so the run fails only on an exception. After the three app hooks, one plain
 * Activity serves as the page for both modules. The car-key calls go in a fixed order, each
 * followed by idle() so that main-looper work from one call is done before the next. The car-wash
 * part swaps in a local WashBackend and a GPS fix, opens the home screen from the Intent that
 * showWashSDK started, and prints what that screen shows.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.KDCWUniManager;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.index.SdkCarWashMainActivity;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.kdunimanager.KDUniManagerS;
import com.mivivex.kdunimanager.LogConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import washbackend.WashBackend;

/**
 * Does the uni-app host's part and no more: the app hooks, the modules on an Activity, their JS methods.
 * Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the remote log goes to this machine, never to the real host
        LogConfig.endpoint = "http://127.0.0.1:9";
        // All three hooks get the same Application and run before any module exists.
        new com.mivivex.kdunimanager.app.UniApplicationS().onCreate(app);
        new com.mivivex.cw_plugin.app.UniApplication().onCreate(app);
        new com.mivivex.ble_plugin.app.UniApplication().onCreate(app);
        // setup() takes the Activity through create, start and resume. Robolectric records the
        // activities it starts, and carWash reads them back.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        carKey(page);
        carWash(app, page);
    }

    private void carKey(Activity page) {
        KDUniManagerS keys = new KDUniManagerS();
        // The page reaches the module through its UniSDKInstance, which is set before any JS
        // method is called.
        keys.setInstance(new UniModule.UniSDKInstance(page));
        Map<String, Object> options = new HashMap<>();
        // Port 1 on loopback, where no server is started, so key requests stay on this machine.
        options.put("baseUrl", "http://127.0.0.1:1");
        options.put("appid", "example-app");
        options.put("type", 1);
        options.put("cllUserId", "user-1");
        options.put("cllTicket", "ticket-1");
        keys.initSdk(options, print("initSdk success"), print("initSdk failure"));
        idle();
        // Every later call uses the same machine id "car-1" and type 1 as this connection.
        keys.connectWithMachineId("car-1", 1, 1, "device-1", print("connect success"), print("connect failure"));
        idle();
        Map<String, Object> lock = new HashMap<>();
        lock.put("type", "lock");
        lock.put("valueA", true);
        keys.sendCmd("car-1", lock, 1, print("sendCmd lock success"), print("sendCmd lock failure"));
        idle();
        keys.getVehicleStatus("car-1", 1, print("getVehicleStatus success"), print("getVehicleStatus failure"));
        idle();
        long now = System.currentTimeMillis();
        // The share runs from now to now + 3,600,000 ms, one hour later.
        keys.shareDk("car-1", 1, 2, 3, now, now + 3600000, print("shareDk success"), print("shareDk failure"));
        idle();
        keys.disConnect("car-1", 1, print("disConnect success"), print("disConnect failure"));
        idle();
    }

    private void carWash(Application app, Activity page) throws Exception {
        WashBackend backend = WashBackend.start(0);
        // Both URL fields point at the local backend, whose address is read after it has started.
        KeyConstants.BASE_URL = backend.baseUrl();
        KeyConstants.BASE_URLS = backend.baseUrl();
        // A fixed point stamped with the current time, which the location manager returns as the
        // GPS provider's last known location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2317);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        // Granted before the fix is installed, so that location lookups made by the plugin are
        // allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        KDCWUniManager wash = new KDCWUniManager();
        wash.setInstance(new UniModule.UniSDKInstance(page));
        // payType 3 keeps the base URLs set above
        wash.initWashSDK("host-token-1", "1", 3, print("initWashSDK success"), print("initWashSDK failure"));
        // Gives the asynchronous init requests to the backend time to finish.
        waitForRequests();
        wash.showWashSDK(print("showWashSDK success"), print("showWashSDK failure"));
        // Building the home activity with the recorded Intent passes its extras on, just as a real
        // start would.
        Intent started = shadowOf(page).getNextStartedActivity();
        SdkCarWashMainActivity home = Robolectric.buildActivity(SdkCarWashMainActivity.class, started).setup().get();
        // The home screen loads its data from the backend after creation, so this waits again
        // before reading views.
        waitForRequests();
        RecyclerView services = home.findViewById(R.id.car_washing_rv);
        System.out.println("home screen services:");
        for (int i = 0; i < services.getAdapter().getItemCount(); i++) {
            // Rows that were not laid out give a null holder and are skipped, so only bound rows
            // are printed.
            RecyclerView.ViewHolder holder = services.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                System.out.println("  " + texts(holder.itemView));
            }
        }
        View banner = home.findViewById(R.id.check_order_rl);
        // Shows the message text when the banner is visible, otherwise "hidden".
        System.out.println("serving-orders banner: " + (banner.getVisibility() == View.VISIBLE
                ? ((TextView) home.findViewById(R.id.order_message_tv)).getText() : "hidden"));
        System.out.println("location: " + ((TextView) home.findViewById(R.id.address_tv)).getText());
        View tip = home.findViewById(R.id.index_tips_ll);
        System.out.println("service tip: " + (tip.getVisibility() == View.VISIBLE ? texts(tip) : "none, inside a service area"));
        backend.stop();
    }

    /**
     * About 3 s of real time: 100 rounds of running due main-looper tasks and sleeping 30 ms,
     * which lets background requests finish and post their results. It waits a fixed time, not for
     * a condition.
     */
    private static void waitForRequests() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(30);
        }
    }

    /**
     * Collects visible text depth-first. An invisible or gone view hides its whole subtree, a
     * TextView (Buttons included) gives its text, and any other leaf gives "". Empty results are
     * skipped, so children giving "A", "" and "B" produce "A | B".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = texts(group.getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? " | " : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper; tasks posted with a delay wait until the
        // looper's clock reaches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Labels each callback so the output shows which one fired; keep-alive calls are marked
     * "(kept)".
     */
    private static UniJSCallback print(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + ": " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(name + " (kept): " + data);
            }
        };
    }
}
